// Stand-in for Mojang's Brigadier StringArgumentType; only word(), one unquoted word.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Deque;

public class StringArgumentType implements ArgumentType<String> {
    public static StringArgumentType word() {
        return new StringArgumentType();
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    /** An unquoted word holds letters, digits and _ - . + alone. */
    @Override
    public String parse(Deque<String> words) throws CommandSyntaxException {
        String word = words.poll();
        if (!word.matches("[0-9A-Za-z_.+-]+")) {
            throw new CommandSyntaxException("Expected a word, got: " + word);
        }
        return word;
    }
}
