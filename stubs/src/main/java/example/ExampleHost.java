// Stands in for the game and its Fabric loader: starts the mod and runs typed commands.
package example;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3620;
import net.minecraft.class_7923;

public final class ExampleHost {
    public static void main(String[] args) throws Exception {
        JsonObject entrypoints;
        try (Reader json = new InputStreamReader(
                ExampleHost.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(json).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        // Runs the main, client and fabric-datagen entrypoints in one process, in that order,
        // whereas Fabric Loader runs client entrypoints only on a client and datagen ones only in
        // a data-generation run.
        for (String kind : List.of("main", "client", "fabric-datagen")) {
            for (JsonElement name : entrypoints.getAsJsonArray(kind)) {
                Object entrypoint = Class.forName(name.getAsString()).getConstructor().newInstance();
                switch (kind) {
                    case "main" -> ((ModInitializer) entrypoint).onInitialize();
                    case "client" -> ((ClientModInitializer) entrypoint).onInitializeClient();
                    default -> ((DataGeneratorEntrypoint) entrypoint).onInitializeDataGenerator(new FabricDataGenerator());
                }
                System.out.println("Started " + kind + " entrypoint " + name.getAsString());
            }
        }

        CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
        // Passes null for the registry access, where Fabric API hands each callback a command
        // registry access.
        CommandRegistrationCallback.EVENT.fire(callback ->
                callback.register(dispatcher, null, class_2170.RegistrationEnvironment.DEDICATED));

        // A hut: a stone floor, oak plank walls with a glass window (map colour 0), a grass roof.
        class_3218 world = new class_3218();
        class_2680 stone = block("stone", 0x707070);
        class_2680 planks = block("oak_planks", 0x8F7748);
        class_2680 glass = block("glass", 0);
        class_2680 grass = block("grass_block", 0x7FB238);
        for (int x = 0; x < 5; x++) {
            for (int z = 0; z < 5; z++) {
                world.setBlockState(new class_2338(x, 64, z), stone);
                world.setBlockState(new class_2338(x, 67, z), grass);
                if (x % 4 == 0 || z % 4 == 0) {
                    world.setBlockState(new class_2338(x, 65, z), planks);
                    world.setBlockState(new class_2338(x, 66, z), x == 2 ? glass : planks);
                }
            }
        }
        System.out.println("A hut stands between 0 64 0 and 4 67 4; try: exportvox hut 0 64 0 4 67 4");

        class_2168 source = new class_2168(world, 4, System.out::println, System.err::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String command = line.strip().replaceFirst("^/", "");
            if (command.equals("stop")) {
                break;
            }
            if (command.isEmpty()) {
                continue;
            }
            try {
                dispatcher.execute(command, source);
            } catch (CommandSyntaxException e) {
                System.err.println(e.getMessage());
            }
        }
    }

    public static class_2680 block(String path, int mapColor) {
        return new class_2680(class_7923.field_41175.register(
                new class_2960("minecraft", path), new class_2248(new class_3620(mapColor))));
    }
}
