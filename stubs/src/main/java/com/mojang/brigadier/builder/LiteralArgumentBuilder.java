// Stand-in for Mojang's Brigadier LiteralArgumentBuilder: a node matching one fixed word.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private LiteralArgumentBuilder(String literal) {
        // Stores the matched word as a parsed argument, which Brigadier literals never do.
        super(literal, words -> {
            String word = words.poll();
            if (!literal.equals(word)) {
                throw new CommandSyntaxException("Unknown command: " + word);
            }
            return word;
        });
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    @Override
    protected LiteralArgumentBuilder<S> getThis() {
        return this;
    }
}
