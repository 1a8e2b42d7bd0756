package dev.prinotia;

/**
 * Pure decision logic for the master global mod toggle.
 *
 * <p>{@code modEnabled} is the "power on" switch: when {@code false}, no conversions are applied
 * and no provenance is written. Uses no Minecraft types.
 */
public final class GlobalToggleLogic {

    private GlobalToggleLogic() {
    }

    /**
     * @param modEnabled {@code false} = the mod is off and must not influence the world at all
     * @return {@code true} when conversions must NOT be applied
     */
    public static boolean shouldSkipConversions(boolean modEnabled) {
        // Both skip methods return the same value, so conversions and provenance writes always
        // stop together when the mod is off.
        return !modEnabled;
    }

    /**
     * @param modEnabled {@code false} = the mod is off and must not influence the world at all
     * @return {@code true} when "this was once a modded conversion" marker writes must NOT happen
     */
    public static boolean shouldSkipProvenanceWrites(boolean modEnabled) {
        return !modEnabled;
    }
}
