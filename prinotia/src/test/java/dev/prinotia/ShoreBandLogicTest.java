package dev.prinotia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.prinotia.ShoreBandLogic.ShoreBandProfile;
import dev.prinotia.config.PrinoTiaConfig;
import org.junit.jupiter.api.Test;

/** Default config: depth 6, width 2, threshold 3, blend jitter 0.8 and fade 0.7 on. */
class ShoreBandLogicTest {

    private static final ShoreBandProfile THREE_BANDS = new ShoreBandProfile(3, 2.0, 6, 6);

    @Test
    void profileFitsBandsWithinDepth() {
        PrinoTiaConfig config = new PrinoTiaConfig();
        // Reach 0.8 + 0.7 rounds up to 2 blocks past the extent, capped at the depth.
        assertEquals(new ShoreBandProfile(1, 2.0, 2, 4), ShoreBandLogic.profileFor(1, 1.0, config));
        // Only three bands of width 2 fit in depth 6.
        assertEquals(new ShoreBandProfile(3, 2.0, 6, 6), ShoreBandLogic.profileFor(5, 1.0, config));
        assertEquals(new ShoreBandProfile(0, 1.0, 0, 0), ShoreBandLogic.profileFor(0, 1.0, config));

        config.setShorelineBandsEnabled(false);
        assertEquals(new ShoreBandProfile(1, 6.0, 6, 6), ShoreBandLogic.profileFor(3, 1.0, config));
    }

    @Test
    void depthMultiplierScalesBandWidth() {
        PrinoTiaConfig config = new PrinoTiaConfig();
        assertEquals(new ShoreBandProfile(3, 1.0, 3, 5), ShoreBandLogic.profileFor(3, 0.5, config));
        // One band wider than the depth is still kept, its extent capped at the depth.
        assertEquals(new ShoreBandProfile(1, 8.0, 6, 6), ShoreBandLogic.profileFor(3, 4.0, config));
        // A non-positive width falls back to 1 block.
        assertEquals(new ShoreBandProfile(3, 1.0, 3, 5), ShoreBandLogic.profileFor(3, 0.0, config));
    }

    @Test
    void waterSourceThresholdGatesBands() {
        PrinoTiaConfig config = new PrinoTiaConfig();
        assertEquals(ShoreBandLogic.NO_BAND, ShoreBandLogic.resolveBand(new ShorelineScan(1, 2), THREE_BANDS, 0, 0, config));
        assertEquals(1, ShoreBandLogic.resolveBand(new ShorelineScan(1, 3), THREE_BANDS, 0, 0, config));
        config.setShorelineWaterSourceThreshold(0);
        assertEquals(ShoreBandLogic.NO_BAND, ShoreBandLogic.resolveBand(ShorelineScan.none(), THREE_BANDS, 0, 0, config));
        assertEquals(ShoreBandLogic.NO_BAND,
                ShoreBandLogic.resolveBand(new ShorelineScan(1, 3), new ShoreBandProfile(0, 1.0, 0, 0), 0, 0, config));
    }

    @Test
    void bandFollowsDistanceAndEndsAfterTheLast() {
        PrinoTiaConfig config = new PrinoTiaConfig();
        int[] expected = {1, 1, 1, 2, 2, 3, 3, ShoreBandLogic.NO_BAND};
        for (int distance = 0; distance < expected.length; distance++) {
            assertEquals(expected[distance],
                    ShoreBandLogic.resolveBand(new ShorelineScan(distance, 3), THREE_BANDS, 0, 0, config), "distance " + distance);
        }
    }

    @Test
    void jitterAndDitherShiftTheDistance() {
        PrinoTiaConfig config = new PrinoTiaConfig();
        config.setShorelineBandBlendJitter(2.0);
        config.setShorelineFadeStrength(2.0);
        // Jitter at distance 3 of extent 6 is half of 2 blocks: 3 - 1 = 2, band 1.
        assertEquals(1, ShoreBandLogic.resolveBand(new ShorelineScan(3, 3), THREE_BANDS, -1, 0, config));
        // Dither moves by the full strength: 7 - 2 = 5 is band 3; 6 + 2 = 8 is past the last band.
        assertEquals(3, ShoreBandLogic.resolveBand(new ShorelineScan(7, 3), THREE_BANDS, 0, -1, config));
        assertEquals(ShoreBandLogic.NO_BAND, ShoreBandLogic.resolveBand(new ShorelineScan(6, 3), THREE_BANDS, 0, 1, config));
        // Pulled below band 1, clamped to band 1.
        assertEquals(1, ShoreBandLogic.resolveBand(new ShorelineScan(1, 3), THREE_BANDS, -1, -1, config));
        // Switched off, neither term moves the distance.
        config.setShorelineBandBlendEnabled(false);
        config.setShorelineFadeEnabled(false);
        assertEquals(2, ShoreBandLogic.resolveBand(new ShorelineScan(3, 3), THREE_BANDS, -1, -1, config));
    }
}
