/*
 * Carries a sound-barrier event from server to client: the position, a per-tick velocity and an
 * int seed. write and read handle the six doubles and then the int in one fixed order, and CODEC
 * joins them as the encoder and decoder under TYPE.
 */
package org.torriria.hunterstar.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.Vec3;

public record HomelanderSoundBarrierPayload(double posX, double posY, double posZ,
        double velocityX, double velocityY, double velocityZ, int seed) implements CustomPacketPayload {
    /**
     * The id must match the one the receiving side registers, or the payload cannot be routed.
     */
    public static final Type<HomelanderSoundBarrierPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("hunterstar", "homelander_sound_barrier"));

    public static final StreamCodec<RegistryFriendlyByteBuf, HomelanderSoundBarrierPayload> CODEC =
            StreamCodec.of((buf, payload) -> payload.write(buf), HomelanderSoundBarrierPayload::read);

    /**
     * Flattens the two vectors into the record's components.
     */
    public static HomelanderSoundBarrierPayload barrier(Vec3 pos, Vec3 velocity, int seed) {
        return new HomelanderSoundBarrierPayload(pos.x, pos.y, pos.z, velocity.x, velocity.y, velocity.z, seed);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Builds a new vector from the stored components on each call.
     */
    public Vec3 pos() {
        return new Vec3(posX, posY, posZ);
    }

    public Vec3 velocity() {
        return new Vec3(velocityX, velocityY, velocityZ);
    }

    /**
     * The order here must mirror read; each payload takes 52 bytes, six doubles plus one int.
     */
    private void write(RegistryFriendlyByteBuf buf) {
        buf.writeDouble(posX);
        buf.writeDouble(posY);
        buf.writeDouble(posZ);
        buf.writeDouble(velocityX);
        buf.writeDouble(velocityY);
        buf.writeDouble(velocityZ);
        buf.writeInt(seed);
    }

    private static HomelanderSoundBarrierPayload read(RegistryFriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so the reads take the fields in the order write
        // put them.
        return new HomelanderSoundBarrierPayload(buf.readDouble(), buf.readDouble(), buf.readDouble(),
                buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readInt());
    }
}
