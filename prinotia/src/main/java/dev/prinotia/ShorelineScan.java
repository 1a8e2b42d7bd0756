package dev.prinotia;

/**
 * The result of one shoreline scan from a cube: how close the nearest water is, and how many
 * water sources were counted.
 *
 * @param nearestDistance  distance to the nearest water found, or {@link #NO_WATER} if none was
 *                         found
 * @param waterSourceCount number of water sources counted (0 when none found)
 */
public record ShorelineScan(int nearestDistance, int waterSourceCount) {

    /** Sentinel distance meaning "no water found". */
    public static final int NO_WATER = -1;

    /**
     * One shared instance suffices: record fields are final, and equals compares values, not
     * identity.
     */
    private static final ShorelineScan NONE = new ShorelineScan(NO_WATER, 0);

    /** The "no water in sight" scan result. */
    public static ShorelineScan none() {
        return NONE;
    }

    /** Whether any water was found. */
    public boolean hasWater() {
        // Distance 0 still counts as water found; only -1 means none.
        return nearestDistance != NO_WATER;
    }
}
