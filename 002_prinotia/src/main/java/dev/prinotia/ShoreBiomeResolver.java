package dev.prinotia;

import java.util.Locale;
import java.util.Map;

/**
 * Pure biome-id → shore-block resolution for shore blending. Kept free of
 * Minecraft types (operates on plain {@code String} biome ids and a
 * {@code Map}) so it is directly unit-testable.
 */
public final class ShoreBiomeResolver {

    private ShoreBiomeResolver() {
    }

    /**
     * Resolves the shore block for a biome: the first substring match
     * (case-insensitive) wins, so config entries such as "taiga" match
     * biome ids such as "minecraft:taiga" or "minecraft:old_taiga".
     * Falls back to {@code defaultBlock} when no key matches.
     */
    public static String resolveShoreBlock(
            String biomeId,
            Map<String, String> biomeShoreBlocks,
            String defaultBlock
    ) {
        // Locale.ROOT keeps case folding independent of the server's default locale.
        String lowerBiomeId = biomeId.toLowerCase(Locale.ROOT);

        // The map's iteration order decides which key wins when several match. Only an ordered map
        // such as LinkedHashMap gives a predictable winner.
        for (var entry : biomeShoreBlocks.entrySet()) {
            if (lowerBiomeId.contains(entry.getKey().toLowerCase(Locale.ROOT))) {
                return entry.getValue();
            }
        }

        // An empty map always yields defaultBlock.
        return defaultBlock;
    }
}
