package dev.prinotia;

/**
 * Pure decision core for the chunk sweep feature.
 *
 * <p>Decides whether a chunk should be (re-)swept given the activation toggles, the sweep mode,
 * and the persisted version stamp. Uses no Minecraft types.
 */
public final class ChunkSweepLogic {

    /** Sentinel version stamp for a chunk that has never been swept. */
    public static final int NEVER_SWEPT = -1;

    private ChunkSweepLogic() {
    }

    /**
     * @param modEnabled          master mod power — {@code false} skips everything
     * @param chunkSweepEnabled   whether the feature is switched on at all
     * @param chunkSweepEveryLoad {@code true} = every load pass, {@code false} = only when stale
     * @param stampedVersion      the version stamp already on the chunk ({@link #NEVER_SWEPT}
     *                            if untouched)
     * @param currentVersion      the version that would be stamped now
     */
    public static boolean shouldSweep(boolean modEnabled, boolean chunkSweepEnabled, boolean chunkSweepEveryLoad,
            int stampedVersion, int currentVersion) {
        // Either toggle being off wins over every-load mode, so no sweep happens even when the
        // stamp is stale.
        if (!modEnabled || !chunkSweepEnabled) {
            return false;
        }
        if (chunkSweepEveryLoad) {
            return true;
        }
        // Any mismatch triggers a sweep, whether the stamp is older or newer. A never-swept chunk
        // (-1) differs from every current version except -1.
        return stampedVersion != currentVersion;
    }
}
