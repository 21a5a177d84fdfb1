/*
 * Server-to-client packet describing one laser beam: an id, start and end points, and an optional
 * impact point flagged by hasImpact. write and read must handle the fields in the same order: an
 * int, six doubles, a boolean, then three doubles. The Vec3 accessors rebuild points from the flat
 * components for the receiving side.
 */
package org.torriria.hunterstar.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.Vec3;

/**
 * The impact coordinates are always part of the record and the wire format, even when hasImpact is
 * false.
 */
public record HomelanderLaserPayload(
        int beamId,
        double startX,
        double startY,
        double startZ,
        double endX,
        double endY,
        double endZ,
        boolean hasImpact,
        double impactX,
        double impactY,
        double impactZ
) implements CustomPacketPayload {
    /**
     * The id hunterstar:homelander_laser is what HomelanderPackets.register binds to CODEC; sender
     * and receiver must agree on it.
     */
    public static final Type<HomelanderLaserPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("hunterstar", "homelander_laser")
    );

    public static final StreamCodec<RegistryFriendlyByteBuf, HomelanderLaserPayload> CODEC =
            StreamCodec.of(
                    (buf, payload) -> payload.write(buf),
                    HomelanderLaserPayload::read
            );

    /**
     * A null impact is replaced by Vec3.ZERO so the three impact doubles always hold numbers;
     * receivers should rely on hasImpact, not on the coordinates. start and end are read directly
     * and must be non-null.
     */
    public static HomelanderLaserPayload beam(int beamId, Vec3 start, Vec3 end, Vec3 impact, boolean hasImpact) {
        Vec3 safeImpact = impact == null ? Vec3.ZERO : impact;
        return new HomelanderLaserPayload(
                beamId,
                start.x, start.y, start.z,
                end.x, end.y, end.z,
                hasImpact,
                safeImpact.x, safeImpact.y, safeImpact.z
        );
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Each call allocates a new Vec3 from the stored components.
     */
    public Vec3 start() {
        return new Vec3(startX, startY, startZ);
    }

    public Vec3 end() {
        return new Vec3(endX, endY, endZ);
    }

    public Vec3 impact() {
        return new Vec3(impactX, impactY, impactZ);
    }

    /**
     * Every packet has a fixed size: 4 bytes for the int, 48 for the six doubles, 1 for the
     * boolean and 24 for the last three doubles, giving 77 bytes.
     */
    private void write(RegistryFriendlyByteBuf buf) {
        buf.writeInt(beamId);
        buf.writeDouble(startX);
        buf.writeDouble(startY);
        buf.writeDouble(startZ);
        buf.writeDouble(endX);
        buf.writeDouble(endY);
        buf.writeDouble(endZ);
        buf.writeBoolean(hasImpact);
        buf.writeDouble(impactX);
        buf.writeDouble(impactY);
        buf.writeDouble(impactZ);
    }

    /**
     * Java evaluates constructor arguments left to right, so each read lands in the component that
     * write emitted at the same position.
     */
    private static HomelanderLaserPayload read(RegistryFriendlyByteBuf buf) {
        return new HomelanderLaserPayload(
                buf.readInt(),
                buf.readDouble(),
                buf.readDouble(),
                buf.readDouble(),
                buf.readDouble(),
                buf.readDouble(),
                buf.readDouble(),
                buf.readBoolean(),
                buf.readDouble(),
                buf.readDouble(),
                buf.readDouble()
        );
    }
}
