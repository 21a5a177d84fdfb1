/*
 * Registers the mod's clientbound payload types and sends effect packets from server code. The
 * laser, trail and sound-barrier senders each build one payload and loop over every player on the
 * server. They keep only players in the same dimension and within 128 blocks, and send only to
 * clients that can receive that payload type. The warning-sky sender targets a single given player
 * instead. The send methods depend on the types having been registered by register.
 */
package org.torriria.hunterstar.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public final class HomelanderPackets {
    /**
     * 128 blocks squared is 16384; comparing squared distances avoids a square root per player.
     */
    private static final double RENDER_DISTANCE_SQR = 128.0 * 128.0;

    private HomelanderPackets() {}

    public static void register() {
        // All four types are registered only for the clientbound play phase, so they travel from
        // server to client.
        PayloadTypeRegistry.clientboundPlay().register(HomelanderLaserPayload.TYPE, HomelanderLaserPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(HomelanderTrailPayload.TYPE, HomelanderTrailPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(
                HomelanderSoundBarrierPayload.TYPE,
                HomelanderSoundBarrierPayload.CODEC
        );
        PayloadTypeRegistry.clientboundPlay().register(
                HomelanderWarningSkyPayload.TYPE,
                HomelanderWarningSkyPayload.CODEC
        );
    }

    /**
     * The payload is built once, and the same instance is sent to each qualifying player.
     */
    public static void sendLaser(ServerLevel level, int beamId, Vec3 start, Vec3 end, Vec3 impact, boolean hasImpact) {
        HomelanderLaserPayload payload = HomelanderLaserPayload.beam(beamId, start, end, impact, hasImpact);
        for (ServerPlayer player : level.getServer().getPlayerList().getPlayers()) {
            // Players in another dimension are skipped even if their coordinates are close.
            if (player.level().dimension() != level.dimension()) continue;
            // A player is skipped only when both endpoints are beyond 128 blocks. For example, a
            // player 100 blocks from start and 200 from end still receives the beam. Distance to
            // the middle of the beam is not checked.
            if (player.distanceToSqr(start) > RENDER_DISTANCE_SQR && player.distanceToSqr(end) > RENDER_DISTANCE_SQR) {
                continue;
            }
            // canSend is true only when the client has declared it can receive this payload type,
            // so clients without the matching handler are not sent the packet.
            if (ServerPlayNetworking.canSend(player, HomelanderLaserPayload.TYPE)) {
                ServerPlayNetworking.send(player, payload);
            }
        }
    }

    /**
     * Trail packets use the same dimension and endpoint-distance filtering as sendLaser.
     */
    public static void sendTrail(ServerLevel level, Vec3 start, Vec3 end) {
        HomelanderTrailPayload payload = HomelanderTrailPayload.trail(start, end);
        for (ServerPlayer player : level.getServer().getPlayerList().getPlayers()) {
            if (player.level().dimension() != level.dimension()) continue;
            if (player.distanceToSqr(start) > RENDER_DISTANCE_SQR && player.distanceToSqr(end) > RENDER_DISTANCE_SQR) {
                continue;
            }
            if (ServerPlayNetworking.canSend(player, HomelanderTrailPayload.TYPE)) {
                ServerPlayNetworking.send(player, payload);
            }
        }
    }

    public static void sendSoundBarrier(ServerLevel level, Vec3 pos, Vec3 velocity, int seed) {
        HomelanderSoundBarrierPayload payload = HomelanderSoundBarrierPayload.barrier(pos, velocity, seed);
        for (ServerPlayer player : level.getServer().getPlayerList().getPlayers()) {
            if (player.level().dimension() != level.dimension()) continue;
            // A sound barrier is a single point, so only the distance to pos decides whether a
            // player is in range.
            if (player.distanceToSqr(pos) > RENDER_DISTANCE_SQR) continue;
            if (ServerPlayNetworking.canSend(player, HomelanderSoundBarrierPayload.TYPE)) {
                ServerPlayNetworking.send(player, payload);
            }
        }
    }

    /**
     * Goes only to the given player, with no dimension or distance check. An active flag clamps
     * the intensity through active(), while an inactive flag always sends zero.
     */
    public static void sendWarningSky(ServerPlayer player, boolean active, float intensity) {
        HomelanderWarningSkyPayload payload = active
                ? HomelanderWarningSkyPayload.active(intensity)
                : HomelanderWarningSkyPayload.inactive();
        if (ServerPlayNetworking.canSend(player, HomelanderWarningSkyPayload.TYPE)) {
            ServerPlayNetworking.send(player, payload);
        }
    }
}
