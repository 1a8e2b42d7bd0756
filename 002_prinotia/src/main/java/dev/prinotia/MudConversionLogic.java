package dev.prinotia;

import dev.prinotia.config.PrinoTiaConfig;

/**
 * Pure decision logic for muddifying, kept free of Minecraft types so it is
 * unit-testable.
 *
 * <p>Dirt submerged in a water <em>source</em> block turns to mud. Flowing
 * water above only counts at a configurable multiplier against the normal
 * delay, and does NOT cancel a scheduled conversion.
 */
public final class MudConversionLogic {

    private MudConversionLogic() {
    }

    /** Decide whether a mud conversion should be scheduled at all. */
    public static boolean shouldSchedule(WaterAboveState state) {
        // Flowing water schedules too, not only a source block. Its slower pace comes from
        // delayTicksFor, not from refusing to schedule.
        return state != WaterAboveState.NONE;
    }

    /**
     * The number of ticks to wait before firing, based on what the block
     * above contains, reduced by contact with existing mud.
     */
    public static int delayTicksFor(
            WaterAboveState state,
            int mudNeighborCount,
            PrinoTiaConfig config
    ) {
        // The switch must cover every WaterAboveState constant, so adding a constant needs a new
        // case here.
        int baseDelay = switch (state) {
            case SOURCE -> config.getWaterSourceConversionTicks();
            // With defaults, 6000 * 2.0 = 12000 ticks, so flowing water takes twice as long. A
            // multiplier below 1 makes flowing faster than source.
            case FLOWING -> (int) Math.round(
                    config.getWaterSourceConversionTicks() * config.getFlowingWaterMultiplier());
            // Callers must check shouldSchedule first. NONE never has a delay.
            case NONE -> throw new IllegalArgumentException(
                    "No delay applies when there is no water above");
        };

        // The bonus grows linearly per mud neighbor and is capped. With defaults, 3 neighbors give
        // 0.45, and 5 or more hit the 0.75 cap. The config keeps the cap within [0, 1], so (1 -
        // ratio) is never negative.
        double reductionRatio = Math.min(
                config.getMudNeighborMaxSpeedBonus(),
                mudNeighborCount * config.getMudNeighborSpeedBonusPerNeighbor()
        );

        // The result is at least 1 tick even with 0 configured ticks or a full bonus. Example:
        // 6000 * (1 - 0.45) = 3300 ticks.
        return Math.max(1, (int) Math.round(baseDelay * (1.0 - reductionRatio)));
    }

    /**
     * Re-check at fire-time: convert only when there is still some water
     * above. Flowing water counts here — the scheduled conversion is not
     * cancelled just because the column is flowing instead of source-fed.
     */
    public static boolean shouldConvert(WaterAboveState stateAtFireTime) {
        // This is the same test as shouldSchedule, so a source that turns into flowing water
        // before firing still converts.
        return stateAtFireTime != WaterAboveState.NONE;
    }

    /**
     * Decide whether adjacent conversion should be scheduled for this
     * surface block. Only when the feature is enabled and the block is
     * adjacent to a water source.
     */
    public static boolean shouldScheduleAdjacent(
            SurroundingWaterState state,
            boolean adjacentConversionEnabled
    ) {
        // When the feature is off, the state is never read.
        return adjacentConversionEnabled && state.adjacentToWaterSource();
    }

    /**
     * Ticks to wait before firing an adjacent-conversion task, reduced by
     * contact with existing mud (same neighbor bonus as the other rules).
     */
    public static int delayTicksForAdjacent(
            SurroundingWaterState state,
            int mudNeighborCount,
            PrinoTiaConfig config
    ) {
        // Callers must check shouldScheduleAdjacent first.
        if (!state.adjacentToWaterSource()) {
            throw new IllegalArgumentException("No delay applies when not adjacent to a water source");
        }

        double reductionRatio = Math.min(
                config.getMudNeighborMaxSpeedBonus(),
                mudNeighborCount * config.getMudNeighborSpeedBonusPerNeighbor()
        );

        // Adjacent conversion has no flowing multiplier. Only source adjacency reaches here, so
        // the base is always adjacentWaterConversionTicks.
        return Math.max(1, (int) Math.round(
                config.getAdjacentWaterConversionTicks() * (1.0 - reductionRatio)
        ));
    }

    /**
     * Re-check at fire-time: convert only if the block is still adjacent
     * to a water source.
     */
    public static boolean shouldConvertAdjacent(
            SurroundingWaterState stateAtFireTime,
            boolean adjacentConversionEnabled
    ) {
        // This repeats the scheduling rule at fire-time. Disabling the feature or losing the
        // source after scheduling stops the conversion.
        return shouldScheduleAdjacent(stateAtFireTime, adjacentConversionEnabled);
    }

    /**
     * Decide whether enclosed (buried) conversion should be scheduled for
     * this surface block. Only when the feature is enabled and the block has
     * some enclosed water contact — see
     * {@link SurroundingWaterState#enclosedWaterContact()}.
     */
    public static boolean shouldScheduleEnclosed(
            SurroundingWaterState state,
            boolean enclosedConversionEnabled
    ) {
        // SOURCE and FLOWING contact both qualify. Only NONE is excluded.
        return enclosedConversionEnabled && state.enclosedWaterContact() != WaterAboveState.NONE;
    }

    /**
     * Ticks to wait before firing an enclosed-conversion task, reduced by
     * contact with existing mud (same neighbor bonus as the other rules).
     * Flowing contact is scaled by the flowing-water multiplier.
     */
    public static int delayTicksForEnclosed(
            SurroundingWaterState state,
            int mudNeighborCount,
            PrinoTiaConfig config
    ) {
        // This mirrors delayTicksFor, but the base is enclosedWaterConversionTicks. With defaults,
        // flowing contact gives 12000 ticks before the mud bonus.
        int baseDelay = switch (state.enclosedWaterContact()) {
            case SOURCE -> config.getEnclosedWaterConversionTicks();
            case FLOWING -> (int) Math.round(
                    config.getEnclosedWaterConversionTicks() * config.getFlowingWaterMultiplier());
            // Callers must check shouldScheduleEnclosed first.
            case NONE -> throw new IllegalArgumentException(
                    "No delay applies when there is no enclosed water contact");
        };

        double reductionRatio = Math.min(
                config.getMudNeighborMaxSpeedBonus(),
                mudNeighborCount * config.getMudNeighborSpeedBonusPerNeighbor()
        );

        return Math.max(1, (int) Math.round(baseDelay * (1.0 - reductionRatio)));
    }

    /**
     * Re-check at fire-time: convert only if there is still enclosed water
     * contact. Flowing-only contact counts here, same as the other rules.
     */
    public static boolean shouldConvertEnclosed(
            SurroundingWaterState stateAtFireTime,
            boolean enclosedConversionEnabled
    ) {
        // This repeats the scheduling rule, so a feature toggle or lost contact at fire-time
        // cancels the conversion.
        return shouldScheduleEnclosed(stateAtFireTime, enclosedConversionEnabled);
    }

    /**
     * Decide whether shore blending should convert a surface block: only
     * when the feature is enabled, the block can see the sky, and the count
     * of nearby water sources meets the configured threshold.
     */
    public static boolean shouldConvertShoreline(
            int waterSourceNeighborCount,
            int shorelineWaterSourceThreshold,
            boolean shorelineConversionEnabled,
            boolean canSeeSky
    ) {
        // A threshold of 0 lets every sky-visible block pass the count check.
        return shorelineConversionEnabled
                && canSeeSky
                && waterSourceNeighborCount >= shorelineWaterSourceThreshold;
    }
}
