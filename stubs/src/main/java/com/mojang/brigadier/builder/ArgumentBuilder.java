// Stand-in for Mojang's Brigadier ArgumentBuilder; a built node is the builder itself here.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> arguments = new ArrayList<>();
    private final String name;
    private final ArgumentType<?> type;
    private Command<S> command;
    private Predicate<S> requirement = source -> true;

    ArgumentBuilder(String name, ArgumentType<?> type) {
        this.name = name;
        this.type = type;
    }

    public T then(ArgumentBuilder<S, ?> argument) {
        arguments.add(argument);
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    protected abstract T getThis();

    /** Parses the rest of the line down the first child that takes it, to the command where it ends. */
    public int run(Deque<String> words, Map<String, Object> parsed, S source) throws CommandSyntaxException {
        if (words.isEmpty()) {
            if (command == null) {
                throw new CommandSyntaxException("Incomplete command");
            }
            return command.run(new CommandContext<>(source, parsed));
        }
        CommandSyntaxException failure = new CommandSyntaxException("Unexpected input: " + String.join(" ", words));
        // Takes the first child whose requirement holds and whose type parses, with no
        // backtracking if later words fail, whereas Brigadier parses every child and keeps the
        // best result.
        for (ArgumentBuilder<S, ?> argument : arguments) {
            if (!argument.requirement.test(source)) {
                continue;
            }
            Deque<String> rest = new ArrayDeque<>(words);
            try {
                parsed.put(argument.name, argument.type.parse(rest));
            } catch (CommandSyntaxException e) {
                failure = e;
                continue;
            }
            return argument.run(rest, parsed, source);
        }
        throw failure;
    }
}
