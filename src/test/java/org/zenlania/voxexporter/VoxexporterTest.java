package org.zenlania.voxexporter;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3620;
import net.minecraft.class_7923;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class VoxexporterTest {
    private static final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final class_3218 world = new class_3218();
    private final List<String> feedback = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();

    @BeforeAll
    static void startMod() {
        new Voxexporter().onInitialize();
        CommandRegistrationCallback.EVENT.fire(callback ->
                callback.register(dispatcher, null, class_2170.RegistrationEnvironment.DEDICATED));
    }

    private static class_2680 block(String path, int rgb) {
        return new class_2680(class_7923.field_41175.register(
                new class_2960("minecraft", path), new class_2248(new class_3620(rgb))));
    }

    private void exportvox(String arguments) throws CommandSyntaxException {
        assertEquals(1, dispatcher.execute("exportvox " + arguments, new class_2168(world, feedback::add, errors::add)));
    }

    private static String id(ByteBuffer vox) {
        byte[] id = new byte[4];
        vox.get(id);
        return new String(id);
    }

    private static void assertChunk(ByteBuffer vox, String id, int contentSize, int childrenSize) {
        assertEquals(id, id(vox));
        assertEquals(contentSize, vox.getInt());
        assertEquals(childrenSize, vox.getInt());
    }

    @Test
    void exportsTheBlocksBetweenTheCorners() throws Exception {
        class_2680 stone = block("stone", 0x707070);
        world.setBlockState(new class_2338(1, 2, 3), stone);
        world.setBlockState(new class_2338(2, 2, 3), stone);
        world.setBlockState(new class_2338(1, 4, 5), block("glass", 0));

        exportvox("model 2 4 5 1 2 3");

        assertEquals(List.of("Exported .vox: model"), feedback);
        ByteBuffer vox = ByteBuffer.wrap(Files.readAllBytes(new File("vox/model.vox").toPath()))
                .order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("VOX ", id(vox));
        assertEquals(150, vox.getInt());
        assertChunk(vox, "MAIN", 0, vox.remaining() - 12);
        assertChunk(vox, "SIZE", 12, 0);
        assertArrayEquals(new int[] {2, 3, 3}, new int[] {vox.getInt(), vox.getInt(), vox.getInt()});
        assertChunk(vox, "XYZI", 16, 0);
        assertEquals(3, vox.getInt());
        byte[] voxels = new byte[12];
        vox.get(voxels);
        // x y z and colour index of (1,2,3), (1,4,5), (2,2,3)
        assertArrayEquals(new byte[] {0, 2, 0, 1, 0, 0, 2, 2, 1, 2, 0, 1}, voxels);
        assertChunk(vox, "RGBA", 1024, 0);
        byte[] palette = new byte[1024];
        vox.get(palette);
        byte[] expected = new byte[1024];
        // stone's map colour, then glass's colour hashed from "minecraft:glass"
        System.arraycopy(new byte[] {0x70, 0x70, 0x70, (byte) 255, 124, (byte) 159, (byte) 175, (byte) 255},
                0, expected, 0, 8);
        assertArrayEquals(expected, palette);
        assertFalse(vox.hasRemaining());
    }

    @Test
    void refusesOversizedColourfulOrEmptySelectionsWithoutWriting() throws Exception {
        List<File> refused = List.of(new File("vox/wide.vox"), new File("vox/colours.vox"), new File("vox/air.vox"));
        refused.forEach(File::delete);
        for (int x = 0; x < 255; x++) {
            world.setBlockState(new class_2338(x, 10, 0), block("colour" + x, x + 1));
        }
        exportvox("fits 0 10 0 255 10 0");
        exportvox("wide 0 10 0 256 10 0");
        world.setBlockState(new class_2338(255, 10, 0), block("colour255", 256));
        exportvox("colours 0 10 0 255 10 0");
        exportvox("air 0 0 0 3 3 3");

        assertEquals(List.of("Exported .vox: fits"), feedback);
        assertEquals(List.of(
                "VOX export failed: Selection is too large for one VOX model. Max size per axis is 256. Current: 257x1x1",
                "VOX export failed: Too many unique colors for VOX palette (max 255 used entries).",
                "VOX export failed: Selected area contains no non-air blocks."), errors);
        for (File file : refused) {
            assertFalse(file.exists(), file.getName());
        }
    }
}
