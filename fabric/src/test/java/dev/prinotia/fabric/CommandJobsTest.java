/*
 * Exercises the /prinotia commands, the config screen and chunk attachments against a hosted
 * server: each test calls start to build a world, run to execute console-style commands and
 * collect their reply lines, then checks blocks, the shared PrinoTiaFabric.CONFIG and
 * prinotia.json. Several tests rely on the config file not existing until a successful save writes
 * it.
 */
package dev.prinotia.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.prinotia.config.PrinoTiaConfig;
import dev.prinotia.config.PrinoTiaConfigIO;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.LevelChunk;

import org.junit.jupiter.api.Test;

/** Jobs 9 to 13: the /prinotia commands, the config screen and what survives a chunk unload. */
class CommandJobsTest extends HostTestSupport {
    /**
     * The dimension id that the converted and revert replies quote.
     */
    private static final String DIM = "minecraft:overworld";

    private Path configFile() {
        return configDir.resolve("prinotia.json");
    }

    /**
     * Reads the file back, so assertions check what was written to disk and not just the live
     * config.
     */
    private int savedShorelineDepth() throws IOException {
        return PrinoTiaConfigIO.load(configFile()).getShorelineDepth();
    }

    /** Water on the grass over chunks (0,0) (two sources), (1,0) and (0,1); the dirt below turns to mud. */
    private void convertThreeChunks() {
        // Shortens the conversion delay so the 20 ticks run below are enough for the dirt to turn
        // to mud.
        PrinoTiaFabric.CONFIG.setWaterSourceConversionTicks(5);
        start("minecraft:plains", 2);
        // x 17 falls in chunk 1 and z 17 in chunk (0,1), while x 1 and x 2 both sit in chunk
        // (0,0), giving that chunk two converted blocks and the others one each.
        run("setblock 1 63 1 minecraft:water", "setblock 2 63 1 minecraft:water",
                "setblock 17 63 1 minecraft:water", "setblock 1 63 17 minecraft:water", "tick 20");
        assertEquals(Blocks.MUD, block(1, 62, 1));
        assertEquals(Blocks.MUD, block(17, 62, 1));
        assertEquals(Blocks.MUD, block(1, 62, 17));
    }

    @Test
    void configSetGetListAppliesValidatesAndSaves() throws IOException {
        start("minecraft:plains", 1);
        // A successful set must agree in its reply, in memory and in the saved file.
        assertEquals(List.of("Set shorelineDepth = 4"), run("prinotia config set shorelineDepth 4"));
        assertEquals(4, PrinoTiaFabric.CONFIG.getShorelineDepth());
        assertEquals(4, savedShorelineDepth());
        // Snapshot of the file, used to show that a rejected set writes nothing.
        String saved = Files.readString(configFile());

        // 0 fails the setter's validation, so the reply is the setter's message and both the value
        // and the file stay as they were.
        assertEquals(List.of("shorelineDepth must be >= 1"), run("prinotia config set shorelineDepth 0"));
        assertEquals(4, PrinoTiaFabric.CONFIG.getShorelineDepth());
        assertEquals(saved, Files.readString(configFile()));
        assertEquals(List.of("shorelineDepth = 4"), run("prinotia config get shorelineDepth"));

        // The value contains ':', so it is passed quoted; the reply and the stored value have no
        // quotes.
        assertEquals(List.of("Set mudConversionTarget = minecraft:coarse_dirt"),
                run("prinotia config set mudConversionTarget \"minecraft:coarse_dirt\""));
        assertEquals("minecraft:coarse_dirt", PrinoTiaFabric.CONFIG.getMudConversionTarget());
        assertEquals("minecraft:coarse_dirt", PrinoTiaConfigIO.load(configFile()).getMudConversionTarget());

        List<String> list = run("prinotia config list");
        // 30 matches the number of knobs PrinoTiaCommand registers, and the distinct-name count
        // below checks that no name is listed twice.
        assertEquals(30, list.size());
        // Each line must be a name, " = ", then one token without spaces.
        assertTrue(list.stream().allMatch(line -> line.matches("\\w+ = \\S+")), list::toString);
        assertTrue(list.contains("shorelineDepth = 4"));
        assertTrue(list.contains("mudConversionTarget = minecraft:coarse_dirt"));
        assertEquals(30, list.stream().map(line -> line.split(" = ")[0]).distinct().count());
    }

    @Test
    void nonOperatorCannotRunPrinotia() {
        start("minecraft:plains", 1);
        // Permission level 0 fails the root's gamemaster requirement, so the whole tree is hidden:
        // the dispatcher answers "Unknown command" and returns 0.
        CommandSourceStack player = new CommandSourceStack(host.server(), level, 0, output::add);
        for (String command : List.of("prinotia config set shorelineDepth 4", "prinotia revert")) {
            output.clear();
            assertEquals(0, host.server().getCommands().performPrefixedCommand(player, command));
            assertEquals(List.of("Unknown command"), output);
        }
        // Still the default depth, and no file was ever written.
        assertEquals(6, PrinoTiaFabric.CONFIG.getShorelineDepth());
        assertFalse(Files.exists(configFile()));
    }

    @Test
    void convertedListsChunksByXThenZWithCounts() {
        convertThreeChunks();
        // Chunks are sorted by x, then z. A chunk's centre is chunk * 16 + 8, so chunk 1 gives 24.
        assertEquals(List.of(
                "3 chunk(s) with mod-converted blocks in " + DIM + " - teleport to one and run /prinotia revert:",
                "  chunk 0, 0 - centre 8 ~ 8 - 2 block(s)",
                "  chunk 0, 1 - centre 8 ~ 24 - 1 block(s)",
                "  chunk 1, 0 - centre 24 ~ 8 - 1 block(s)"), run("prinotia converted"));

        // An unloaded chunk keeps its entry, but its block count is replaced by "not loaded".
        List<String> afterUnload = run("unload 1 0", "prinotia converted");
        assertEquals("  chunk 1, 0 - centre 24 ~ 8 - not loaded", afterUnload.get(3));
    }

    @Test
    void revertRestoresDirtClearsRecordsAndReportsUnloadedChunks() {
        convertThreeChunks();
        PrinoTiaFabric.CONFIG.setModEnabled(false);
        // Chunk (0,0) gives 2 blocks and (0,1) gives 1, for 3 across 2 loaded chunks; the unloaded
        // chunk (1,0) is only reported as pending.
        assertEquals(List.of(
                "Reverted 3 block(s) to dirt across 2 loaded chunk(s) of " + DIM + ".",
                "1 more chunk(s) hold converted blocks but aren't loaded - /prinotia converted lists where they are."),
                run("unload 1 0", "prinotia revert"));
        assertEquals(Blocks.DIRT, block(1, 62, 1));
        assertEquals(Blocks.DIRT, block(2, 62, 1));
        assertEquals(Blocks.DIRT, block(1, 62, 17));
        assertFalse(BlockProvenanceStore.isModConverted(level, new BlockPos(1, 62, 1)));

        // Once the chunk is loaded again, a second revert finishes it.
        List<String> second = run("load 1 0", "prinotia revert");
        assertEquals("Reverted 1 block(s) to dirt across 1 loaded chunk(s) of " + DIM + ".", second.get(0));
        assertEquals(Blocks.DIRT, block(17, 62, 1));
        assertFalse(BlockProvenanceStore.isModConverted(level, new BlockPos(17, 62, 1)));
        assertEquals(List.of("No mod-converted blocks recorded in " + DIM + "."), run("prinotia converted"));
        // With every record cleared, both commands report that there is nothing left.
        assertEquals(List.of("Nothing to revert in " + DIM + "'s loaded chunks."), run("prinotia revert"));
    }

    @Test
    void revertStopsAtTheBlockLimitAndTheNextRunFinishes() {
        start("minecraft:plains", 6);
        PrinoTiaFabric.CONFIG.setModEnabled(false);
        // Mud over the whole y 62 layer of the 169 loaded chunks, each recorded as mod-converted.
        for (int cx = -6; cx <= 6; cx++) {
            for (int cz = -6; cz <= 6; cz++) {
                Set<Long> positions = new HashSet<>();
                for (int x = cx * 16; x < cx * 16 + 16; x++) {
                    for (int z = cz * 16; z < cz * 16 + 16; z++) {
                        BlockPos pos = new BlockPos(x, 62, z);
                        level.setBlock(pos, Blocks.MUD.defaultBlockState(), 0);
                        positions.add(pos.asLong());
                    }
                }
                LevelChunk chunk = level.getChunkSource().getChunkNow(cx, cz);
                chunk.setAttached(BlockProvenanceStore.PROVENANCE, new ChunkProvenance(Set.of(), positions));
                BlockProvenanceStore.refreshIndex(level, chunk);
            }
        }
        // 169 chunks of 16 × 16 columns give 43264 mud blocks.
        int total = 169 * 256;

        List<String> first = run("prinotia revert");
        // The first run is capped at 32768 blocks and adds the limit notice.
        assertTrue(first.get(0).startsWith("Reverted 32768 block(s) to dirt across "), first.get(0));
        assertEquals(List.of("Stopped at the 32768-block limit for one run - run /prinotia revert again to continue."),
                first.subList(1, first.size()));

        List<String> second = run("prinotia revert");
        // The second run does the remaining 43264 - 32768 = 10496 blocks, and its single line
        // shows that the limit was not reached.
        assertTrue(second.get(0).startsWith("Reverted " + (total - 32_768) + " block(s) to dirt across "), second.get(0));
        assertEquals(1, second.size());
        assertEquals(List.of("No mod-converted blocks recorded in " + DIM + "."), run("prinotia converted"));
        // -96 is the first block of chunk -6 and 111 is the last block of chunk 6, so both corners
        // of the area were reverted.
        assertEquals(Blocks.DIRT, block(-96, 62, -96));
        assertEquals(Blocks.DIRT, block(111, 62, 111));
    }

    @Test
    void screenShowsLiveValuesAndSaveSwapsAndWritesConfig() throws IOException {
        start("minecraft:plains", 1);
        PrinoTiaFabric.CONFIG.setShorelineDepth(5);
        PrinoTiaConfig before = PrinoTiaFabric.CONFIG;
        // Screen commands open the config screen and list its entries with their section labels
        // and live values.
        List<String> entries = run("screen open", "screen list");
        assertTrue(entries.contains("Shoreline | Shoreline depth = 5"), entries::toString);

        assertEquals(List.of("Saved."), run("screen set Shoreline depth=4", "screen save"));
        // Saving installs a new config object rather than changing the old one.
        assertNotSame(before, PrinoTiaFabric.CONFIG);
        assertEquals(4, PrinoTiaFabric.CONFIG.getShorelineDepth());
        assertEquals(4, savedShorelineDepth());
    }

    @Test
    void screenRefusesBlankBlockIdAndLeavingChangesNothing() throws IOException {
        start("minecraft:plains", 1);
        PrinoTiaConfig before = PrinoTiaFabric.CONFIG;
        // A blank block id is refused at save, and the message names the entry's label as well as
        // the setter's text.
        List<String> refused = run("screen open", "screen set Shoreline depth=4",
                "screen set Mud conversion target=", "screen save");
        assertEquals("Not saved: Mud conversion target: mudConversionTarget must not be blank",
                refused.get(refused.size() - 1));
        // Leaving the screen discards its edits, so the original instance and its defaults remain
        // and no file appears.
        run("screen leave", "screen open", "screen set Shoreline depth=3", "screen leave");
        assertSame(before, PrinoTiaFabric.CONFIG);
        assertEquals(6, before.getShorelineDepth());
        assertEquals("minecraft:mud", before.getMudConversionTarget());
        assertFalse(Files.exists(configFile()));
    }

    @Test
    void provenanceIndexAndSweepStampSurviveUnloadAndLoad() {
        PrinoTiaFabric.CONFIG.setWaterSourceConversionTicks(5);
        start("minecraft:plains", 1);
        run("setblock 1 63 1 minecraft:water", "tick 20");
        BlockPos mud = new BlockPos(1, 62, 1);
        assertTrue(BlockProvenanceStore.isModConverted(level, mud));
        // getAttachedOrElse yields -1 when the chunk has no stamp, so reading 3 shows the sweep
        // stamp is attached.
        assertEquals(3, level.getChunkSource().getChunkNow(0, 0).getAttachedOrElse(ChunkSweep.SWEPT_AT_VERSION, -1));

        // Unloading and reloading the chunk checks that both the provenance record and the stamp
        // persist with it.
        run("unload 0 0", "load 0 0");
        assertTrue(BlockProvenanceStore.isModConverted(level, mud));
        assertEquals(3, level.getChunkSource().getChunkNow(0, 0).getAttachedOrElse(ChunkSweep.SWEPT_AT_VERSION, -1));
        assertEquals("  chunk 0, 0 - centre 8 ~ 8 - 1 block(s)", run("prinotia converted").get(1));
    }
}
