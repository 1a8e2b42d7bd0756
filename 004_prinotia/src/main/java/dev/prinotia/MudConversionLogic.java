package dev.prinotia;

import dev.prinotia.config.PrinoTiaConfig;

/**
 * Pure decision logic for the mud-conversion mechanic, with no Minecraft or Gson dependencies
 * beyond enums and plain data. Takes state snapshots and a config, returns decisions — so that
 * whether a block <em>should</em> convert, and how long that takes, can be unit-tested without a
 * running Minecraft server.
 *
 * <p>The primary rule: a block with water directly above it is scheduled for conversion.
 *
 * <p>Three further, independently-toggleable rules extend this mechanic: the
 * {@linkplain PrinoTiaConfig#isAdjacentConversionEnabled adjacent-water} rule, the
 * {@linkplain PrinoTiaConfig#isEnclosedConversionEnabled enclosed-water} rule and the
 * {@linkplain PrinoTiaConfig#isShorelineConversionEnabled shoreline} rule. Each rule has its own
 * time scale; the enclosed-water rule reuses {@link WaterAboveState} to distinguish source from
 * flowing water.
 */
public final class MudConversionLogic {
	/**
	 * Static-only holder; never instantiated.
	 */
	private MudConversionLogic() {
	}

	/**
	 * Whether this water state makes the block a scheduling candidate under the primary rule.
	 */
	public static boolean shouldSchedule(WaterAboveState state) {
		// Source and flowing water both qualify; the kind only changes the delay computed by
		// delayTicksFor.
		return state != WaterAboveState.NONE;
	}

	/**
	 * The game-ticks delay before a block with the given water state and number of mud neighbors
	 * converts. Uses the "water source" time scale, multiplied by
	 * {@link PrinoTiaConfig#getFlowingWaterMultiplier() flowingWaterMultiplier} for flowing
	 * water, then accelerates by {@code mudNeighborSpeedBonusPerNeighbor} per mud neighbor, with the
	 * total reduction capped at {@code mudNeighborMaxSpeedBonus}, and never falling below 1 tick.
	 *
	 * @throws IllegalArgumentException if {@code state} is {@link WaterAboveState#NONE}, since no
	 *                                  delay is defined in that case
	 */
	public static int delayTicksFor(WaterAboveState state, int mudNeighborCount, PrinoTiaConfig config) {
		// With the defaults, SOURCE gives 6000 ticks and FLOWING gives round(6000 * 2.0) = 12000,
		// before any neighbor bonus.
		int baseDelay = switch (state) {
			case SOURCE -> config.getWaterSourceConversionTicks();
			case FLOWING -> (int) Math.round(config.getWaterSourceConversionTicks() * config.getFlowingWaterMultiplier());
			case NONE -> throw new IllegalArgumentException("No delay applies when there is no water above");
		};
		// The cap keeps the factor (1.0 - reduction) at or above 0, since the config limits the
		// max bonus to [0, 1]. With the defaults, 3 neighbors give 0.45, so 12000 becomes 6600; 6
		// neighbors give 0.90, capped to 0.75, so 6000 becomes 1500.
		double reduction = Math.min(
				config.getMudNeighborMaxSpeedBonus(),
				mudNeighborCount * config.getMudNeighborSpeedBonusPerNeighbor()
		);
		// The floor turns a computed 0 into 1 tick. That happens with a configured base of 0
		// ticks, or with a bonus cap of 1.0 and enough neighbors.
		return Math.max(1, (int) Math.round(baseDelay * (1.0 - reduction)));
	}

	/**
	 * Final re-check when a scheduled conversion's delay elapses. Returns {@code true} iff water is
	 * <em>still</em> directly overhead (either kind). If the water drained during the delay window,
	 * the block is skipped; if it is still present, it converts regardless of whether the water was
	 * source or flowing when the delay began — which kind of water was there only affects how long
	 * it takes to get here.
	 */
	public static boolean shouldConvert(WaterAboveState stateAtFireTime) {
		// Same test as shouldSchedule, so any water overhead at fire time converts.
		return stateAtFireTime != WaterAboveState.NONE;
	}

	/**
	 * Whether a block with this surrounding-water state should be scheduled under the adjacent-water
	 * rule: only when that rule is enabled and a water source is adjacent.
	 */
	public static boolean shouldScheduleAdjacent(SurroundingWaterState state, boolean adjacentConversionEnabled) {
		return adjacentConversionEnabled && state.adjacentToWaterSource();
	}

	/**
	 * The game-ticks delay for the adjacent-water rule: a flat
	 * {@link PrinoTiaConfig#getAdjacentWaterConversionTicks() adjacentWaterConversionTicks},
	 * accelerated by the same {@code mudNeighborSpeedBonusPerNeighbor} per mud neighbor capped at
	 * {@code mudNeighborMaxSpeedBonus}, and never falling below 1 tick.
	 *
	 * @throws IllegalArgumentException if {@code state} has no adjacent water source, since no
	 *                                  delay is defined in that case
	 */
	public static int delayTicksForAdjacent(SurroundingWaterState state, int mudNeighborCount, PrinoTiaConfig config) {
		if (!state.adjacentToWaterSource()) {
			throw new IllegalArgumentException("No delay applies when not adjacent to a water source");
		}
		double reduction = Math.min(
				config.getMudNeighborMaxSpeedBonus(),
				mudNeighborCount * config.getMudNeighborSpeedBonusPerNeighbor()
		);
		// No flowing-water multiplier here, because this rule only considers water sources.
		return Math.max(1, (int) Math.round(config.getAdjacentWaterConversionTicks() * (1.0 - reduction)));
	}

	/**
	 * Final re-check for the adjacent-water rule when its delay elapses: only convert if the rule is
	 * <em>still</em> enabled and a water source is <em>still</em> adjacent.
	 */
	public static boolean shouldConvertAdjacent(SurroundingWaterState stateAtFireTime, boolean adjacentConversionEnabled) {
		// Delegates to the scheduling predicate so the schedule-time and fire-time conditions stay
		// identical. Turning the rule off during the delay therefore cancels the conversion.
		return shouldScheduleAdjacent(stateAtFireTime, adjacentConversionEnabled);
	}

	/**
	 * Whether a block with this surrounding-water state should be scheduled under the
	 * enclosed-water rule: only when that rule is enabled and enclosed water contact is present.
	 */
	public static boolean shouldScheduleEnclosed(SurroundingWaterState state, boolean enclosedConversionEnabled) {
		return enclosedConversionEnabled && state.enclosedWaterContact() != WaterAboveState.NONE;
	}

	/**
	 * The game-ticks delay for the enclosed-water rule: its own time scale
	 * ({@link PrinoTiaConfig#getEnclosedWaterConversionTicks() enclosedWaterConversionTicks},
	 * multiplied by {@code flowingWaterMultiplier} for flowing water), then accelerated by
	 * {@code mudNeighborSpeedBonusPerNeighbor} per mud neighbor capped at
	 * {@code mudNeighborMaxSpeedBonus}, and never falling below 1 tick.
	 *
	 * @throws IllegalArgumentException if {@code state} has no enclosed-water contact, since no
	 *                                  delay is defined in that case
	 */
	public static int delayTicksForEnclosed(SurroundingWaterState state, int mudNeighborCount, PrinoTiaConfig config) {
		// The water kind comes from the enclosed contact, not from what is above. NONE throws
		// here.
		int baseDelay = switch (state.enclosedWaterContact()) {
			case SOURCE -> config.getEnclosedWaterConversionTicks();
			case FLOWING -> (int) Math.round(config.getEnclosedWaterConversionTicks() * config.getFlowingWaterMultiplier());
			case NONE -> throw new IllegalArgumentException("No delay applies when there is no enclosed water contact");
		};
		double reduction = Math.min(
				config.getMudNeighborMaxSpeedBonus(),
				mudNeighborCount * config.getMudNeighborSpeedBonusPerNeighbor()
		);
		return Math.max(1, (int) Math.round(baseDelay * (1.0 - reduction)));
	}

	/**
	 * Final re-check for the enclosed-water rule when its delay elapses: only convert if the rule is
	 * <em>still</em> enabled and enclosed water contact is <em>still</em> present, regardless of
	 * whether that water is source or flowing by then.
	 */
	public static boolean shouldConvertEnclosed(SurroundingWaterState stateAtFireTime, boolean enclosedConversionEnabled) {
		return shouldScheduleEnclosed(stateAtFireTime, enclosedConversionEnabled);
	}

	/**
	 * Whether a block with this shoreline state should be scheduled at all: only when the shoreline
	 * rule is enabled, a water source is adjacent, and at least three water sources are nearby.
	 */
	public static boolean shouldScheduleShoreline(ShorelineState state, boolean shorelineConversionEnabled) {
		// The threshold of 3 nearby sources is fixed and is not read from the config.
		return shorelineConversionEnabled
				&& state.adjacentToWaterSource()
				&& state.nearbyWaterSourceCount() >= 3;
	}

	/**
	 * The game-ticks delay for the shoreline rule: a flat
	 * {@link PrinoTiaConfig#getShorelineConversionTicks() shorelineConversionTicks}.
	 *
	 * @throws IllegalArgumentException if the shoreline criteria aren't met, since no delay is
	 *                                  defined in that case
	 */
	public static int delayTicksForShoreline(ShorelineState state, PrinoTiaConfig config) {
		// Passes true for the toggle because the delay depends only on the criteria, so it is
		// defined even while the rule is disabled.
		if (!shouldScheduleShoreline(state, true)) {
			throw new IllegalArgumentException("No delay applies when the shoreline criteria aren't met");
		}
		// Unlike the other delays, neither the mud-neighbor bonus nor the 1-tick floor applies
		// here, so a configured 0 is returned as 0.
		return config.getShorelineConversionTicks();
	}

	/**
	 * Final re-check for the shoreline rule when its delay elapses: only convert if the rule is
	 * <em>still</em> enabled and the shoreline criteria are <em>still</em> met.
	 */
	public static boolean shouldConvertShoreline(ShorelineState stateAtFireTime, boolean shorelineConversionEnabled) {
		return shouldScheduleShoreline(stateAtFireTime, shorelineConversionEnabled);
	}
}
