package dev.prinotia;

/**
 * Pure decision logic for the "require a player nearby" gate.
 *
 * <p>When the gate is enabled and no player is near, a conversion is held back and can be retried
 * after {@link #RETRY_TICKS}. Uses no Minecraft types.
 */
public final class PlayerRangeLogic {

    /** Ticks to wait before retrying a conversion that was held back for no nearby player (30 s). */
    public static final int RETRY_TICKS = 600;

    private PlayerRangeLogic() {
    }

    /**
     * @param requirePlayerNearbyEnabled whether the gate is enabled in config
     * @param playerNearby               whether a qualifying player was found nearby
     * @return {@code true} when the conversion must be held back, not applied
     */
    public static boolean shouldSkipDueToPlayerRange(boolean requirePlayerNearbyEnabled, boolean playerNearby) {
        // With the gate off this never skips, whatever playerNearby says.
        return requirePlayerNearbyEnabled && !playerNearby;
    }

    /**
     * Whether a conversion held back by the player-range gate should be rescheduled: only when
     * the gate is enabled and the mod is on.
     */
    public static boolean shouldRetryAfterPlayerRangeSkip(boolean requirePlayerNearbyEnabled, boolean modEnabled) {
        // With the mod off, held-back conversions are not rescheduled, so they are not retried
        // every RETRY_TICKS.
        return requirePlayerNearbyEnabled && modEnabled;
    }
}
