// Stand-in for Minecraft's block: its map colour alone.
package net.minecraft;

public class class_2248 {
    public static final class_2248 AIR = new class_2248(new class_3620(0));
    final class_3620 mapColor;

    public class_2248(class_3620 mapColor) {
        this.mapColor = mapColor;
    }
}
