package dev.prinotia;

/**
 * Pure decision logic for the player-proximity option, kept free of
 * Minecraft types so it is directly unit-testable.
 */
public final class PlayerRangeLogic {

    private PlayerRangeLogic() {
    }

    /**
     * True when the conversion should be skipped because the
     * player-nearby option is on and no player is within range.
     */
    public static boolean shouldSkipDueToPlayerRange(
            boolean requirePlayerNearbyEnabled,
            boolean playerNearby
    ) {
        // With the option off, this is always false whatever playerNearby says.
        return requirePlayerNearbyEnabled && !playerNearby;
    }
}
