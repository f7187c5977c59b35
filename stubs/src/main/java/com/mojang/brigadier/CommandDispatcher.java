// Stand-in for Mojang's Brigadier CommandDispatcher: parses a typed line word by word down the
// registered tree and runs the command of the node it reaches.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(root, new ArrayDeque<>(List.of(input.trim().split("\\s+"))), new HashMap<>(), source);
    }

    private int execute(ArgumentBuilder<S, ?> node, Deque<String> words, Map<String, Object> arguments, S source)
            throws CommandSyntaxException {
        if (words.isEmpty()) {
            if (node.getCommand() == null) {
                throw new CommandSyntaxException("Incomplete command");
            }
            return node.getCommand().run(new CommandContext<>(source, arguments));
        }
        CommandSyntaxException failure = new CommandSyntaxException("Unexpected input: " + String.join(" ", words));
        for (ArgumentBuilder<S, ?> child : node.getArguments()) {
            Deque<String> rest = new ArrayDeque<>(words);
            try {
                child.parse(rest, arguments);
            } catch (CommandSyntaxException e) {
                failure = e;
                continue;
            }
            return execute(child, rest, arguments, source);
        }
        throw failure;
    }
}
