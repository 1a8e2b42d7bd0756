package dev.prinotia;

import dev.prinotia.config.PrinoTiaConfig;

/**
 * Pure, loader- and Minecraft-free decision logic for PrinoTia, kept separate so it can be unit-tested in isolation without a running
 * world.
 */
public final class MudConversionLogic {
  /**
   * No instances; the class only holds static decision methods.
   */
  private MudConversionLogic() {
  }

  /**
   * A conversion can only be scheduled when there is water above the block.
   */
  public static boolean shouldSchedule(WaterAboveState state) {
    // SOURCE and FLOWING both count, so flowing water alone is enough to schedule.
    return state != WaterAboveState.NONE;
  }

  /**
   * The base delay before a top-contact conversion, taken from the source conversion ticks (scaled by the flowing multiplier for flowing
   * water) and shortened by how many of the surrounding blocks are already mud.
   *
   * @param mudNeighborCount number of neighbors currently held as mud
   *
   * @throws IllegalArgumentException if {@code state} is {@link WaterAboveState#NONE}
   */
  public static int delayTicksFor(WaterAboveState state, int mudNeighborCount, PrinoTiaConfig config) {
    // With the defaults, SOURCE gives 6000 ticks and FLOWING gives 6000 * 2.0 = 12000.
    final int baseDelay = switch (state) {
      case NONE -> throw new IllegalArgumentException("No delay applies when there is no water above");
      case SOURCE -> config.getWaterSourceConversionTicks();
      // The multiplied base is rounded to whole ticks before the mud reduction is applied, so the
      // result is rounded twice.
      case FLOWING -> (int) Math.round(config.getWaterSourceConversionTicks() * config.getFlowingWaterMultiplier());
    };
    // Each mud neighbor speeds the conversion up; the total is capped, and the delay never hits zero.
    final double reduction = Math.min(config.getMudNeighborMaxSpeedBonus(),
        mudNeighborCount * config.getMudNeighborSpeedBonusPerNeighbor());
    // Example with the defaults: 3 mud neighbors give 0.45, so 6000 * 0.55 = 3300. 6 neighbors
    // give 0.90, which is capped to 0.75, so the delay is 1500. A base of 0 still yields 1 tick.
    return Math.max(1, (int) Math.round(baseDelay * (1.0 - reduction)));
  }

  /**
   * Whether, at the moment the scheduled task fires, there is still water above the block.
   */
  public static boolean shouldConvert(WaterAboveState stateAtFireTime) {
    return stateAtFireTime != WaterAboveState.NONE;
  }

  /**
   * Whether an adjacent/horizontal-contact conversion can be scheduled: gated by the
   * {@link PrinoTiaConfig#isAdjacentConversionEnabled()} toggle and the {@link SurroundingWaterState#adjacentToWaterSource()}
   * precondition.
   */
  public static boolean shouldScheduleAdjacent(SurroundingWaterState state, boolean adjacentConversionEnabled) {
    // The toggle is tested first, so when the path is disabled the state is never read.
    return adjacentConversionEnabled && state.adjacentToWaterSource();
  }

  /**
   * The base delay before a horizontal-contact conversion, scaled like the top path by how many of the surrounding blocks are already mud.
   * Unlike {@link #delayTicksFor}, the base is the single configured adjacent conversion ticks value.
   *
   * @param mudNeighborCount number of neighbors currently held as mud
   *
   * @throws IllegalArgumentException if the block is not adjacent to a water source
   */
  public static int delayTicksForAdjacent(SurroundingWaterState state, int mudNeighborCount, PrinoTiaConfig config) {
    // This throws whatever the toggle says. Callers are expected to gate with
    // shouldScheduleAdjacent first.
    if (!state.adjacentToWaterSource()) {
      throw new IllegalArgumentException("No delay applies when not adjacent to a water source");
    }
    final double reduction = Math.min(config.getMudNeighborMaxSpeedBonus(),
        mudNeighborCount * config.getMudNeighborSpeedBonusPerNeighbor());
    // No flowing multiplier applies on this path. Example: 2 mud neighbors give 6000 * (1 - 0.30)
    // = 4200.
    return Math.max(1, (int) Math.round(config.getAdjacentWaterConversionTicks() * (1.0 - reduction)));
  }

  /**
   * Whether, at the moment the scheduled horizontal task fires, the block is still adjacent to a water source and the path is enabled.
   */
  public static boolean shouldConvertAdjacent(SurroundingWaterState stateAtFireTime, boolean adjacentConversionEnabled) {
    // The same gate is re-run at fire time, so turning the toggle off or losing the water source
    // cancels a pending conversion.
    return shouldScheduleAdjacent(stateAtFireTime, adjacentConversionEnabled);
  }

  /**
   * Whether an enclosed conversion can be scheduled: keyed on {@link PrinoTiaConfig#isEnclosedConversionEnabled()} and gated by
   * {@link SurroundingWaterState#enclosedWaterContact()} != NONE.
   */
  public static boolean shouldScheduleEnclosed(SurroundingWaterState state, boolean enclosedConversionEnabled) {
    // The enclosed contact reuses WaterAboveState, so both SOURCE and FLOWING contact qualify.
    return enclosedConversionEnabled && state.enclosedWaterContact() != WaterAboveState.NONE;
  }

  /**
   * The base delay before an enclosed conversion, taken from {@code enclosedWaterConversionTicks} (scaled by the flowing multiplier for
   * flowing contact) and shortened by mud neighbors like the other paths.
   *
   * @param mudNeighborCount number of neighbors currently held as mud
   *
   * @throws IllegalArgumentException if the block has no enclosed water contact
   */
  public static int delayTicksForEnclosed(SurroundingWaterState state, int mudNeighborCount, PrinoTiaConfig config) {
    final int baseDelay = switch (state.enclosedWaterContact()) {
      case NONE -> throw new IllegalArgumentException("No delay applies when there is no enclosed water contact");
      case SOURCE -> config.getEnclosedWaterConversionTicks();
      // FLOWING contact uses the same multiplier as the top path: 6000 * 2.0 = 12000 with the
      // defaults.
      case FLOWING -> (int) Math.round(config.getEnclosedWaterConversionTicks() * config.getFlowingWaterMultiplier());
    };
    final double reduction = Math.min(config.getMudNeighborMaxSpeedBonus(),
        mudNeighborCount * config.getMudNeighborSpeedBonusPerNeighbor());
    return Math.max(1, (int) Math.round(baseDelay * (1.0 - reduction)));
  }

  /**
   * Whether, at the moment the scheduled enclosed task fires, the block still has enclosed water contact and the path is enabled.
   */
  public static boolean shouldConvertEnclosed(SurroundingWaterState stateAtFireTime, boolean enclosedConversionEnabled) {
    return shouldScheduleEnclosed(stateAtFireTime, enclosedConversionEnabled);
  }

  /**
   * Whether a shoreline block may fully convert. Requires the toggle, a view of the sky, and at least the threshold number of neighboring
   * water sources.
   */
  public static boolean shouldConvertShoreline(int waterSourceNeighborCount, int shorelineWaterSourceThreshold,
      boolean shorelineConversionEnabled, boolean canSeeSky) {
    // A threshold of 0 lets any sky-exposed block pass while the path is enabled.
    return shorelineConversionEnabled && canSeeSky && waterSourceNeighborCount >= shorelineWaterSourceThreshold;
  }

  /**
   * Whether a block is still "wet" under any enabled water signal: water above, horizontal contact with a water source, enclosed water
   * contact, or shoreline exposure strong enough for a full conversion.
   */
  public static boolean isStillWet(WaterAboveState waterAbove, SurroundingWaterState surrounding, int shorelineWaterSourceNeighborCount,
      boolean canSeeSky, PrinoTiaConfig config) {
    // Water above has no toggle. Each other signal is checked against its own toggle, and
    // evaluation stops at the first true one.
    return shouldConvert(waterAbove)
        || shouldConvertAdjacent(surrounding, config.isAdjacentConversionEnabled())
        || shouldConvertEnclosed(surrounding, config.isEnclosedConversionEnabled())
        || shouldConvertShoreline(shorelineWaterSourceNeighborCount, config.getShorelineWaterSourceThreshold(),
        config.isShorelineConversionEnabled(), canSeeSky);
  }

  /**
   * Whether a dry-out revert may be scheduled. Requires the toggle, that the block was converted by PrinoTia, and that it is not still
   * wet by any signal (see {@link #isStillWet}).
   */
  public static boolean shouldScheduleDryOut(boolean stillWet, boolean modConverted, boolean dryOutEnabled) {
    // Being still wet blocks the revert even when the toggle is on and the block was
    // mod-converted.
    return dryOutEnabled && modConverted && !stillWet;
  }

  /**
   * Whether, at the moment the scheduled dry-out task fires, the revert may proceed; the same checks as {@link #shouldScheduleDryOut}.
   */
  public static boolean shouldDryOut(boolean stillWetAtFireTime, boolean modConverted, boolean dryOutEnabled) {
    return shouldScheduleDryOut(stillWetAtFireTime, modConverted, dryOutEnabled);
  }

  /**
   * The delay for a dry-out revert: the single configured {@code dryOutTicks}, with no mud-neighbor scaling.
   */
  public static int delayTicksForDryOut(PrinoTiaConfig config) {
    // This is returned as is. Unlike the conversion delays, it is not raised to at least 1, so a
    // configured 0 gives 0.
    return config.getDryOutTicks();
  }
}
