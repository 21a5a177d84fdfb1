// Stand-in for Fabric API's ServerPlayNetworking: payloads reach the client through their codec.
package net.fabricmc.fabric.api.networking.v1;

import java.util.*;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
    public static final Map<ServerPlayer, Consumer<CustomPacketPayload>> CLIENTS = new HashMap<>();

    public static boolean canSend(ServerPlayer player, CustomPacketPayload.Type<?> type) {
        return CLIENTS.containsKey(player) && ClientPlayNetworking.RECEIVERS.containsKey(type.id());
    }

    @SuppressWarnings("unchecked")
    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        var codec = (StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload>) PayloadTypeRegistry.clientboundPlay().codecs().get(payload.type().id());
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        codec.encode(buf, payload);
        buf.flip();
        // The decoded copy reaches the client's consumer at once on the calling thread, unlike
        // Fabric, which sends it over the network connection.
        CLIENTS.get(player).accept(codec.decode(buf));
    }
}
