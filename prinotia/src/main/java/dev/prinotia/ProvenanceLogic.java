package dev.prinotia;

/**
 * Pure decision logic for player-placed-block provenance tracking, kept
 * free of Minecraft types so it is directly unit-testable.
 */
public final class ProvenanceLogic {

    private ProvenanceLogic() {
    }

    /** True only when provenance tracking should record this placement. */
    public static boolean shouldTrackPlacement(
            boolean placedByPlayer,
            boolean provenanceTrackingEnabled
    ) {
        // Both conditions are required. Non-player placements are never recorded.
        return placedByPlayer && provenanceTrackingEnabled;
    }

    /** True whenever provenance tracking is enabled. */
    public static boolean shouldTrackConversion(boolean provenanceTrackingEnabled) {
        // This is independent of who placed the block. Every conversion is recorded while tracking
        // is on.
        return provenanceTrackingEnabled;
    }

    /**
     * True when a block that would otherwise convert is suppressed because
     * a player placed it and prevention is on.
     */
    public static boolean shouldPreventConversion(
            boolean isPlayerPlaced,
            boolean preventionEnabled
    ) {
        // This is false when prevention is off, even for player-placed blocks.
        return isPlayerPlaced && preventionEnabled;
    }
}
