// Stand-in for Minecraft's server command source: feedback and errors go where its creator says.
package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Supplier;

public record class_2168(class_3218 world, int level, Consumer<String> feedback, Consumer<String> errors) {
    public boolean method_9259(int level) {
        return this.level >= level;
    }

    public class_3218 method_9225() {
        return world;
    }

    public void method_9226(Supplier<class_2561> text, boolean broadcastToOps) {
        feedback.accept(text.get().getString());
    }

    public void method_9213(class_2561 text) {
        errors.accept(text.getString());
    }
}
