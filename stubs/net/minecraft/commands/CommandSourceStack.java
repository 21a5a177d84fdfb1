// Stand-in for Minecraft's CommandSourceStack.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.*;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public record CommandSourceStack(MinecraftServer getServer, Entity getEntity, PermissionSet permissions, Consumer<String> output) {
    public ServerLevel getLevel() { return getEntity == null ? getServer.overworld() : (ServerLevel) getEntity.level(); }
    public Vec3 getPosition() { return getEntity == null ? Vec3.ZERO : getEntity.position(); }
    /**
     * The broadcast flag is ignored; in Minecraft, true also relays the message to operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcast) { output.accept(message.get().getString()); }
    public void sendFailure(Component message) { output.accept("Error: " + message.getString()); }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (getEntity instanceof ServerPlayer player) { return player; }
        throw new CommandSyntaxException("A player is required to run this command here");
    }
}
