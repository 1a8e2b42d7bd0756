package dev.prinotia;

import dev.prinotia.config.PrinoTiaConfig;

/**
 * Pure computation core for the layered shoreline bands. Uses no Minecraft types.
 *
 * <ul>
 *   <li>{@link #profileFor} turns the biome's band count, the biome shoreline depth multiplier,
 *       and the config into a concrete {@link ShoreBandProfile}: how many bands fit within the
 *       configured depth, how wide each band is in blocks, and how far the shore scan must
 *       reach.</li>
 *   <li>{@link #resolveBand} turns one {@link ShorelineScan} into a band index via the nearest
 *       water distance, offset by optional jitter and dither terms. Scans with fewer water
 *       contacts than {@code shorelineWaterSourceThreshold} resolve to {@link #NO_BAND}.</li>
 * </ul>
 */
public final class ShoreBandLogic {

    /** Band index meaning no band applies. */
    public static final int NO_BAND = 0;

    private ShoreBandLogic() {
    }

    /**
     * The resolved per-biome band layout.
     *
     * @param bandCount  how many bands apply here; 0 when the biome has no bands, in which case
     *                   nothing resolves to a band
     * @param bandWidth  effective width of one band in blocks (> 0)
     * @param extent     depth in blocks the bands cover, capped at the configured shoreline depth
     * @param scanRadius how far the shore scan must reach: {@code extent} plus the most blocks
     *                   jitter/dither could pull a cube "nearer" than its true distance, capped
     *                   at the configured depth
     */
    public record ShoreBandProfile(int bandCount, double bandWidth, int extent, int scanRadius) {
    }

    /**
     * Resolves the band layout for one biome.
     *
     * @param bandCount            how many shore-mud blocks the biome resolves to
     * @param biomeDepthMultiplier biome shoreline depth multiplier
     * @param config               runtime config
     */
    public static ShoreBandProfile profileFor(int bandCount, double biomeDepthMultiplier, PrinoTiaConfig config) {
        int depth = config.getShorelineDepth();
        if (!config.isShorelineBandsEnabled()) {
            // Bands off: one band across the full depth.
            return new ShoreBandProfile(1, Math.max(1, depth), depth, depth);
        }
        if (bandCount < 1) {
            // No bands to place: never resolves to a band.
            return new ShoreBandProfile(0, 1.0, 0, 0);
        }
        double width = effectiveBandWidth(config.getShorelineBandWidth(), biomeDepthMultiplier);
        // Never more bands than the biome has, nor more than fit within the depth; at least one.
        int bandsThatFit = Math.max(1, Math.min(bandCount, (int) Math.floor(depth / width)));
        // The cap applies when one band is forced wider than the depth. For example, depth 3 and
        // width 4 give ceil(4) = 4, capped to 3.
        int extent = Math.min(depth, (int) Math.ceil(bandsThatFit * width));
        return new ShoreBandProfile(bandsThatFit, width, extent, scanRadius(extent, depth, config));
    }

    /** Effective band width in blocks: the configured width scaled by the biome's depth multiplier. */
    private static double effectiveBandWidth(double bandWidth, double biomeDepthMultiplier) {
        double width = bandWidth * biomeDepthMultiplier;
        // A zero or negative product, from either factor, falls back to a 1-block width so the
        // band division stays valid.
        return width > 0.0 ? width : 1.0;
    }

    /**
     * Shore-scan reach: the band extent plus the most blocks the two noise terms (band jitter and
     * dither) can pull any one cube "nearer" than its true distance, capped at the configured
     * depth.
     */
    private static int scanRadius(int extent, int shorelineDepth, PrinoTiaConfig config) {
        double reach = 0.0;
        if (config.isShorelineBandBlendEnabled()) {
            // Negative amplitudes contribute nothing to reach.
            reach += Math.max(0.0, config.getShorelineBandBlendJitter());
        }
        if (config.isShorelineFadeEnabled()) {
            reach += Math.max(0.0, config.getShorelineFadeStrength());
        }
        // Fractional reach rounds up. For example, extent 5, jitter 1.5 and fade 0.7 give reach
        // 2.2, so 5 + 3 = 8, then capped at depth.
        return Math.min(shorelineDepth, extent + (int) Math.ceil(reach));
    }

    /**
     * Resolves the band a shore scan lands in.
     *
     * @param scan        the shore scan (nearest water distance + water contact count)
     * @param profile     this biome's band layout
     * @param jitterNoise signed noise for the distance jitter, scaled by the blend jitter
     *                    amplitude
     * @param ditherNoise signed noise for the dither term, scaled by the fade strength
     * @return the band index 1..{@code profile.bandCount()}, or {@link #NO_BAND}
     */
    public static int resolveBand(ShorelineScan scan, ShoreBandProfile profile,
            double jitterNoise, double ditherNoise, PrinoTiaConfig config) {
        // A bandCount-0 profile (biome without bands) always ends here.
        if (profile.bandCount() < 1 || !scan.hasWater()) {
            return NO_BAND;
        }
        // A count equal to the threshold still qualifies.
        if (scan.waterSourceCount() < config.getShorelineWaterSourceThreshold()) {
            return NO_BAND;
        }
        int distance = scan.nearestDistance();
        // Jitter grows with distance / extent, so it is zero at distance 0 and reaches the full
        // amplitude at the extent.
        double jittered = distance + jitterNoise * jitterAmplitude(distance, profile, config)
                + ditherNoise * ditherAmplitude(config);
        // Band 1 = nearest the water; anything pulled below band 1 is clamped to it.
        int band = (int) Math.floor((jittered - 0.5) / profile.bandWidth()) + 1;
        // The 0.5 offset rounds distances to blocks. With width 2, jittered 1 gives floor(0.25) +
        // 1 = 1 and jittered 3 gives floor(1.25) + 1 = 2.
        if (band < 1) {
            return 1;
        }
        // Past the last band means no band; it is not clamped to the last band.
        return band > profile.bandCount() ? NO_BAND : band;
    }

    /** Band-boundary jitter amplitude in blocks, growing with distance relative to the extent. */
    private static double jitterAmplitude(int distance, ShoreBandProfile profile, PrinoTiaConfig config) {
        // The extent check avoids dividing by zero.
        if (!config.isShorelineBandBlendEnabled() || profile.extent() < 1) {
            return 0.0;
        }
        // For example, jitter 2, distance 3 and extent 6 give an amplitude of 1 block.
        return config.getShorelineBandBlendJitter() * distance / profile.extent();
    }

    /** Dither amplitude in blocks from the shoreline fade strength. */
    private static double ditherAmplitude(PrinoTiaConfig config) {
        if (!config.isShorelineFadeEnabled()) {
            return 0.0;
        }
        return Math.max(0.0, config.getShorelineFadeStrength());
    }
}
