// Stand-in for Minecraft's EntityArgument.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Optional;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public final class EntityArgument implements ArgumentType<String> {
    public static EntityArgument player() { return new EntityArgument(); }
    /**
     * Any word is accepted here; Minecraft parses player names, selectors and UUIDs.
     */
    public String parse(String word) { return word; }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return Optional.ofNullable(context.getSource().getServer().getPlayerList().getPlayerByName(context.getArgument(name, String.class)))
                .orElseThrow(() -> new CommandSyntaxException("No player was found"));
    }
}
