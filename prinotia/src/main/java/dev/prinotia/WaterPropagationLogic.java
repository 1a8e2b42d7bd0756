package dev.prinotia;

/**
 * Pure decision logic for which neighbours a water change should affect.
 *
 * <p>Uses no Minecraft types.
 */
public final class WaterPropagationLogic {

    private WaterPropagationLogic() {
    }

    /**
     * Whether a neighbour at horizontal offset ({@code dx}, {@code dz}) from the changed water
     * should be included in a shoreline propagation pass.
     *
     * <p>Returns {@code false} for the center cell ({@code dx == 0 && dz == 0}) and any cell whose
     * Chebyshev distance from the center exceeds {@code shorelineDepth}.
     */
    public static boolean affectsShorelineCandidate(int dx, int dz, int shorelineDepth) {
        // The centre is the changed water cell itself.
        if (dx == 0 && dz == 0) {
            return false;
        }
        // The neighbourhood is square, so corner cells such as (depth, depth) are included. A
        // negative depth matches nothing.
        return Math.abs(dx) <= shorelineDepth && Math.abs(dz) <= shorelineDepth;
    }

    /**
     * Number of cells checked per shoreline propagation pass: the full square neighbourhood of
     * radius {@code shorelineDepth}, excluding the center cell.
     *
     * <p>Worked examples: depth 2 → 25 - 1 = 24; depth 5 → 121 - 1 = 120.
     */
    public static int shorelinePropagationSize(int shorelineDepth) {
        // This count equals the cells affectsShorelineCandidate accepts for depth >= 0. Depth 0
        // gives 1 - 1 = 0.
        int side = 2 * shorelineDepth + 1;
        return side * side - 1;
    }

    /**
     * Whether a neighbour at offset ({@code dx}, {@code dy}, {@code dz}) from the changed cell
     * should be included in a mud neighbour pass.
     *
     * <p>Only the six face-adjacent cells (Manhattan distance == 1) return {@code true}; the
     * center cell is excluded.
     */
    public static boolean affectsMudCandidate(int dx, int dy, int dz) {
        // For example, (1,0,0) passes, while the edge diagonal (1,1,0) (sum 2) and the centre (sum
        // 0) fail.
        return Math.abs(dx) + Math.abs(dy) + Math.abs(dz) == 1;
    }
}
