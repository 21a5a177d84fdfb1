/*
 * Clientbound packet that switches the warning sky on or off and carries its strength. The
 * factories normalise values: active clamps intensity to the range 0 to 1, so 1.4 becomes 1.0 and
 * -0.2 becomes 0.0, and inactive always carries zero. The codec writes a boolean followed by a
 * float and reads them back in the same order.
 */
package org.torriria.hunterstar.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record HomelanderWarningSkyPayload(boolean active, float intensity) implements CustomPacketPayload {
    public static final Type<HomelanderWarningSkyPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("hunterstar", "homelander_warning_sky")
    );

    /**
     * Decoded values are taken as sent; read does not clamp again.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, HomelanderWarningSkyPayload> CODEC =
            StreamCodec.of(
                    (buf, payload) -> payload.write(buf),
                    HomelanderWarningSkyPayload::read
            );

    public static HomelanderWarningSkyPayload active(float intensity) {
        return new HomelanderWarningSkyPayload(true, Math.clamp(intensity, 0.0F, 1.0F));
    }

    public static HomelanderWarningSkyPayload inactive() {
        return new HomelanderWarningSkyPayload(false, 0.0F);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Each packet is 5 bytes: 1 for the boolean and 4 for the float.
     */
    private void write(RegistryFriendlyByteBuf buf) {
        buf.writeBoolean(active);
        buf.writeFloat(intensity);
    }

    /**
     * The boolean is read before the float to match the order used in write.
     */
    private static HomelanderWarningSkyPayload read(RegistryFriendlyByteBuf buf) {
        return new HomelanderWarningSkyPayload(buf.readBoolean(), buf.readFloat());
    }
}
