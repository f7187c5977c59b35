/*
 * Registers an exportvox command that reads every block in the box between two positions, gives
 * each kept block an RGBA color, and writes the result as a .vox file under a vox folder. The
 * command handler calls export. Export scans the box, builds a palette of at most 255 distinct
 * colors and a voxel list, then assembles SIZE, XYZI and RGBA chunks inside a MAIN chunk. All
 * chunk builders share writeChunkHeader, writeAscii and writeIntLE, so every integer is
 * little-endian and every chunk id is four bytes.
 */
package org.zenlania.voxexporter;

import com.mojang.brigadier.arguments.StringArgumentType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2170;
import net.minecraft.class_2262;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3620;
import net.minecraft.class_7923;

public class Voxexporter implements ModInitializer {

    @Override
    public void onInitialize() {
        // Adds the command each time the registration event fires. The tree is exportvox name pos1
        // pos2, and only the full three-argument form has an executes handler.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, env) -> {
            dispatcher.register(
                    class_2170.method_9247("exportvox")
                            .requires(source -> source.method_9259(2))
                            .then(class_2170.method_9244("name", StringArgumentType.word())
                                    .then(class_2170.method_9244("pos1", class_2262.method_9698())
                                            .then(class_2170.method_9244("pos2", class_2262.method_9698())
                                                    .executes(ctx -> {
                                                        String name = StringArgumentType.getString(ctx, "name");
                                                        class_2338 p1 = class_2262.method_48299(ctx, "pos1");
                                                        class_2338 p2 = class_2262.method_48299(ctx, "pos2");

                                                        class_3218 world = ctx.getSource().method_9225();

                                                        // Any exception from export, including the size,
                                                        // palette and empty-area checks, is sent back to the
                                                        // command source as a failure message. The handler
                                                        // returns 1 either way.
                                                        try {
                                                            export(world, name, p1, p2);
                                                            ctx.getSource().method_9226(
                                                                    () -> class_2561.method_43470("Exported .vox: " + name),
                                                                    false
                                                            );
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                            ctx.getSource().method_9213(
                                                                    class_2561.method_43470("VOX export failed: " + e.getMessage())
                                                            );
                                                        }

                                                        return 1;
                                                    })
                                            )
                                    )
                            )
            );
        });
    }

    /**
     * One exported block in .vox coordinates, each in 0..255 after the size check, together with
     * its 1-based palette index.
     */
    private static final class Voxel {
        final int x, y, z, colorIndex;
        private Voxel(int x, int y, int z, int colorIndex) {
            this.x = x; this.y = y; this.z = z; this.colorIndex = colorIndex;
        }
    }

    /**
     * Color used as a palette map key. equals and hashCode compare all four channels, so identical
     * colors from different blocks share one palette entry.
     */
    private static final class Rgba {
        final int r, g, b, a;
        private Rgba(int r, int g, int b, int a) {
            // Masking keeps each channel in 0..255, so a value of 256 becomes 0.
            this.r = r & 0xFF;
            this.g = g & 0xFF;
            this.b = b & 0xFF;
            this.a = a & 0xFF;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Rgba rgba)) return false;
            return r == rgba.r && g == rgba.g && b == rgba.b && a == rgba.a;
        }

        @Override
        public int hashCode() {
            return Objects.hash(r, g, b, a);
        }
    }

    /**
     * The whole file is built in memory before the output is opened, so a failed check writes
     * nothing. An existing file with the same name is overwritten once writing begins.
     */
    private void export(class_3218 world, String name, class_2338 corner1, class_2338 corner2) throws IOException {
        File dir = new File("vox");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create folder: " + dir.getAbsolutePath());
        }

        // The single-word name becomes the file stem: house becomes vox/house.vox, relative to the
        // working directory.
        File file = new File(dir, name + ".vox");

        int minX = Math.min(corner1.method_10263(), corner2.method_10263());
        int minY = Math.min(corner1.method_10264(), corner2.method_10264());
        int minZ = Math.min(corner1.method_10260(), corner2.method_10260());

        int maxX = Math.max(corner1.method_10263(), corner2.method_10263());
        int maxY = Math.max(corner1.method_10264(), corner2.method_10264());
        int maxZ = Math.max(corner1.method_10260(), corner2.method_10260());

        // Sizes include both corners: corners (10,64,5) and (12,70,3) give 3 by 7 by 3 in x, y and
        // z.
        int sizeX = maxX - minX + 1;
        int sizeYmc = maxY - minY + 1;
        int sizeZmc = maxZ - minZ + 1;

        // VOX coordinate mapping:
        // vox.x -> mc.x
        // vox.y -> mc.z
        // vox.z -> mc.y
        int voxSizeX = sizeX;
        // The game's vertical axis becomes the file's z axis, so that example is stored as 3x3x7.
        int voxSizeY = sizeZmc;
        int voxSizeZ = sizeYmc;

        // Each voxel coordinate is written as a single byte, so an axis longer than 256 could not
        // be encoded.
        if (voxSizeX > 256 || voxSizeY > 256 || voxSizeZ > 256) {
            throw new IOException(
                    "Selection is too large for one VOX model. Max size per axis is 256. " +
                            "Current: " + voxSizeX + "x" + voxSizeY + "x" + voxSizeZ
            );
        }

        List<Voxel> voxels = new ArrayList<>();
        Map<Rgba, Integer> paletteIndexByColor = new LinkedHashMap<>();
        List<Rgba> paletteColors = new ArrayList<>();

        // Scan order fixes both voxel order and palette order: x is outermost, then y, then z.
        // Colors get indices in the order they first appear.
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    class_2338 pos = new class_2338(x, y, z);
                    class_2680 state = world.method_8320(pos);

                    // Skipped states produce no voxel and add nothing to the palette.
                    if (state.method_26215()) continue;

                    class_2960 blockId = class_7923.field_41175.method_10221(state.method_26204());

                    Rgba rgba = resolveBlockColor(world, pos, state, blockId);

                    Integer colorIndex = paletteIndexByColor.get(rgba);
                    if (colorIndex == null) {
                        // Index 0 means empty in the voxel data, which leaves 255 usable indices,
                        // so the 256th distinct color aborts the export.
                        if (paletteColors.size() >= 255) {
                            throw new IOException("Too many unique colors for VOX palette (max 255 used entries).");
                        }
                        paletteColors.add(rgba);
                        // The color just added sits at list position size-1, so its voxel index is
                        // size; the first color gets index 1.
                        colorIndex = paletteColors.size(); // 1..255, since 0 is empty
                        paletteIndexByColor.put(rgba, colorIndex);
                    }

                    // MC -> VOX
                    int vx = x - minX;
                    // z is flipped, so a larger world z gives a smaller vox y. In the earlier
                    // example, block (11,65,5) maps to (1,0,1).
                    int vy = maxZ - z;
                    int vz = y - minY;

                    voxels.add(new Voxel(vx, vy, vz, colorIndex));
                }
            }
        }

        // Rejects a box made only of skipped blocks, which would otherwise give a model with zero
        // voxels.
        if (voxels.isEmpty()) {
            throw new IOException("Selected area contains no non-air blocks.");
        }

        byte[] sizeChunk = buildSizeChunk(voxSizeX, voxSizeY, voxSizeZ);
        byte[] xyziChunk = buildXyziChunk(voxels);
        byte[] rgbaChunk = buildRgbaChunk(paletteColors);

        // Child chunks are joined first because the MAIN header must state their total byte length
        // before they are written.
        ByteArrayOutputStream children = new ByteArrayOutputStream();
        children.write(sizeChunk);
        children.write(xyziChunk);
        children.write(rgbaChunk);
        byte[] mainChildren = children.toByteArray();

        // Writes the file header, then the MAIN header, then the children. MAIN declares zero
        // content bytes and a child length of 24 + (16 + 4n) + 1036 = 1076 + 4n bytes for n
        // voxels.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // File header
            writeAscii(out, "VOX ");
            // 150 is written as the bytes 0x96 0x00 0x00 0x00.
            writeIntLE(out, 150); // version

            // MAIN chunk (parent)
            writeChunkHeader(out, "MAIN", 0, mainChildren.length);
            out.write(mainChildren);
        }

        System.out.println("Saved .vox: " + file.getAbsolutePath());
    }

    /**
     * Uses the state's map color when it is present and not pure black. If the color is missing or
     * black, or the lookup throws, it falls back to a color derived from the block id string, so a
     * given block id always gets the same fallback.
     */
    private static Rgba resolveBlockColor(class_3218 world, class_2338 pos, class_2680 state, class_2960 blockId) {
        try {
            class_3620 mapColor = state.method_26205(world, pos);
            if (mapColor != null) {
                int rgb = mapColor.field_16011; // 0xRRGGBB
                int r = (rgb >> 16) & 0xFF;
                int g = (rgb >> 8) & 0xFF;
                int b = rgb & 0xFF;
                // A zero RGB value is treated as having no usable color rather than being exported
                // as black.
                if (r != 0 || g != 0 || b != 0) {
                    return new Rgba(r, g, b, 255);
                }
            }
        } catch (Throwable ignored) {
            // fallback below
        }

        // deterministic fallback if no map color
        int h = blockId.toString().hashCode();
        // Each channel takes seven bits of the id's string hash and adds 64, so fallback channels
        // lie in 64..191 and are never black or full white.
        int r = 64 + ((h >> 16) & 0x7F);
        int g = 64 + ((h >> 8) & 0x7F);
        int b = 64 + (h & 0x7F);
        return new Rgba(r, g, b, 255);
    }

    private static byte[] buildSizeChunk(int sx, int sy, int sz) throws IOException {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        writeIntLE(content, sx);
        writeIntLE(content, sy);
        writeIntLE(content, sz);
        // SIZE carries three 4-byte integers (12 content bytes) and no children.
        return wrapChunk("SIZE", content.toByteArray(), new byte[0]);
    }

    private static byte[] buildXyziChunk(List<Voxel> voxels) throws IOException {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        // XYZI starts with the voxel count, then four bytes per voxel: x, y, z and palette index.
        // The masks leave values unchanged, since coordinates are at most 255 and indices are
        // 1..255.
        writeIntLE(content, voxels.size());
        for (Voxel v : voxels) {
            content.write(v.x & 0xFF);
            content.write(v.y & 0xFF);
            content.write(v.z & 0xFF);
            content.write(v.colorIndex & 0xFF);
        }
        return wrapChunk("XYZI", content.toByteArray(), new byte[0]);
    }

    private static byte[] buildRgbaChunk(List<Rgba> paletteColors) throws IOException {
        // VOX RGBA chunk: 256 entries * 4 bytes each (R,G,B,A)
        ByteArrayOutputStream content = new ByteArrayOutputStream();

        // Fills entries 0..254 from the palette in order and pads unused ones with zero bytes.
        // Palette list position i holds the color for voxel index i+1.
        for (int i = 0; i < 255; i++) {
            if (i < paletteColors.size()) {
                Rgba c = paletteColors.get(i);
                content.write(c.r);
                content.write(c.g);
                content.write(c.b);
                content.write(c.a);
            } else {
                content.write(0);
                content.write(0);
                content.write(0);
                content.write(0);
            }
        }

        // last entry (index 255) - keep zero
        content.write(0);
        content.write(0);
        content.write(0);
        content.write(0);

        // Content is always 255*4 + 4 = 1024 bytes, whatever the palette size.
        return wrapChunk("RGBA", content.toByteArray(), new byte[0]);
    }

    /**
     * Lays out the id, content length, children length, content and children in that order. Every
     * builder here passes empty children; only MAIN, written directly, has children.
     */
    private static byte[] wrapChunk(String id, byte[] content, byte[] children) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeChunkHeader(out, id, content.length, children.length);
        out.write(content);
        out.write(children);
        return out.toByteArray();
    }

    private static void writeChunkHeader(OutputStream out, String id, int contentSize, int childrenSize) throws IOException {
        writeAscii(out, id);
        writeIntLE(out, contentSize);
        writeIntLE(out, childrenSize);
    }

    private static void writeAscii(OutputStream out, String s) throws IOException {
        // Each char is cast to a byte, so only single-byte characters keep their value.
        if (s.length() != 4) {
            throw new IllegalArgumentException("Chunk/header id must be 4 chars: " + s);
        }
        out.write((byte) s.charAt(0));
        out.write((byte) s.charAt(1));
        out.write((byte) s.charAt(2));
        out.write((byte) s.charAt(3));
    }

    /**
     * Emits the lowest byte first using unsigned shifts, so a negative value is written as its
     * two's-complement bytes.
     */
    private static void writeIntLE(OutputStream out, int value) throws IOException {
        out.write(value & 0xFF);
        out.write((value >>> 8) & 0xFF);
        out.write((value >>> 16) & 0xFF);
        out.write((value >>> 24) & 0xFF);
    }
}
