package dev.prinotia;

import dev.prinotia.config.PrinoTiaConfig;

/**
 * Pure decision logic for the mud conversion chain.
 *
 * <p>Keeps the conversion rules free of any Minecraft types.
 */
public final class MudConversionLogic {

    private MudConversionLogic() {
    }

    // ---------------------------------------------------------------------------------------
    // Water above
    // ---------------------------------------------------------------------------------------

    /**
     * Whether a cube with the given water-above state should schedule a conversion tick.
     * A cube with no water above it is ignored entirely.
     */
    public static boolean shouldSchedule(WaterAboveState state) {
        // SOURCE and FLOWING both schedule; only NONE is ignored.
        return state != WaterAboveState.NONE;
    }

    /**
     * The conversion delay, in ticks, for the given water-above state and neighbouring mud count.
     * Flowing water scales the source delay by the flowing-water multiplier.
     */
    public static int delayTicksFor(WaterAboveState state, int mudNeighborCount, PrinoTiaConfig config) {
        // NONE throws, so callers must check shouldSchedule first.
        int base = switch (state) {
            case SOURCE -> config.getWaterSourceConversionTicks();
            // The flowing base is rounded before the bonus is applied. For example, 200 source
            // ticks with multiplier 1.5 gives 300.
            case FLOWING -> (int) Math.round(config.getWaterSourceConversionTicks() * config.getFlowingWaterMultiplier());
            case NONE -> throw new IllegalArgumentException("No delay applies when there is no water above");
        };
        // Neighbouring mud shortens the delay, up to the configured maximum bonus.
        double bonus = Math.min(config.getMudNeighborMaxSpeedBonus(),
                mudNeighborCount * config.getMudNeighborSpeedBonusPerNeighbor());
        // The floor of 1 tick covers a bonus of 1.0 or more, which would otherwise give zero or
        // negative delays. For example, base 300 with 4 neighbours at 0.1 each (cap 0.5) gives 300
        // * 0.6 = 180.
        return Math.max(1, (int) Math.round(base * (1.0 - bonus)));
    }

    /**
     * Re-checks conversion eligibility at the moment the scheduled tick fires, keyed on the
     * water-above state alone.
     */
    public static boolean shouldConvert(WaterAboveState stateAtFireTime) {
        // This is the same test as shouldSchedule, so a cube whose water vanished before the tick
        // fires does not convert. A switch between source and flowing still converts.
        return stateAtFireTime != WaterAboveState.NONE;
    }

    // ---------------------------------------------------------------------------------------
    // Horizontal water source
    // ---------------------------------------------------------------------------------------

    /**
     * Whether a cube with the given surrounding-water state should schedule a horizontal
     * conversion tick. Requires the adjacency toggle and direct horizontal contact with a water
     * source.
     */
    public static boolean shouldScheduleAdjacent(SurroundingWaterState state, boolean adjacentConversionEnabled) {
        // Horizontal contact is yes or no. Unlike water above, there is no flowing variant and no
        // multiplier.
        return adjacentConversionEnabled && state.adjacentToWaterSource();
    }

    /**
     * The conversion delay, in ticks, for a cube next to a water source, shortened by the same
     * neighbouring-mud bonus used by the other triggers.
     */
    public static int delayTicksForAdjacent(
            SurroundingWaterState state, int mudNeighborCount, PrinoTiaConfig config) {
        // This is a precondition: call only when shouldScheduleAdjacent held.
        if (!state.adjacentToWaterSource()) {
            throw new IllegalArgumentException("No delay applies when not adjacent to a water source");
        }
        double bonus = Math.min(config.getMudNeighborMaxSpeedBonus(),
                mudNeighborCount * config.getMudNeighborSpeedBonusPerNeighbor());
        // For example, 400 adjacent ticks with a 0.25 bonus gives 300; the result is never below
        // 1.
        return Math.max(1, (int) Math.round(config.getAdjacentWaterConversionTicks() * (1.0 - bonus)));
    }

    /**
     * Re-checks eligibility at the moment the adjacency tick fires. The adjacency toggle is
     * re-read here so disabling it retires already-scheduled ticks.
     */
    public static boolean shouldConvertAdjacent(SurroundingWaterState stateAtFireTime, boolean adjacentConversionEnabled) {
        // Delegating keeps the schedule rule and the fire-time rule identical.
        return shouldScheduleAdjacent(stateAtFireTime, adjacentConversionEnabled);
    }

    // ---------------------------------------------------------------------------------------
    // Enclosed water
    // ---------------------------------------------------------------------------------------

    /**
     * Whether a cube with the given surrounding-water state should schedule the enclosed
     * conversion path.
     */
    public static boolean shouldScheduleEnclosed(SurroundingWaterState state, boolean enclosedConversionEnabled) {
        // Flowing enclosed water qualifies as well as a source.
        return enclosedConversionEnabled && state.enclosedWaterContact() != WaterAboveState.NONE;
    }

    /**
     * The conversion delay, in ticks, for enclosed water contact. A source uses the enclosed
     * delay; flowing water scales it by the flowing-water multiplier. Neighbouring mud shortens
     * the delay through the same bonus used by the other triggers.
     */
    public static int delayTicksForEnclosed(
            SurroundingWaterState state, int mudNeighborCount, PrinoTiaConfig config) {
        // NONE throws, so call this only after shouldScheduleEnclosed returned true.
        int base = switch (state.enclosedWaterContact()) {
            case SOURCE -> config.getEnclosedWaterConversionTicks();
            case FLOWING -> (int) Math.round(config.getEnclosedWaterConversionTicks()
                    * config.getFlowingWaterMultiplier());
            case NONE -> throw new IllegalArgumentException(
                    "No delay applies when there is no enclosed water contact");
        };
        double bonus = Math.min(config.getMudNeighborMaxSpeedBonus(),
                mudNeighborCount * config.getMudNeighborSpeedBonusPerNeighbor());
        return Math.max(1, (int) Math.round(base * (1.0 - bonus)));
    }

    /**
     * Re-checks eligibility at the moment the enclosed tick fires. The enclosed toggle is re-read
     * here so disabling it retires already-scheduled ticks.
     */
    public static boolean shouldConvertEnclosed(SurroundingWaterState stateAtFireTime, boolean enclosedConversionEnabled) {
        return shouldScheduleEnclosed(stateAtFireTime, enclosedConversionEnabled);
    }

    // ---------------------------------------------------------------------------------------
    // Shoreline
    // ---------------------------------------------------------------------------------------

    /**
     * Whether a shoreline cube converts: the toggle must be on, the cube must see the sky, and it
     * must lie in a shoreline band.
     */
    public static boolean shouldConvertShoreline(int band, boolean shorelineConversionEnabled, boolean canSeeSky) {
        // NO_BAND (0) means the cube lies outside every band; resolveBand decides that.
        return shorelineConversionEnabled && canSeeSky && band != ShoreBandLogic.NO_BAND;
    }

    // ---------------------------------------------------------------------------------------
    // Dry-out
    // ---------------------------------------------------------------------------------------

    /** Whether any conversion trigger still applies to the cube. */
    public static boolean isStillWet(WaterAboveState waterAbove, SurroundingWaterState surrounding,
            boolean shorelineQualifies, PrinoTiaConfig config) {
        // Toggles are read from config on every call, so switching a trigger off can make a cube
        // count as dry. Shoreline eligibility is passed in already computed.
        return shouldConvert(waterAbove)
                || shouldConvertAdjacent(surrounding, config.isAdjacentConversionEnabled())
                || shouldConvertEnclosed(surrounding, config.isEnclosedConversionEnabled())
                || shorelineQualifies;
    }

    /**
     * Whether a converted cube should be scheduled to dry out.
     *
     * <p>All of these must hold:
     * <ul>
     *   <li>dry-out is enabled in config</li>
     *   <li>the cube was marked {@code modConverted}</li>
     *   <li>the cube is no longer wet</li>
     * </ul>
     */
    public static boolean shouldScheduleDryOut(
            boolean stillWet,
            boolean modConverted,
            boolean dryOutEnabled) {
        // Only cubes this mod marked as converted ever dry out; other blocks are never reverted.
        return dryOutEnabled
                && modConverted
                && !stillWet;
    }

    /** Re-checks the same predicate at the moment the dry-out tick fires. */
    public static boolean shouldDryOut(boolean stillWetAtFireTime, boolean modConverted, boolean dryOutEnabled) {
        // Wetness is re-evaluated when the tick fires, so water that returned after scheduling
        // cancels the dry-out.
        return shouldScheduleDryOut(stillWetAtFireTime, modConverted, dryOutEnabled);
    }

    /** Delay before a dry-out tick, in ticks. */
    public static int delayTicksForDryOut(PrinoTiaConfig config) {
        // Unlike the conversion delays, there is no neighbour bonus and no 1-tick floor; the
        // configured value is returned as is.
        return config.getDryOutTicks();
    }
}
