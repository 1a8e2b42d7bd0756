package dev.prinotia.fabric;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Per-chunk block provenance: the packed block positions in one chunk whose
 * blocks a player placed, and the positions whose blocks the mod converted.
 *
 * <p>Consistency: the {@code with...} updates keep the two sets mutually
 * exclusive, so a position sits in at most one of them; an absent position is
 * just "unknown".
 */
public record ChunkProvenance(Set<Long> playerPlaced, Set<Long> modConverted) {

    /**
     * Shared "no data" value used when a chunk has no attachment.
     */
    public static final ChunkProvenance EMPTY = new ChunkProvenance(Set.of(), Set.of());

    /** Persisted as two optional lists of packed positions. */
    public static final Codec<ChunkProvenance> CODEC = RecordCodecBuilder.create(instance -> instance.group(Codec.LONG.listOf()
            .optionalFieldOf("player_placed", List.of())
            .forGetter(provenance -> List.copyOf(provenance.playerPlaced())), Codec.LONG.listOf()
            .optionalFieldOf("mod_converted", List.of())
            .forGetter(provenance -> List.copyOf(provenance.modConverted()))).apply(instance, (playerPlaced, modConverted) -> new ChunkProvenance(
            Set.copyOf(playerPlaced),
            Set.copyOf(modConverted))));

    /**
     * Both sets are copied and wrapped read-only, so later changes to the caller's sets cannot
     * reach the record. Record equality compares set contents, which the unchanged-write check in
     * the store depends on.
     */
    public ChunkProvenance {
        playerPlaced = Collections.unmodifiableSet(new HashSet<>(playerPlaced));
        modConverted = Collections.unmodifiableSet(new HashSet<>(modConverted));
    }

    public boolean isEmpty() {
        return playerPlaced.isEmpty() && modConverted.isEmpty();
    }

    public ChunkProvenance withPlayerPlaced(long packedPos) {
        // Adding to one set and removing from the other keeps the two sets mutually exclusive.
        return new ChunkProvenance(plus(playerPlaced, packedPos), minus(modConverted, packedPos));
    }

    public ChunkProvenance withModConverted(long packedPos) {
        return new ChunkProvenance(minus(playerPlaced, packedPos), plus(modConverted, packedPos));
    }

    public ChunkProvenance without(long packedPos) {
        return new ChunkProvenance(minus(playerPlaced, packedPos), minus(modConverted, packedPos));
    }

    public boolean tracks(long packedPos) {
        return playerPlaced.contains(packedPos) || modConverted.contains(packedPos);
    }

    /**
     * Always returns a new set, even when the value is already present. Equality then still holds
     * by content.
     */
    private static Set<Long> plus(Set<Long> set, long value) {
        Set<Long> updated = new HashSet<>(set);
        updated.add(value);
        return updated;
    }

    private static Set<Long> minus(Set<Long> set, long value) {
        if (!set.contains(value)) {
            // Absent values return the same set without copying.
            return set;
        }
        Set<Long> updated = new HashSet<>(set);
        updated.remove(value);
        return updated;
    }
}
