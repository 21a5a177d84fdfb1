// Stand-in for Brigadier's IntegerArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public record IntegerArgumentType(int minimum, int maximum) implements ArgumentType<Integer> {
    public static IntegerArgumentType integer(int min, int max) { return new IntegerArgumentType(min, max); }
    public static int getInteger(CommandContext<?> context, String name) { return context.getArgument(name, Integer.class); }

    public Integer parse(String word) throws CommandSyntaxException {
        // A non-numeric word throws NumberFormatException, where Brigadier reports a
        // CommandSyntaxException.
        int value = Integer.parseInt(word);
        if (value < minimum || value > maximum) {
            throw new CommandSyntaxException("Integer out of range: " + value);
        }
        return value;
    }
}
