// Stand-in for Minecraft's map colour.
package net.minecraft;

public class class_3620 {
    /** 0xRRGGBB; 0 for blocks that show no colour on a map. */
    public final int field_16011;

    public class_3620(int rgb) {
        this.field_16011 = rgb;
    }
}
