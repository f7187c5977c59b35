// Stand-in for Minecraft's block position argument: three integers x y z, no ~ or ^.
package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Deque;

public class class_2262 implements ArgumentType<class_2338> {
    public static class_2262 method_9698() {
        return new class_2262();
    }

    public static class_2338 method_48299(CommandContext<class_2168> context, String name) {
        return context.getArgument(name, class_2338.class);
    }

    @Override
    public class_2338 parse(Deque<String> words) throws CommandSyntaxException {
        try {
            // Too few words poll null, and parseInt(null) also throws NumberFormatException,
            // giving the same error.
            return new class_2338(Integer.parseInt(words.poll()), Integer.parseInt(words.poll()),
                    Integer.parseInt(words.poll()));
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Expected three whole numbers x y z for a block position");
        }
    }
}
