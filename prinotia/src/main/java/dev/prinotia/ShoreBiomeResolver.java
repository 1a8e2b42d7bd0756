package dev.prinotia;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Resolves per-biome shoreline settings from biome-keyed tables.
 *
 * <p>Lookup is a case-insensitive substring scan: the first table key contained in the biome
 * identifier wins.
 */
public final class ShoreBiomeResolver {

    private ShoreBiomeResolver() {
    }

    /**
     * Resolves the ordered shore-mud band blocks for one biome ID, falling back to a single
     * {@code defaultBlock} when nothing matches or the matched entry is null/empty.
     *
     * @param biomeId         the biome's registry identifier (case-insensitive)
     * @param biomeShoreBands map of biome-substring -> ordered block ids
     * @param defaultBlock    the block used when no {@code biomeShoreBands} key matches this
     *                        biome ID
     */
    public static List<String> resolveShoreBands(String biomeId, Map<String, List<String>> biomeShoreBands,
            String defaultBlock) {
        List<String> bands = resolve(biomeId, biomeShoreBands);
        // An empty matched list counts as unmatched. List.of rejects null, so defaultBlock must be
        // non-null.
        return bands != null && !bands.isEmpty() ? bands : List.of(defaultBlock);
    }

    /**
     * Resolves a biome's shoreline depth multiplier with the same substring matching as
     * {@link #resolveShoreBands}; an unmatched or non-positive entry falls back to {@code 1.0}.
     *
     * @param biomeId                        the biome's registry identifier (case-insensitive)
     * @param biomeShorelineDepthMultipliers map of biome-substring -> multiplier
     */
    public static double resolveDepthMultiplier(String biomeId, Map<String, Double> biomeShorelineDepthMultipliers) {
        Double multiplier = resolve(biomeId, biomeShorelineDepthMultipliers);
        // Zero or negative multipliers would collapse or invert the band width, so they fall back
        // to 1.0.
        return multiplier == null || multiplier <= 0.0 ? 1.0 : multiplier;
    }

    private static <T> T resolve(String biomeId, Map<String, T> table) {
        // Locale.ROOT keeps lowercasing independent of the default locale, for example Turkish
        // dotted and dotless i.
        String lowerBiomeId = biomeId.toLowerCase(Locale.ROOT);
        // The first match in the map's iteration order wins. When one key is contained in another,
        // the result depends on that order, so an ordered map is needed for stable results.
        for (Map.Entry<String, T> entry : table.entrySet()) {
            if (lowerBiomeId.contains(entry.getKey().toLowerCase(Locale.ROOT))) {
                return entry.getValue();
            }
        }
        return null;
    }
}
