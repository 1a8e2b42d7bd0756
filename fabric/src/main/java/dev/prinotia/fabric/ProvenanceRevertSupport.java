package dev.prinotia.fabric;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;

/**
 * Undoes recorded mod conversions by setting the blocks back to plain dirt. It is used by the
 * revert and listing commands.
 */
public final class ProvenanceRevertSupport {

    /** The maximum number of recorded blocks that one revert will revert. */
    public static final int MAX_BLOCKS_PER_REVERT = 32_768;

    private ProvenanceRevertSupport() {
    }

    /**
     * The outcome of a single revert.
     *
     * @param blocks         blocks changed back to plain dirt
     * @param chunks         chunks that actually had something reverted
     * @param unloadedChunks recorded chunks skipped because they are not loaded
     * @param capped         true when the per-invocation block budget ran out
     */
    public record RevertSummary(int blocks, int chunks, int unloadedChunks, boolean capped) {
    }

    /**
     * One chunk with recorded conversions. {@code blocks} is the number of
     * recorded positions, or {@code -1} when the chunk is not loaded.
     */
    public record ConvertedChunkSummary(ChunkPos chunkPos, int blocks) {
        /** True if this chunk is currently loaded, so a count is known. */
        public boolean loaded() {
            return blocks >= 0;
        }
    }

    /**
     * Reverts recorded conversions in the chunks whose positions are
     * available, bounded by {@link #MAX_BLOCKS_PER_REVERT}. Chunks without
     * positions that are not loaded are counted as unloaded.
     *
     * <p>Each processed block also clears its provenance record, so a capped
     * revert can be re-run to work the remainder.</p>
     */
    public static RevertSummary revertLoadedChunks(ServerLevel level) {
        int blocks = 0;
        int chunks = 0;
        int unloadedChunks = 0;
        boolean capped = false;

        for (long packed : BlockProvenanceStore.convertedChunks(level)) {
            ChunkPos chunkPos = ChunkPos.unpack(packed);
            Set<Long> positions = BlockProvenanceStore.modConvertedPositions(level, chunkPos);
            // A chunk with no available positions counts as unloaded only if it really is not
            // loaded. A loaded chunk with an empty set adds to no counter.
            if (positions.isEmpty()) {
                if (level.getChunkSource().getChunkNow(chunkPos.x(), chunkPos.z()) == null) {
                    unloadedChunks++;
                }
                continue;
            }
            int revertedHere = 0;
            // Iterate a snapshot, since reverting clears entries from the recorded set.
            for (long packedPos : List.copyOf(positions)) {
                // The budget counts only blocks that actually changed. Positions that were already
                // dirt are cleared without using it up.
                if (blocks + revertedHere >= MAX_BLOCKS_PER_REVERT) {
                    capped = true;
                    break;
                }
                if (revertPosition(level, BlockPos.of(packedPos))) {
                    revertedHere++;
                }
            }
            // A chunk counts only if at least one block changed in it.
            if (revertedHere > 0) {
                blocks += revertedHere;
                chunks++;
            }
            // Once capped, the rest of this chunk and all later chunks keep their records, so the
            // next run continues from there.
            if (capped) {
                break;
            }
        }
        return new RevertSummary(blocks, chunks, unloadedChunks, capped);
    }

    /**
     * Sets a recorded position back to plain dirt, unless it already is
     * dirt, and clears its provenance.
     *
     * @return true if the block was changed to dirt
     */
    public static boolean revertPosition(ServerLevel level, BlockPos pos) {
        boolean changed = false;
        if (!level.getBlockState(pos).is(Blocks.DIRT)) {
            // Flag 3 notifies neighbours and sends the change to clients.
            level.setBlock(pos, Blocks.DIRT.defaultBlockState(), 3);
            changed = true;
        }
        // The record is cleared even when the block was already dirt, so stale entries do not
        // linger.
        BlockProvenanceStore.clear(level, pos);
        return changed;
    }

    /**
     * Every chunk with recorded conversions, ordered by chunk x then z.
     * {@code blocks} is {@code -1} for unloaded chunks.
     */
    public static List<ConvertedChunkSummary> convertedChunks(ServerLevel level) {
        List<ConvertedChunkSummary> summaries = new ArrayList<>();
        for (long packed : BlockProvenanceStore.convertedChunks(level)) {
            ChunkPos chunkPos = ChunkPos.unpack(packed);
            boolean loaded = level.getChunkSource().getChunkNow(chunkPos.x(), chunkPos.z()) != null;
            // An unloaded chunk reports -1 rather than 0, so it is never mistaken for a loaded
            // chunk with nothing recorded.
            summaries.add(new ConvertedChunkSummary(chunkPos, loaded ? BlockProvenanceStore.modConvertedPositions(level, chunkPos).size() : -1));
        }
        // Gives a stable listing ordered by x, then z, whatever order the store returns.
        summaries.sort(Comparator.comparingInt((ConvertedChunkSummary s) -> s.chunkPos().x())
                .thenComparingInt(s -> s.chunkPos().z()));
        return summaries;
    }
}
