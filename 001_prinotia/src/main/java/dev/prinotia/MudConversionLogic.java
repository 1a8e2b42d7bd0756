package dev.prinotia;

import dev.prinotia.config.PrinoTiaConfig;

/**
 * Pure conversion rules: timing, acceleration, and cancellation of mud conversions.
 */
public final class MudConversionLogic {
    private MudConversionLogic() {
        // Utility class.
    }

    /** A conversion is only scheduled when water is currently above the block. */
    public static boolean shouldSchedule(WaterAboveState state) {
        return state != WaterAboveState.NONE;
    }

    /**
     * Computes the total delay, already adjusted for adjacent mud acceleration.
     *
     * @throws IllegalArgumentException if {@code state} is {@link WaterAboveState#NONE}; a delay is
     *         meaningless when there is no water above to convert through.
     */
    public static int delayTicksFor(WaterAboveState state, int mudNeighborCount, PrinoTiaConfig config) {
        int baseDelay = switch (state) {
            case NONE -> throw new IllegalArgumentException("No delay applies when there is no water above");
            case SOURCE -> config.getWaterSourceConversionTicks();
            // With the default multiplier of 2.0, flowing water takes twice as long: 6000 becomes
            // 12000 ticks.
            case FLOWING -> (int) Math.round(
                    config.getWaterSourceConversionTicks() * config.getFlowingWaterMultiplier());
        };

        // Each adjacent mud block accelerates the task, up to a capped reduction.
        double reduction = Math.min(
                config.getMudNeighborMaxSpeedBonus(),
                mudNeighborCount * config.getMudNeighborSpeedBonusPerNeighbor());
        // The 1-tick floor covers a zero base delay and a full reduction of 1.0. Example: a
        // 6000-tick source with 3 mud neighbours gives 6000 × (1 − 0.45) = 3300, and with 5 or
        // more the 0.75 cap gives 1500.
        return Math.max(1, (int) Math.round(baseDelay * (1.0 - reduction)));
    }

    /** A delayed conversion still requires water to be present when the task fires. */
    public static boolean shouldConvert(WaterAboveState stateAtFireTime) {
        return stateAtFireTime != WaterAboveState.NONE;
    }

    /**
     * Whether the block qualifies for the surrounding-water trigger: it must be adjacent to at
     * least one source block, or have some enclosing water contact.
     */
    public static boolean shouldScheduleSurrounding(SurroundingWaterState state) {
        return state.adjacentToWaterSource() || state.enclosedWaterContact() != WaterAboveState.NONE;
    }

    /**
     * Computes the surrounding-water delay, already adjusted for adjacent mud acceleration.
     *
     * @throws IllegalArgumentException if the state has neither a source-adjacent nor an enclosing
     *         contact; a delay is meaningless when no surrounding trigger applies.
     */
    public static int delayTicksForSurrounding(
            SurroundingWaterState state, int mudNeighborCount, PrinoTiaConfig config) {
        int base = config.getSurroundingWaterConversionTicks();

        // The shortest applicable delay wins; source-adjacent contact uses the base delay.
        Integer baseDelay = null;
        if (state.adjacentToWaterSource()) {
            baseDelay = base;
        }
        // A source-adjacent block and an enclosed source share the same base, so the min only
        // matters for flowing contact. A multiplier below 1 makes the flowing delay the shorter
        // one, e.g. 3000 at 0.5.
        if (state.enclosedWaterContact() == WaterAboveState.SOURCE) {
            baseDelay = baseDelay == null ? base : Math.min(baseDelay, base);
        } else if (state.enclosedWaterContact() == WaterAboveState.FLOWING) {
            int flowingDelay = (int) Math.round(base * config.getFlowingWaterMultiplier());
            baseDelay = baseDelay == null ? flowingDelay : Math.min(baseDelay, flowingDelay);
        }

        // This is reachable exactly when shouldScheduleSurrounding would return false.
        if (baseDelay == null) {
            throw new IllegalArgumentException(
                    "No delay applies when neither surrounding trigger is active");
        }

        // Every directly adjacent mud block speeds the surrounding trigger, up to a hard cap.
        double reduction = Math.min(
                config.getMudNeighborMaxSpeedBonus(),
                mudNeighborCount * config.getMudNeighborSpeedBonusPerNeighbor());
        return Math.max(1, (int) Math.round(baseDelay * (1.0 - reduction)));
    }

    /** A delayed surrounding-water conversion still requires a qualifying water state at fire time. */
    public static boolean shouldConvertSurrounding(SurroundingWaterState stateAtFireTime) {
        // This reuses the scheduling rule, so the fire-time check can never disagree with the
        // schedule-time check.
        return shouldScheduleSurrounding(stateAtFireTime);
    }
}
