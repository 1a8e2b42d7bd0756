package dev.prinotia.fabric;

import dev.prinotia.config.PrinoTiaConfig;
import dev.prinotia.config.PrinoTiaConfigIO;
import dev.prinotia.fabric.command.PrinoTiaCommand;

import java.io.IOException;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fabric entrypoint. Loads the config and wires the world hooks: commands,
 * chunk loading, per-level tick draining and server shutdown cleanup.
 */
public final class PrinoTiaFabric implements ModInitializer {

    public static final String MOD_ID = "prinotia";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /** Loaded once in onInitialize(); defaults until then or if loading fails. */
    public static PrinoTiaConfig CONFIG = new PrinoTiaConfig();

    @Override
    public void onInitialize() {
        try {
            // On IOException, CONFIG keeps the defaults it was initialised with. The file name is
            // fixed relative to the loader's config directory.
            CONFIG = PrinoTiaConfigIO.load(FabricLoader.getInstance().getConfigDir().resolve("prinotia.json"));
        } catch (IOException e) {
            LOGGER.warn("Failed to load prinotia.json, using defaults", e);
        }

        // Attachments are registered during initialisation, before any chunk-load or tick hook
        // below can touch them.
        BlockProvenanceStore.registerAttachments();
        ChunkSweep.registerAttachments();

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                PrinoTiaCommand.register(dispatcher));

        // Refresh the per-chunk provenance index and hand each loaded chunk
        // to the chunk sweep.
        ServerChunkEvents.CHUNK_LOAD.register((level, chunk, generated) -> {
            BlockProvenanceStore.refreshIndex(level, chunk);
            ChunkSweep.onChunkLoad(level, chunk);
        });

        // Drain queued water changes and pending sweep work at the end of
        // each level tick.
        ServerTickEvents.END_LEVEL_TICK.register(level -> {
            // Queued water changes run before the sweep in the same level tick. Both run after the
            // level's own tick work.
            WaterChangeQueue.drain(level);
            ChunkSweep.drain(level);
        });

        ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
            // These queues are static, so they are cleared on stop. Otherwise pending work would
            // carry over into the next server started in the same process.
            WaterChangeQueue.clear();
            ChunkSweep.clearPending();
        });
    }
}
