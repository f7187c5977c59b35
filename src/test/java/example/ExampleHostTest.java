/*
 * Runs the host's console loop on scripted standard input and checks that the three entrypoints
 * listed in fabric.mod.json start and that one typed export writes its file.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class ExampleHostTest {
    @Test
    void startsTheModFromFabricModJsonAndExportsATypedSelection() throws Exception {
        File file = new File("vox/hut.vox");
        // Deleting the file first makes the closing isFile check prove that this run wrote it.
        file.delete();
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream("/exportvox hut 0 64 0 4 67 4\nstop\n".getBytes()));
        System.setOut(new PrintStream(printed, true));
        try {
            ExampleHost.main(new String[0]);
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        for (String expected : new String[] {"Started main entrypoint", "Started client entrypoint",
                "Started fabric-datagen entrypoint", "Exported .vox: hut"}) {
            assertTrue(printed.toString().contains(expected), expected);
        }
        assertTrue(file.isFile());
    }
}
