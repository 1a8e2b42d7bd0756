package dev.prinotia.fabric;

import dev.prinotia.config.PrinoTiaConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the mod as the stand-in host does: the loader's agent has applied the mixins, the
 * {@code main} entrypoints run once per test JVM (on a v1 config file), and each test gets a new
 * server driven through the host console.
 */
abstract class HostTestSupport {
    /** The config directory the mod was first started on, holding a v1 prinotia.json. */
    static final Path START_CONFIG_DIR;

    static {
        try {
            START_CONFIG_DIR = Files.createTempDirectory("prinotia-start");
            Files.writeString(START_CONFIG_DIR.resolve("prinotia.json"), "{\"shorelineDepth\": 3, \"dryOutTicks\": 40}");
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty("fabric.configDir", START_CONFIG_DIR.toString());
        FabricLoader.getInstance().invokeEntrypoints("main", ModInitializer.class, ModInitializer::onInitialize);
    }

    @TempDir
    Path configDir;
    final List<String> output = new ArrayList<>();
    Main host;
    ServerLevel level;

    @BeforeEach
    void freshConfig() {
        System.setProperty("fabric.configDir", configDir.toString());
        PrinoTiaFabric.CONFIG = new PrinoTiaConfig();
    }

    @AfterEach
    void stopServer() {
        if (host != null) {
            host.execute("stop");
        }
    }

    /** Starts a server with the chunks within {@code radius} of the origin loaded. */
    void start(String biome, int radius) {
        host = new Main(42L, biome, radius, output::add);
        level = host.server().overworld();
    }

    /** Runs console lines and returns what they printed. */
    List<String> run(String... lines) {
        output.clear();
        for (String line : lines) {
            host.execute(line);
        }
        return List.copyOf(output);
    }

    /** A 3x3 pond of water sources in the grass layer, from (x0, 63, z0). */
    void pond(int x0, int z0) {
        for (int x = x0; x < x0 + 3; x++) {
            for (int z = z0; z < z0 + 3; z++) {
                run("setblock " + x + " 63 " + z + " minecraft:water");
            }
        }
    }

    Block block(int x, int y, int z) {
        return level.getBlockState(new BlockPos(x, y, z)).getBlock();
    }
}
