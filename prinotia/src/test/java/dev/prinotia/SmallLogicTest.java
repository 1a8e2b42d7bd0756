/*
 * These tests cover three small pure helpers. ChunkSweepLogic decides whether a chunk is swept,
 * given flags, a stored stamp and a current version. ConversionNoise gives seeded, repeatable
 * noise values. ShoreBiomeResolver picks shore blocks and depth multipliers from a biome id by
 * substring match.
 */
package dev.prinotia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

/** Chunk sweep decision, conversion noise and biome table lookup. */
class SmallLogicTest {

    @Test
    void chunkSweepRespectsTogglesModeAndStamp() {
        // If either of the first two flags is false, no sweep happens, even for a chunk that was
        // never swept.
        assertFalse(ChunkSweepLogic.shouldSweep(false, true, true, ChunkSweepLogic.NEVER_SWEPT, 3));
        assertFalse(ChunkSweepLogic.shouldSweep(true, false, true, ChunkSweepLogic.NEVER_SWEPT, 3));
        // With the third flag on, a chunk is swept even when its stamp equals the current version.
        assertTrue(ChunkSweepLogic.shouldSweep(true, true, true, 3, 3));
        assertFalse(ChunkSweepLogic.shouldSweep(true, true, false, 3, 3));
        // With the third flag off, a sweep needs a missing stamp or one that differs from the
        // current version. Stamp 4 against version 3 is swept too, so the check is for a different
        // version, not only an older one.
        assertTrue(ChunkSweepLogic.shouldSweep(true, true, false, ChunkSweepLogic.NEVER_SWEPT, 3));
        assertTrue(ChunkSweepLogic.shouldSweep(true, true, false, 4, 3));
    }

    @Test
    void noiseIsDeterministicInRangeAndSeeded() {
        boolean seedMatters = false;
        // The grid samples 14 x values and 6 z values, 84 points in all.
        for (int x = -20; x <= 20; x += 3) {
            for (int z = -20; z <= 20; z += 7) {
                double patch = ConversionNoise.patchValue(42L, x, 64, z, 8.0);
                double speckle = ConversionNoise.speckleValue(42L, x, 64, z);
                assertEquals(patch, ConversionNoise.patchValue(42L, x, 64, z, 8.0));
                assertEquals(speckle, ConversionNoise.speckleValue(42L, x, 64, z));
                assertTrue(patch >= 0.0 && patch <= 1.0, "patch " + patch);
                assertTrue(speckle >= 0.0 && speckle < 1.0, "speckle " + speckle);
                // A non-positive scale is read as 1.
                assertEquals(ConversionNoise.patchValue(42L, x, 64, z, 1.0), ConversionNoise.patchValue(42L, x, 64, z, -2.0));
                // A different seed must change the speckle value at every point, but the patch
                // value only needs to differ at one point somewhere.
                seedMatters |= patch != ConversionNoise.patchValue(43L, x, 64, z, 8.0);
                assertNotEquals(speckle, ConversionNoise.speckleValue(43L, x, 64, z));
            }
        }
        assertTrue(seedMatters);
    }

    @Test
    void biomeTablesMatchFirstSubstringIgnoringCase() {
        // A LinkedHashMap keeps insertion order, which decides which key wins when a biome id
        // contains more than one key.
        Map<String, List<String>> bands = new LinkedHashMap<>();
        bands.put("snowy", List.of("minecraft:packed_ice"));
        bands.put("Taiga", List.of("minecraft:gravel"));
        bands.put("beach", List.of());
        // "SNOWY_taiga" contains both "snowy" and "taiga". The earlier key, "snowy", wins, matched
        // regardless of case.
        assertEquals(List.of("minecraft:packed_ice"), ShoreBiomeResolver.resolveShoreBands("minecraft:SNOWY_taiga", bands, "d"));
        assertEquals(List.of("minecraft:gravel"), ShoreBiomeResolver.resolveShoreBands("minecraft:old_growth_taiga", bands, "d"));
        // No match, or an empty matched entry, falls back to the default block.
        assertEquals(List.of("d"), ShoreBiomeResolver.resolveShoreBands("minecraft:plains", bands, "d"));
        // "beach" matches, but its empty list falls back to the default block.
        assertEquals(List.of("d"), ShoreBiomeResolver.resolveShoreBands("minecraft:beach", bands, "d"));

        Map<String, Double> multipliers = Map.of("desert", 0.5, "badlands", -1.0);
        assertEquals(0.5, ShoreBiomeResolver.resolveDepthMultiplier("minecraft:desert", multipliers));
        // A negative multiplier is replaced by 1.0, the same value an unmatched biome gets.
        assertEquals(1.0, ShoreBiomeResolver.resolveDepthMultiplier("minecraft:badlands", multipliers));
        assertEquals(1.0, ShoreBiomeResolver.resolveDepthMultiplier("minecraft:plains", multipliers));
    }
}
