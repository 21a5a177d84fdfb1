// Stand-in for T*'s BotManagerImpl.
package net.opamemc.tstar.bot;

import com.mojang.authlib.GameProfile;

import java.util.*;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;
import net.opamemc.tstar.api.*;
import net.opamemc.tstar.api.agent.legacyagent.ai.NeuralNetwork;

public class BotManagerImpl implements BotManager {
    private final Set<Terminator> bots = new LinkedHashSet<>();

    public Set<Terminator> createBots(ServerLevel level, Vec3 pos, String name, String skin, List<NeuralNetwork> networks,
            BotDifficulty difficulty, int phase, int generation) {
        Set<Terminator> created = new LinkedHashSet<>();
        for (NeuralNetwork ignored : networks) {
            TerminatorBot bot = new TerminatorBot(level, new GameProfile(UUID.randomUUID(), name));
            bot.setPos(pos);
            level.getServer().getPlayerList().placeNewPlayer(bot);
            created.add(bot);
        }
        bots.addAll(created);
        return created;
    }

    public Collection<Terminator> fetch() {
        bots.removeIf(bot -> ((TerminatorBot) bot).isRemoved());
        return List.copyOf(bots);
    }
}
