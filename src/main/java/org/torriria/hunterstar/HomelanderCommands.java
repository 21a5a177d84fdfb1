/*
 * Provides the /homelander command tree, which lets permitted sources spawn, remove and drive
 * Terminator bots that are handed to Hunterstar.HOMELANDER. Spawning picks a target player, picks
 * a surface spot about 90 to 110 blocks from that player, and asks the T* bot manager to create
 * the bots there. It then claims each returned bot for the Homelander controller together with
 * that target. Every other subcommand calls one HOMELANDER method and reports the number of bots
 * it affected. That count is the command result, except for warningtime, which returns the seconds
 * it was given.
 */
package org.torriria.hunterstar;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.server.players.NameAndId;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.opamemc.tstar.api.BotManager;
import net.opamemc.tstar.api.Terminator;
import net.opamemc.tstar.api.TerminatorStarAPI;
import net.opamemc.tstar.api.agent.legacyagent.ai.NeuralNetwork;
import net.opamemc.tstar.bot.BotDifficulty;
import net.opamemc.tstar.bot.BotManagerImpl;

final class HomelanderCommands {
    private static final String BOT_NAME = "Homelander";
    /**
     * Phase number passed to createBots for every spawned bot; what the phase does is up to the
     * bot manager.
     */
    private static final int TSTAR_ADDON_CONTROLLED_PHASE = 100;
    /**
     * Together with the maximum, this bounds the random ring used for spawning. The fallback
     * distance below is used only after all random tries are rejected.
     */
    private static final double WARNING_SPAWN_MIN_DISTANCE = 90.0;
    private static final double WARNING_SPAWN_MAX_DISTANCE = 110.0;
    private static final double WARNING_SPAWN_FALLBACK_DISTANCE = 100.0;

    private HomelanderCommands() {
    }

    static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Every branch sits behind canUse. Ground grab, mob burst, laser sweep and mob sweep each
        // take both an underscore and a hyphen spelling under attack, and laser and ground grab
        // are also reachable as top-level shortcuts. Each alias runs the same handler.
        dispatcher.register(Commands.literal("homelander")
                .requires(HomelanderCommands::canUse)
                .then(Commands.literal("spawn")
                        .executes(ctx -> spawn(ctx.getSource(), null))
                        .then(Commands.argument("target", EntityArgument.player())
                                .executes(ctx -> spawn(ctx.getSource(), EntityArgument.getPlayer(ctx, "target")))))
                .then(Commands.literal("remove")
                        .executes(ctx -> remove(ctx.getSource())))
                .then(Commands.literal("execute")
                        .then(Commands.literal("low-hp-pity")
                                .executes(ctx -> lowHpPity(ctx.getSource()))))
                .then(Commands.literal("attack")
                        .then(Commands.literal("laser")
                                .executes(ctx -> laser(ctx.getSource())))
                        .then(Commands.literal("grab")
                                .executes(ctx -> grabAttack(ctx.getSource())))
                        .then(Commands.literal("ground_grab")
                                .executes(ctx -> groundGrab(ctx.getSource())))
                        .then(Commands.literal("ground-grab")
                                .executes(ctx -> groundGrab(ctx.getSource())))
                        .then(Commands.literal("mob_burst")
                                .executes(ctx -> mobBurst(ctx.getSource())))
                        .then(Commands.literal("mob-burst")
                                .executes(ctx -> mobBurst(ctx.getSource())))
                        .then(Commands.literal("laser_sweep")
                                .executes(ctx -> laserSweep(ctx.getSource())))
                        .then(Commands.literal("laser-sweep")
                                .executes(ctx -> laserSweep(ctx.getSource())))
                        .then(Commands.literal("mob_sweep")
                                .executes(ctx -> mobSweep(ctx.getSource())))
                        .then(Commands.literal("mob-sweep")
                                .executes(ctx -> mobSweep(ctx.getSource()))))
                .then(Commands.literal("laser")
                        .executes(ctx -> laser(ctx.getSource())))
                .then(Commands.literal("grab-attack")
                        .executes(ctx -> grabAttack(ctx.getSource())))
                .then(Commands.literal("ground-grab")
                        .executes(ctx -> groundGrab(ctx.getSource())))
                .then(Commands.literal("warningtime")
                        .then(Commands.argument("seconds", IntegerArgumentType.integer(1, 3600))
                                .executes(ctx -> warningTime(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "seconds"))))));
    }

    /**
     * Access checks run in a fixed order and stop at the first match: a source with no entity,
     * such as the server console; a singleplayer server; gamemaster permission; and finally an
     * op-list entry for a player source. If none match, access is denied, and that includes any
     * case where no server can be reached.
     */
    private static boolean canUse(CommandSourceStack source) {
        if (source.getEntity() == null) {
            return true;
        }
        ServerLevel level = source.getLevel();
        MinecraftServer server = level != null ? level.getServer() : null;
        if (server != null && server.isSingleplayer()) {
            return true;
        }
        if (source.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER)) {
            return true;
        }
        if (server != null && source.getEntity() instanceof ServerPlayer player) {
            return server.getPlayerList().isOp(new NameAndId(player.getGameProfile()));
        }
        return false;
    }

    /**
     * Spawning works only when the manager is a BotManagerImpl. Otherwise it sends a failure and
     * returns 0. On success the result is the size of the set that createBots returns.
     */
    private static int spawn(CommandSourceStack source, ServerPlayer explicitTarget) throws CommandSyntaxException {
        BotManager manager = TerminatorStarAPI.getBotManager();
        if (manager instanceof BotManagerImpl impl) {
            ServerLevel level = source.getLevel();
            Vec3 commandPos = source.getPosition();
            ServerPlayer target = resolveTarget(source, level, commandPos, explicitTarget);
            // With no target, the ring is centred on the command source's own position instead of
            // a player.
            Vec3 pos = chooseDistantSpawn(level, target == null ? source.getPosition() : target.position());
            List<NeuralNetwork> networks = new ArrayList<>();
            networks.add(null);
            Set<Terminator> spawned = impl.createBots(level, pos, BOT_NAME, null, networks,
                    BotDifficulty.TERMINATOR, TSTAR_ADDON_CONTROLLED_PHASE, 0);
            for (Terminator bot : spawned) {
                // The target may be null here, so the controller can receive bots with no assigned
                // player.
                Hunterstar.HOMELANDER.claim(bot, target);
            }
            source.sendSuccess(() -> Component.literal("Homelander deployed"
                    + (target == null ? "." : " against " + target.getGameProfile().name() + ".")), true);
            return spawned.size();
        }
        source.sendFailure(Component.literal("T* bot manager is not ready yet."));
        return 0;
    }

    /**
     * Makes up to 24 random tries. Each try uses an angle in [0, 2π) and a radius in [90, 110). X
     * and Z are floored one axis at a time, and Y is two blocks above the top motion-blocking
     * block. For example, a centre of (0, 64, 0), an angle of 0 and a radius of 100 give x = 100
     * and z = 0. A surface at 70 then gives (100.5, 72, 0.5).
     */
    private static Vec3 chooseDistantSpawn(ServerLevel level, Vec3 center) {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        for (int attempt = 0; attempt < 24; attempt++) {
            double angle = random.nextDouble(Math.PI * 2.0);
            double radius = random.nextDouble(WARNING_SPAWN_MIN_DISTANCE, WARNING_SPAWN_MAX_DISTANCE);
            int x = BlockPos.containing(center.x + Math.cos(angle) * radius, center.y, center.z).getX();
            int z = BlockPos.containing(center.x, center.y, center.z + Math.sin(angle) * radius).getZ();
            int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z) + 2;
            // This rejects columns whose surface lies within two blocks of the world floor, such
            // as columns with no blocks at all.
            if (y > level.getMinY() + 4) {
                return new Vec3(x + 0.5, y, z + 0.5);
            }
        }
        // The fallback uses a fixed distance of 100 and has no height check, so it always returns
        // a position.
        double angle = random.nextDouble(Math.PI * 2.0);
        int x = BlockPos.containing(center.x + Math.cos(angle) * WARNING_SPAWN_FALLBACK_DISTANCE, center.y, center.z).getX();
        int z = BlockPos.containing(center.x, center.y, center.z + Math.sin(angle) * WARNING_SPAWN_FALLBACK_DISTANCE).getZ();
        return new Vec3(x + 0.5, level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z) + 2, z + 0.5);
    }

    /**
     * Picks the target in order of preference: the explicit argument, then the executing player,
     * then the nearest player within 128 blocks of pos. It returns null when none of these gives a
     * ServerPlayer.
     */
    private static ServerPlayer resolveTarget(CommandSourceStack source, ServerLevel level, Vec3 pos,
            ServerPlayer explicitTarget) throws CommandSyntaxException {
        if (explicitTarget != null) {
            return explicitTarget;
        }
        try {
            return source.getPlayerOrException();
        } catch (CommandSyntaxException ignored) {
            Player nearest = level.getNearestPlayer(pos.x, pos.y, pos.z, 128.0, false);
            return nearest instanceof ServerPlayer serverPlayer ? serverPlayer : null;
        }
    }

    /**
     * Unlike spawn, this only needs a non-null manager, not a particular implementation.
     */
    private static int remove(CommandSourceStack source) {
        BotManager manager = TerminatorStarAPI.getBotManager();
        if (manager == null) {
            source.sendFailure(Component.literal("T* bot manager is not ready yet."));
            return 0;
        }
        // The matching bots are collected into a list first, so the release and removal loop runs
        // over a fixed snapshot. The same list also supplies the count that is reported.
        List<Terminator> homelanders = manager.fetch().stream()
                .filter(Hunterstar.HOMELANDER::controls)
                .toList();
        for (Terminator bot : homelanders) {
            Hunterstar.HOMELANDER.release(bot);
            bot.removeBot();
        }
        source.sendSuccess(() -> Component.literal("Removed " + homelanders.size() + " Homelander bot(s)."), true);
        return homelanders.size();
    }

    /**
     * When a player runs the command, that player is passed as the preferred target. From the
     * console the value stays null and the controller decides the target.
     */
    private static int laser(CommandSourceStack source) {
        ServerPlayer preferredTarget = null;
        try {
            preferredTarget = source.getPlayerOrException();
        } catch (CommandSyntaxException ignored) {
        }
        int count = Hunterstar.HOMELANDER.forceLaser(preferredTarget);
        source.sendSuccess(() -> Component.literal("Forced laser burst on " + count + " Homelander bot(s)."), true);
        return count;
    }

    /**
     * Uses the same preferred-target rule as laser: the executing player if there is one,
     * otherwise null.
     */
    private static int grabAttack(CommandSourceStack source) {
        ServerPlayer preferredTarget = null;
        try {
            preferredTarget = source.getPlayerOrException();
        } catch (CommandSyntaxException ignored) {
        }
        int count = Hunterstar.HOMELANDER.forceGrabAttack(preferredTarget);
        source.sendSuccess(() -> Component.literal("Forced grab attack on " + count + " Homelander bot(s)."), true);
        return count;
    }

    /**
     * Also uses the executing player as the preferred target, or null from a non-player source.
     */
    private static int groundGrab(CommandSourceStack source) {
        ServerPlayer preferredTarget = null;
        try {
            preferredTarget = source.getPlayerOrException();
        } catch (CommandSyntaxException ignored) {
        }
        int count = Hunterstar.HOMELANDER.forceGroundGrabAttack(preferredTarget);
        source.sendSuccess(() -> Component.literal("Forced ground grab on " + count + " Homelander bot(s)."), true);
        return count;
    }

    /**
     * Mob burst, laser sweep and mob sweep take no preferred target.
     */
    private static int mobBurst(CommandSourceStack source) {
        int count = Hunterstar.HOMELANDER.forceMobBurstAttack();
        source.sendSuccess(() -> Component.literal("Forced mob burst on " + count + " Homelander bot(s)."), true);
        return count;
    }

    private static int laserSweep(CommandSourceStack source) {
        int count = Hunterstar.HOMELANDER.forceLaserSweepAttack();
        source.sendSuccess(() -> Component.literal("Forced laser sweep on " + count + " Homelander bot(s)."), true);
        return count;
    }

    private static int mobSweep(CommandSourceStack source) {
        int count = Hunterstar.HOMELANDER.forceMobLaserSweepAttack();
        source.sendSuccess(() -> Component.literal("Forced mob arc laser sweep on " + count + " Homelander bot(s)."), true);
        return count;
    }

    /**
     * Needs a player source, because the pity effect is forced for that player. Any other source
     * gets a failure and a result of 0.
     */
    private static int lowHpPity(CommandSourceStack source) {
        ServerPlayer player;
        try {
            player = source.getPlayerOrException();
        } catch (CommandSyntaxException exception) {
            source.sendFailure(Component.literal("Run this command as a player to test Homelander pity."));
            return 0;
        }
        int count = Hunterstar.HOMELANDER.forceLowHpPity(player);
        source.sendSuccess(() -> Component.literal("Forced low-HP pity on " + count + " Homelander bot(s)."), true);
        return count;
    }

    /**
     * The parser already limits seconds to the range 1 to 3600. The message shows
     * getWarningSeconds read back after the update rather than the raw argument. It also reports
     * how many active warning bots were updated.
     */
    private static int warningTime(CommandSourceStack source, int seconds) {
        int active = Hunterstar.HOMELANDER.setWarningSeconds(source.getServer(), seconds);
        source.sendSuccess(() -> Component.literal("Homelander stage 0 warning time set to "
                + Hunterstar.HOMELANDER.getWarningSeconds()
                + "s. Updated " + active + " active warning bot(s)."), true);
        return seconds;
    }
}
