/*
 * These tests call MudConversionLogic's pure functions directly, with no world involved. They
 * cover the delays for water above, adjacent water and enclosed water, the rule for when a block
 * still counts as wet, and the decision to schedule drying out. The four constants name each
 * surrounding-water case as a flag for adjacent water plus a WaterAboveState for enclosed contact,
 * so every assertion reads as its case.
 */
package dev.prinotia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.prinotia.config.PrinoTiaConfig;
import org.junit.jupiter.api.Test;

class MudConversionLogicTest {

    private static final SurroundingWaterState DRY = new SurroundingWaterState(false, WaterAboveState.NONE);
    private static final SurroundingWaterState ADJACENT = new SurroundingWaterState(true, WaterAboveState.NONE);
    private static final SurroundingWaterState ENCLOSED_SOURCE = new SurroundingWaterState(false, WaterAboveState.SOURCE);
    private static final SurroundingWaterState ENCLOSED_FLOWING = new SurroundingWaterState(false, WaterAboveState.FLOWING);

    /**
     * The expected values below all follow base × flowing factor × (1 − min(mud neighbours × 0.1,
     * 0.5)). For example, 200 × 1.5 × 0.6 = 180 for four neighbours.
     */
    private static PrinoTiaConfig config() {
        PrinoTiaConfig config = new PrinoTiaConfig();
        config.setWaterSourceConversionTicks(200);
        config.setAdjacentWaterConversionTicks(400);
        config.setEnclosedWaterConversionTicks(100);
        config.setFlowingWaterMultiplier(1.5);
        config.setMudNeighborSpeedBonusPerNeighbor(0.1);
        config.setMudNeighborMaxSpeedBonus(0.5);
        return config;
    }

    @Test
    void waterAboveDelayScalesFlowingAndAppliesCappedMudBonus() {
        PrinoTiaConfig config = config();
        assertEquals(200, MudConversionLogic.delayTicksFor(WaterAboveState.SOURCE, 0, config));
        assertEquals(300, MudConversionLogic.delayTicksFor(WaterAboveState.FLOWING, 0, config));
        assertEquals(180, MudConversionLogic.delayTicksFor(WaterAboveState.FLOWING, 4, config));
        // Nine neighbours would give 0.9; the cap holds it at 0.5.
        assertEquals(150, MudConversionLogic.delayTicksFor(WaterAboveState.FLOWING, 9, config));
        // NONE has no delay of its own, so asking for one is rejected rather than given a default.
        assertThrows(IllegalArgumentException.class,
                () -> MudConversionLogic.delayTicksFor(WaterAboveState.NONE, 0, config));
    }

    @Test
    void fullBonusStillLeavesOneTick() {
        PrinoTiaConfig config = config();
        config.setMudNeighborMaxSpeedBonus(1.0);
        config.setMudNeighborSpeedBonusPerNeighbor(0.5);
        // The bonus of 2 × 0.5 = 1.0 reaches the cap and would make the delay 0. Each of the three
        // delay methods floors the result at one tick.
        assertEquals(1, MudConversionLogic.delayTicksFor(WaterAboveState.SOURCE, 2, config));
        assertEquals(1, MudConversionLogic.delayTicksForAdjacent(ADJACENT, 2, config));
        assertEquals(1, MudConversionLogic.delayTicksForEnclosed(ENCLOSED_SOURCE, 2, config));
    }

    @Test
    void adjacentAndEnclosedDelays() {
        PrinoTiaConfig config = config();
        // 400 × (1 − 2 × 0.1) = 320.
        assertEquals(320, MudConversionLogic.delayTicksForAdjacent(ADJACENT, 2, config));
        assertThrows(IllegalArgumentException.class, () -> MudConversionLogic.delayTicksForAdjacent(DRY, 0, config));

        assertEquals(100, MudConversionLogic.delayTicksForEnclosed(ENCLOSED_SOURCE, 0, config));
        // 100 × 1.5 × (1 − 0.1) = 135.
        assertEquals(135, MudConversionLogic.delayTicksForEnclosed(ENCLOSED_FLOWING, 1, config));
        assertThrows(IllegalArgumentException.class, () -> MudConversionLogic.delayTicksForEnclosed(DRY, 0, config));
    }

    @Test
    void stillWetWhileAnyEnabledTriggerHolds() {
        PrinoTiaConfig config = new PrinoTiaConfig();
        // The default config is used here. Any one of water above, the third argument, adjacent
        // water or enclosed contact is enough to count as wet.
        assertFalse(MudConversionLogic.isStillWet(WaterAboveState.NONE, DRY, false, config));
        assertTrue(MudConversionLogic.isStillWet(WaterAboveState.FLOWING, DRY, false, config));
        assertTrue(MudConversionLogic.isStillWet(WaterAboveState.NONE, DRY, true, config));
        assertTrue(MudConversionLogic.isStillWet(WaterAboveState.NONE, ADJACENT, false, config));
        assertTrue(MudConversionLogic.isStillWet(WaterAboveState.NONE, ENCLOSED_FLOWING, false, config));
        // A trigger switched off no longer counts as wet.
        config.setAdjacentConversionEnabled(false);
        config.setEnclosedConversionEnabled(false);
        // The same inputs that were wet above now read as dry once their trigger is switched off.
        assertFalse(MudConversionLogic.isStillWet(WaterAboveState.NONE, ADJACENT, false, config));
        assertFalse(MudConversionLogic.isStillWet(WaterAboveState.NONE, ENCLOSED_FLOWING, false, config));
    }

    @Test
    void dryOutNeedsEnabledConvertedAndDry() {
        // Only this combination of the three flags schedules drying out. Flipping any one of them
        // prevents it.
        assertTrue(MudConversionLogic.shouldScheduleDryOut(false, true, true));
        assertFalse(MudConversionLogic.shouldScheduleDryOut(true, true, true));
        assertFalse(MudConversionLogic.shouldScheduleDryOut(false, false, true));
        assertFalse(MudConversionLogic.shouldScheduleDryOut(false, true, false));
    }
}
