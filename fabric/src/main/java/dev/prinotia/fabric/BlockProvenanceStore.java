package dev.prinotia.fabric;

import dev.prinotia.GlobalToggleLogic;
import dev.prinotia.ProvenanceLogic;
import dev.prinotia.config.PrinoTiaConfig;

import java.util.Set;
import java.util.function.UnaryOperator;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;

/**
 * Fabric adapter for block provenance.
 *
 * <p>Player-placed and mod-converted positions are stored per chunk in the persistent
 * {@link #PROVENANCE} attachment as long-packed block positions. A level-wide
 * {@link #CONVERTED_CHUNKS} index records which chunks hold at least one mod-converted block.
 * All reads and writes only touch chunks that are already loaded.
 */
public final class BlockProvenanceStore {

    /**
     * Per-chunk provenance, saved with the chunk. An empty value is removed rather than stored, so
     * a chunk with nothing tracked carries no attachment.
     */
    public static final AttachmentType<ChunkProvenance> PROVENANCE = AttachmentRegistry.createPersistent(
            Identifier.fromNamespaceAndPath("prinotia", "chunk_provenance"),
            ChunkProvenance.CODEC);

    /** Save-scoped index of chunks holding at least one mod-converted block. */
    public static final AttachmentType<ConvertedChunkIndex> CONVERTED_CHUNKS = AttachmentRegistry.createPersistent(
            Identifier.fromNamespaceAndPath("prinotia", "converted_chunks"),
            ConvertedChunkIndex.CODEC);

    private BlockProvenanceStore() {}

    /**
     * Reads from an unloaded chunk fall back to the empty provenance, so this and isModConverted
     * return false there without loading it.
     */
    public static boolean isPlayerPlaced(ServerLevel level, BlockPos pos) {
        return read(level, pos).playerPlaced().contains(pos.asLong());
    }

    public static boolean isModConverted(ServerLevel level, BlockPos pos) {
        return read(level, pos).modConverted().contains(pos.asLong());
    }

    /** Records a player placement. No-op when tracking writes are suppressed by the config. */
    public static void markPlayerPlaced(ServerLevel level, BlockPos pos, PrinoTiaConfig config) {
        if (isTrackingSuppressed(config)) {
            return;
        }
        update(level, pos, provenance -> provenance.withPlayerPlaced(pos.asLong()));
    }

    /** Records a mod conversion. No-op when tracking writes are suppressed by the config. */
    public static void markModConverted(ServerLevel level, BlockPos pos, PrinoTiaConfig config) {
        if (isTrackingSuppressed(config)) {
            return;
        }
        update(level, pos, provenance -> provenance.withModConverted(pos.asLong()));
    }

    /** Calling this loads the class, which runs the static attachment registrations above. */
    public static void registerAttachments() {
    }

    /** Drops the position from its chunk's provenance, if that chunk is loaded and tracks it. */
    public static void clear(ServerLevel level, BlockPos pos) {
        long packed = pos.asLong();
        // Never triggers a chunk load.
        LevelChunk loaded = chunkIfLoaded(level, pos);
        if (loaded == null) {
            return;
        }
        ChunkProvenance current = loaded.getAttachedOrElse(PROVENANCE, ChunkProvenance.EMPTY);
        if (!current.tracks(packed)) {
            return;
        }
        // Goes through setOrRemove so the level index is kept in step. Removing a chunk's last
        // mod-converted position drops the chunk from CONVERTED_CHUNKS. Unlike the mark methods,
        // this ignores the config.
        setOrRemove(level, loaded, current.without(packed));
    }

    /** The save-scoped index's chunk set (unmodifiable view). */
    public static Set<Long> convertedChunks(ServerLevel level) {
        return level.getAttachedOrElse(CONVERTED_CHUNKS, ConvertedChunkIndex.EMPTY).chunks();
    }

    /**
     * The long-packed positions holding mod-converted blocks in an already-loaded chunk,
     * read from that chunk's own {@link #PROVENANCE}. Empty when the chunk is not loaded.
     */
    public static Set<Long> modConvertedPositions(ServerLevel level, ChunkPos chunkPos) {
        // getChunkNow returns null for a chunk that is not loaded, and never loads it.
        LevelChunk chunk = level.getChunkSource().getChunkNow(chunkPos.x(), chunkPos.z());
        if (chunk == null) {
            return Set.of();
        }
        return chunk.getAttachedOrElse(PROVENANCE, ChunkProvenance.EMPTY).modConverted();
    }

    /** Re-derives one loaded chunk's entry in {@link #CONVERTED_CHUNKS} from its {@link #PROVENANCE}. */
    public static void refreshIndex(ServerLevel level, LevelChunk chunk) {
        // Rewrites only this chunk's index entry to match its stored provenance, so an entry that
        // disagrees with the chunk's data is corrected here.
        boolean hasConvertedBlocks = !chunk.getAttachedOrElse(PROVENANCE, ChunkProvenance.EMPTY)
                .modConverted().isEmpty();
        indexChunk(level, chunk.getPos(), hasConvertedBlocks);
    }

    private static boolean isTrackingSuppressed(PrinoTiaConfig config) {
        // Either gate alone suppresses writes: a disabled mod or disabled provenance tracking.
        return GlobalToggleLogic.shouldSkipProvenanceWrites(config.isModEnabled())
                || !ProvenanceLogic.shouldTrackConversion(config.isProvenanceTrackingEnabled());
    }

    private static ChunkProvenance read(ServerLevel level, BlockPos pos) {
        LevelChunk chunk = chunkIfLoaded(level, pos);
        return chunk == null ? ChunkProvenance.EMPTY : chunk.getAttachedOrElse(PROVENANCE, ChunkProvenance.EMPTY);
    }

    private static void update(ServerLevel level, BlockPos pos, UnaryOperator<ChunkProvenance> mutator) {
        LevelChunk chunk = chunkIfLoaded(level, pos);
        if (chunk == null) {
            // Writes only target loaded chunks; a miss is a no-op.
            return;
        }
        ChunkProvenance current = chunk.getAttachedOrElse(PROVENANCE, ChunkProvenance.EMPTY);
        ChunkProvenance updated = mutator.apply(current);
        // An equal result skips both the attachment write and the index update, for example when
        // marking a position that is already tracked.
        if (!updated.equals(current)) {
            setOrRemove(level, chunk, updated);
        }
    }

    private static void setOrRemove(ServerLevel level, LevelChunk chunk, ChunkProvenance updated) {
        if (updated.isEmpty()) {
            chunk.removeAttached(PROVENANCE);
        } else {
            chunk.setAttached(PROVENANCE, updated);
        }
        // Only mod-converted entries decide index membership. A chunk holding only player-placed
        // positions is kept out of the index.
        indexChunk(level, chunk.getPos(), !updated.modConverted().isEmpty());
    }

    private static void indexChunk(ServerLevel level, ChunkPos chunkPos, boolean hasConvertedBlocks) {
        // Copy-on-write: the stored index value is never mutated in place.
        ConvertedChunkIndex index = level.getAttachedOrElse(CONVERTED_CHUNKS, ConvertedChunkIndex.EMPTY);
        ConvertedChunkIndex updated = hasConvertedBlocks
                ? index.with(chunkPos.pack())
                : index.without(chunkPos.pack());
        // An identity check is enough because with and without return the same instance when
        // nothing changes, so an unchanged index is never written back.
        if (updated == index) {
            return;
        }
        if (updated.isEmpty()) {
            level.removeAttached(CONVERTED_CHUNKS);
        } else {
            level.setAttached(CONVERTED_CHUNKS, updated);
        }
    }

    /** Returns the chunk containing {@code pos} only if it is already loaded; never loads one. */
    private static LevelChunk chunkIfLoaded(ServerLevel level, BlockPos pos) {
        // An arithmetic shift floors toward negative infinity. Block x 31 maps to chunk 1, and x
        // -1 maps to chunk -1, not 0.
        return level.getChunkSource().getChunkNow(pos.getX() >> 4, pos.getZ() >> 4);
    }
}
