/*
 * Drives the exportvox command through the Brigadier stub against an in-memory world, comparing
 * one written .vox file byte for byte and checking refusals for size, palette, empty selections
 * and permission. startMod registers the mod once into a shared static dispatcher, while each test
 * instance gets its own world and message lists.
 */
package org.zenlania.voxexporter;

import static example.ExampleHost.block;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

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
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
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
        // Fired after onInitialize, because Event.fire reaches only callbacks registered by then.
        CommandRegistrationCallback.EVENT.fire(callback ->
                callback.register(dispatcher, null, class_2170.RegistrationEnvironment.DEDICATED));
    }

    private void exportvox(String arguments) throws CommandSyntaxException {
        // Refused exports also return 1, so their outcome is checked through the errors list
        // rather than the return value.
        assertEquals(1, dispatcher.execute("exportvox " + arguments, new class_2168(world, 2, feedback::add, errors::add)));
    }

    @Test
    void exportsTheBlocksBetweenTheCorners() throws Exception {
        class_2680 stone = block("stone", 0x707070);
        world.setBlockState(new class_2338(1, 2, 3), stone);
        world.setBlockState(new class_2338(2, 2, 3), stone);
        world.setBlockState(new class_2338(1, 4, 5), block("glass", 0));

        // The corners are given largest first, so the box still runs from 1 2 3 to 2 4 5, which is
        // 2 wide, 3 deep in z and 3 high.
        exportvox("model 2 4 5 1 2 3");

        assertEquals(List.of("Exported .vox: model"), feedback);
        // 1108 bytes are the 8-byte header, 12 for MAIN's header and MAIN's 1088 child bytes: SIZE
        // 24, XYZI 12+4+3*4 = 28 and RGBA 12+1024 = 1036. Voxels map x to x-1, z to 5-z and height
        // to y-2, so (1,4,5) becomes 0 0 2.
        ByteBuffer expected = ByteBuffer.allocate(1108).order(ByteOrder.LITTLE_ENDIAN)
                .put("VOX ".getBytes()).putInt(150).put("MAIN".getBytes()).putInt(0).putInt(1088)
                .put("SIZE".getBytes()).putInt(12).putInt(0).putInt(2).putInt(3).putInt(3)
                .put("XYZI".getBytes()).putInt(16).putInt(0).putInt(3)
                // x y z and colour index of (1,2,3), (1,4,5), (2,2,3)
                .put(new byte[] {0, 2, 0, 1, 0, 0, 2, 2, 1, 2, 0, 1})
                // stone's map colour, then glass's colour hashed from "minecraft:glass", then zeros
                .put("RGBA".getBytes()).putInt(1024).putInt(0)
                .put(new byte[] {0x70, 0x70, 0x70, (byte) 255, 124, (byte) 159, (byte) 175, (byte) 255});
        assertArrayEquals(expected.array(), Files.readAllBytes(new File("vox/model.vox").toPath()));
    }

    @Test
    void refusesNonOperatorsAndOversizedColourfulOrEmptySelectionsWithoutWriting() throws Exception {
        List<File> refused = List.of(new File("vox/wide.vox"), new File("vox/colours.vox"), new File("vox/air.vox"));
        // Deleted first so that the closing exists checks show the refused runs wrote nothing.
        refused.forEach(File::delete);
        // Colours 1 to 255 on x 0 to 254 give exactly 255 distinct palette entries.
        for (int x = 0; x < 255; x++) {
            world.setBlockState(new class_2338(x, 10, 0), block("colour" + x, x + 1));
        }
        // x 0 to 255 is 256 blocks, the widest box accepted, and x 255 is still air at this point.
        exportvox("fits 0 10 0 255 10 0");
        // x 0 to 256 spans 257 blocks, one over the limit quoted in the error below.
        exportvox("wide 0 10 0 256 10 0");
        // A 256th distinct colour now lies inside the same box that exported above.
        world.setBlockState(new class_2338(255, 10, 0), block("colour255", 256));
        exportvox("colours 0 10 0 255 10 0");
        // Nothing was placed at heights 0 to 3, so this box holds only air.
        exportvox("air 0 0 0 3 3 3");
        // A level 1 source is refused with a syntax exception before any export runs, unlike the
        // level 2 source the helper uses.
        assertThrows(CommandSyntaxException.class, () -> dispatcher.execute("exportvox guest 0 10 0 1 10 0",
                new class_2168(world, 1, feedback::add, errors::add)));

        // Only fits was written, and the three refusals were reported through the error consumer
        // in the order they ran.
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
