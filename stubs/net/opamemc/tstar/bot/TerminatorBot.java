// Stand-in for T*'s bot: a fake ServerPlayer that leaves the player list when removed.
package net.opamemc.tstar.bot;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.level.*;
import net.opamemc.tstar.api.Terminator;

public class TerminatorBot extends ServerPlayer implements Terminator {
    public TerminatorBot(ServerLevel level, GameProfile gameProfile) { super(level, gameProfile); }
    public void removeBot() { level().getServer().getPlayerList().remove(this); }
}
