package dev.prinotia.fabric;

import com.mojang.serialization.Codec;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Immutable index of packed chunk positions holding at least one mod-converted block,
 * persisted as a list of longs.
 */
public record ConvertedChunkIndex(Set<Long> chunks) {

    public static final ConvertedChunkIndex EMPTY = new ConvertedChunkIndex(Set.of());

    /**
     * Set.copyOf drops duplicate entries from a saved list. The saved order follows set iteration
     * and carries no meaning.
     */
    public static final Codec<ConvertedChunkIndex> CODEC = Codec.LONG.listOf()
            .xmap(list -> new ConvertedChunkIndex(Set.copyOf(list)),
                    index -> List.copyOf(index.chunks()));

    /**
     * Copies into a fresh set and wraps it, so later changes to the caller's set do not reach this
     * index and chunks() cannot be modified.
     */
    public ConvertedChunkIndex {
        chunks = Collections.unmodifiableSet(new HashSet<>(chunks));
    }

    public boolean isEmpty() {
        return chunks.isEmpty();
    }

    public boolean contains(long packedChunkPos) {
        return chunks.contains(packedChunkPos);
    }

    /** Returns a new index including the chunk, or this instance when already present. */
    public ConvertedChunkIndex with(long packedChunkPos) {
        if (chunks.contains(packedChunkPos)) {
            // Returning this lets callers detect "no change" by identity, which
            // BlockProvenanceStore.indexChunk relies on.
            return this;
        }
        Set<Long> next = new HashSet<>(chunks);
        next.add(packedChunkPos);
        return new ConvertedChunkIndex(next);
    }

    /** Returns a new index without the chunk, or this instance when absent. */
    public ConvertedChunkIndex without(long packedChunkPos) {
        if (!chunks.contains(packedChunkPos)) {
            return this;
        }
        Set<Long> next = new HashSet<>(chunks);
        next.remove(packedChunkPos);
        return new ConvertedChunkIndex(next);
    }
}
