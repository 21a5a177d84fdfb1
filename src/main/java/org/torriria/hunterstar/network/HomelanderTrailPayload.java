/*
 * Carries a line segment between two world points from server to client, written and read as six
 * doubles in start-then-end order and joined under TYPE by CODEC.
 */
package org.torriria.hunterstar.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.Vec3;

public record HomelanderTrailPayload(double startX, double startY, double startZ, double endX, double endY, double endZ)
        implements CustomPacketPayload {
    /**
     * The id must match the one registered on the receiving side.
     */
    public static final Type<HomelanderTrailPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("hunterstar", "homelander_trail"));

    public static final StreamCodec<RegistryFriendlyByteBuf, HomelanderTrailPayload> CODEC =
            StreamCodec.of((buf, payload) -> payload.write(buf), HomelanderTrailPayload::read);

    /**
     * Flattens the start and end vectors into the record's six components.
     */
    public static HomelanderTrailPayload trail(Vec3 start, Vec3 end) {
        return new HomelanderTrailPayload(start.x, start.y, start.z, end.x, end.y, end.z);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public Vec3 start() {
        return new Vec3(startX, startY, startZ);
    }

    public Vec3 end() {
        return new Vec3(endX, endY, endZ);
    }

    /**
     * The order must mirror read; each payload takes 48 bytes.
     */
    private void write(RegistryFriendlyByteBuf buf) {
        buf.writeDouble(startX);
        buf.writeDouble(startY);
        buf.writeDouble(startZ);
        buf.writeDouble(endX);
        buf.writeDouble(endY);
        buf.writeDouble(endZ);
    }

    private static HomelanderTrailPayload read(RegistryFriendlyByteBuf buf) {
        // Left-to-right argument evaluation keeps the reads in the same order as write.
        return new HomelanderTrailPayload(buf.readDouble(), buf.readDouble(), buf.readDouble(),
                buf.readDouble(), buf.readDouble(), buf.readDouble());
    }
}
