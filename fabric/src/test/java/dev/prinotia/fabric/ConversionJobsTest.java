/*
 * These tests start a real server through the host console, place blocks with console commands,
 * advance time with "tick" and then read the blocks back. Together they check the mod's world
 * behaviour: timed dirt-to-mud conversion, shoreline bands, drying out, player-placed protection,
 * the nearby-player gate, the master switch and chunk sweeps. Each test first sets the config,
 * because start reads it. Tick counts are cumulative within a test, so an assertion's expected
 * block depends on every earlier "tick" line in that test.
 */
package dev.prinotia.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.prinotia.config.PrinoTiaConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.chunk.LevelChunk;

import org.junit.jupiter.api.Test;

/** The world jobs, driven through the host console with the mod's mixins applied. */
class ConversionJobsTest extends HostTestSupport {

    /**
     * Reads the field on every call because HostTestSupport puts a fresh PrinoTiaConfig into
     * PrinoTiaFabric.CONFIG before each test, so a cached instance would point at an earlier
     * test's settings.
     */
    private static PrinoTiaConfig config() {
        return PrinoTiaFabric.CONFIG;
    }

    @Test
    void startMigratesTheConfigAndStopClearsPendingWork() throws IOException {
        // The start directory holds the v1 file that HostTestSupport wrote, with shorelineDepth 3
        // and dryOutTicks 40. After the entrypoints have run, the file must read version 3 with
        // depth 6 while the user's dry-out value of 40 is kept.
        JsonObject migrated = JsonParser.parseString(Files.readString(START_CONFIG_DIR.resolve("prinotia.json"))).getAsJsonObject();
        assertEquals(3, migrated.get("configVersion").getAsInt());
        assertEquals(6, migrated.get("shorelineDepth").getAsInt());
        assertEquals(40, migrated.get("dryOutTicks").getAsInt());

        start("minecraft:plains", 1);
        // Stopping right after the setblock leaves a pending job for (0, 62, 0). The second start
        // below must not act on it.
        run("setblock 0 63 0 minecraft:water", "stop");
        config().setChunkSweepEnabled(false);
        start("minecraft:plains", 1);
        // Water written straight into the section, so only a stale queue entry could reach it.
        LevelChunk chunk = level.getChunkSource().getChunkNow(0, 0);
        // (63 - minY) >> 4 picks the 16-high section that holds y = 63. For a minimum Y of -64
        // that is 127 >> 4 = 7. Writing through the section skips block updates and tick
        // scheduling.
        chunk.getSections()[(63 - level.getMinY()) >> 4].setBlockState(0, 63, 0, Blocks.WATER.defaultBlockState());
        run("tick 1");
        assertFalse(level.getBlockTicks().hasScheduledTick(new BlockPos(0, 62, 0), Blocks.DIRT));
        // -1 is the fallback for a missing attachment. Because the sweep is off, this shows that
        // no sweep stamped the chunk either.
        assertEquals(-1, chunk.getAttachedOrElse(ChunkSweep.SWEPT_AT_VERSION, -1), "no stale sweep");
    }

    @Test
    void waterTurnsDirtToMudAfterTheShortestDelay() {
        // Distinct base delays make each block's conversion tick show which rule applied.
        config().setWaterSourceConversionTicks(100);
        config().setAdjacentWaterConversionTicks(300);
        config().setEnclosedWaterConversionTicks(1000);
        start("minecraft:plains", 2);
        run("setblock 0 63 0 minecraft:water",
                "setblock 8 63 0 minecraft:water[level=2]",
                "setblock 0 62 8 minecraft:water",
                "setblock 9 62 8 minecraft:mud", "setblock 8 63 8 minecraft:water");
        // Flag 2 notifies no neighbour: only the water-change queue and its propagation reach this dirt.
        level.setBlock(new BlockPos(0, 63, 16), Blocks.WATER.defaultBlockState(), 2);

        // 84 + 1 = 85 ticks is 100 × (1 − 0.15) for the source above (8, 62, 8) with the mud
        // beside it at (9, 62, 8).
        run("tick 84");
        assertEquals(Blocks.DIRT, block(8, 62, 8));
        run("tick 1");
        assertEquals(Blocks.MUD, block(8, 62, 8), "one mud neighbour takes 15% off the source delay");
        // The running total reaches 100 here, the plain source delay for (0, 62, 0).
        run("tick 14");
        assertEquals(Blocks.DIRT, block(0, 62, 0));
        run("tick 1");
        assertEquals(Blocks.MUD, block(0, 62, 0), "source above");
        assertTrue(BlockProvenanceStore.isModConverted(level, new BlockPos(0, 62, 0)));
        assertTrue(level.getBlockState(new BlockPos(0, 62, 0)).getValue(BlockProvenanceProperties.MOD_CONVERTED));
        assertEquals(Blocks.DIRT, block(0, 62, 16));
        // At 101 ticks, one later than (0, 62, 0), because the flag-2 write is only picked up when
        // the queue first drains.
        run("tick 1");
        assertEquals(Blocks.MUD, block(0, 62, 16), "queued, then scheduled on the first drain");
        // The total reaches 200 ticks, twice the 100-tick source delay, for the level-2 flowing
        // water above (8, 62, 0).
        run("tick 98");
        assertEquals(Blocks.DIRT, block(8, 62, 0));
        run("tick 1");
        assertEquals(Blocks.MUD, block(8, 62, 0), "flowing water doubles the delay");
        // The total reaches 300 ticks, the adjacent delay, for the water source at (0, 62, 8)
        // beside (1, 62, 8).
        run("tick 99");
        assertEquals(Blocks.DIRT, block(1, 62, 8));
        run("tick 1");
        assertEquals(Blocks.MUD, block(1, 62, 8), "a source beside it");
    }

    @Test
    void pondGivesShoreBandsByDistanceAfterTheShorelineDelay() {
        config().setShorelineConversionTicks(100);
        config().setShorelineBandBlendEnabled(false);
        config().setShorelineFadeEnabled(false);
        start("minecraft:plains", 2);
        pond(0, 0);
        // At tick 50 the 100-tick shoreline delay has not yet passed. At tick 110 it has.
        run("tick 50");
        assertEquals(Blocks.GRASS_BLOCK, block(3, 63, 1));
        run("tick 60");
        // substring(10) drops the "minecraft:" prefix. The pond spans x 0 to 2, and with blend and
        // fade off the bands step by distance: two coarse dirt, two rooted dirt, then grass past
        // the last band.
        assertEquals("[coarse_dirt, coarse_dirt, rooted_dirt, rooted_dirt, grass_block]",
                IntStream.rangeClosed(3, 7).mapToObj(x -> block(x, 63, 1).toString().substring(10)).toList().toString());
        assertTrue(BlockProvenanceStore.isModConverted(level, new BlockPos(3, 63, 1)));
    }

    @Test
    void biomeTableGivesDesertSandButAPuddleStaysGrass() {
        config().setShorelineConversionTicks(20);
        config().setShorelineBandBlendEnabled(false);
        config().setShorelineFadeEnabled(false);
        start("minecraft:desert", 2);
        pond(0, 0);
        // A lone water source at (20, 63, 0) sits far from the pond, so only its own count matters
        // for its neighbour.
        run("setblock 20 63 0 minecraft:water", "tick 30");
        assertEquals(Blocks.GRASS_BLOCK, block(21, 63, 0), "one water source is below the threshold");
        assertEquals("minecraft:sand", block(4, 63, 1).toString());
        assertEquals(Blocks.GRASS_BLOCK, block(5, 63, 1), "desert bands are half as wide");
    }

    @Test
    void convertedMudDriesToCoarseDirtThenDirt() {
        config().setWaterSourceConversionTicks(10);
        config().setDryOutTicks(50);
        start("minecraft:plains", 1);
        // The water is removed as soon as the mud has formed at tick 10, so the 50-tick dry-out
        // count starts from there.
        run("setblock 0 63 0 minecraft:water", "tick 10", "setblock 0 63 0 minecraft:air", "tick 49");
        assertEquals(Blocks.MUD, block(0, 62, 0));
        run("tick 1");
        assertEquals(Blocks.COARSE_DIRT, block(0, 62, 0));
        // The next rung is scheduled by the next trigger, here a neighbour change.
        run("setblock 1 62 0 minecraft:stone", "tick 49");
        assertEquals(Blocks.COARSE_DIRT, block(0, 62, 0));
        run("tick 1");
        assertEquals(Blocks.DIRT, block(0, 62, 0));
    }

    @Test
    void playerPlacedDirtIsProtectedUntilItIsBroken() {
        config().setWaterSourceConversionTicks(10);
        start("minecraft:plains", 1);
        // Only (0, 62, 0) and (4, 62, 0) are refilled by the player. (8, 62, 0) keeps its
        // world-generated dirt and serves as the control.
        run("setblock 0 62 0 minecraft:air", "setblock 4 62 0 minecraft:air", "player Alex 2 64 0",
                "place Alex 0 62 0 minecraft:dirt", "place Alex 4 62 0 minecraft:dirt",
                "setblock 0 63 0 minecraft:water", "setblock 8 63 0 minecraft:water", "tick 20");
        assertEquals(Blocks.DIRT, block(0, 62, 0));
        assertEquals(Blocks.MUD, block(8, 62, 0), "dirt set without a player converts");

        // Turning the protection off affects only later triggers, so (4, 62, 0) is given its water
        // after the switch.
        config().setPreventPlayerPlacedConversionEnabled(false);
        run("setblock 4 63 0 minecraft:water", "tick 20");
        assertEquals(Blocks.MUD, block(4, 62, 0));

        assertTrue(BlockProvenanceStore.isPlayerPlaced(level, new BlockPos(0, 62, 0)));
        // Breaking the block clears its player-placed mark. A later dirt block in that spot would
        // then start unprotected.
        run("setblock 0 62 0 minecraft:air");
        assertFalse(BlockProvenanceStore.isPlayerPlaced(level, new BlockPos(0, 62, 0)));
    }

    @Test
    void aSubclassRegisteringItsOwnDefaultStateStartsUnflagged() {
        // An anonymous subclass that calls registerDefaultState itself, from
        // stateDefinition.any(). Both provenance properties must still read false.
        Block gravel = new Block(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace("gravel")))) {
            {
                registerDefaultState(stateDefinition.any());
            }
        };
        assertFalse(gravel.defaultBlockState().getValue(BlockProvenanceProperties.PLAYER_PLACED));
        assertFalse(gravel.defaultBlockState().getValue(BlockProvenanceProperties.MOD_CONVERTED));
    }

    @Test
    void heldBackUntilAPlayerComesInRange() {
        config().setRequirePlayerNearbyEnabled(true);
        config().setPlayerNearbyRangeBlocks(16);
        config().setWaterSourceConversionTicks(10);
        start("minecraft:plains", 1);
        // At x = 40 the player is 40 blocks out, outside the 16-block range, so the water source's
        // conversion is held back.
        run("player Alex 40 64 0", "setblock 0 63 0 minecraft:water", "tick 599");
        assertEquals(Blocks.DIRT, block(0, 62, 0));
        // The conversion happens on tick 600 counted from the water, once the player stands 4
        // blocks away.
        run("player Alex 4 64 0", "tick 1");
        assertEquals(Blocks.MUD, block(0, 62, 0), "the retry 600 ticks later finds the player");
    }

    @Test
    void masterSwitchStopsConversionAndRandomTicksCatchUpLater() {
        config().setModEnabled(false);
        config().setWaterSourceConversionTicks(1);
        start("minecraft:plains", 1);
        run("setblock 0 63 0 minecraft:water", "tick 100");
        assertEquals(Blocks.DIRT, block(0, 62, 0));
        // With the mod disabled, nothing is converted and no chunk is recorded as holding
        // converted blocks.
        assertTrue(BlockProvenanceStore.convertedChunks(level).isEmpty());

        config().setModEnabled(true);
        // Random ticks are not timed, so the loop polls in 100-tick steps. It gives up after 400
        // rounds (40,000 ticks) and leaves the assertion to fail.
        for (int i = 0; i < 400 && block(0, 62, 0) == Blocks.DIRT; i++) {
            run("tick 100");
        }
        assertEquals(Blocks.MUD, block(0, 62, 0), "random ticks alone schedule the wet dirt");
    }

    @Test
    void loadedChunkIsSweptOnceItsNeighboursAreLoaded() {
        config().setModEnabled(false);
        start("minecraft:plains", 0);
        // Radius 0 loads only chunk (0, 0). The water is placed while the mod is off, so no job
        // exists when the chunk is unloaded.
        run("setblock 5 63 5 minecraft:water", "tick 1", "unload 0 0");
        config().setModEnabled(true);
        run("load 0 0", "tick 1");
        BlockPos wetDirt = new BlockPos(5, 62, 5);
        // The reload alone does not sweep: the chunk's eight neighbours are not loaded yet.
        assertFalse(level.getBlockTicks().hasScheduledTick(wetDirt, Blocks.DIRT), "neighbours not loaded yet");
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                level.loadChunk(x, z);
            }
        }
        run("tick 1");
        assertTrue(level.getBlockTicks().hasScheduledTick(wetDirt, Blocks.DIRT));
        // After the sweep the chunk carries stamp 3 instead of the -1 fallback.
        assertEquals(3, level.getChunkSource().getChunkNow(0, 0).getAttachedOrElse(ChunkSweep.SWEPT_AT_VERSION, -1));
    }
}
