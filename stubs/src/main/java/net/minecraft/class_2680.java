// Stand-in for Minecraft's block state: a block with no properties.
package net.minecraft;

public record class_2680(class_2248 block) {
    public boolean method_26215() {
        return block == class_2248.AIR;
    }

    public class_2248 method_26204() {
        return block;
    }

    public class_3620 method_26205(class_3218 world, class_2338 pos) {
        return block.mapColor;
    }
}
