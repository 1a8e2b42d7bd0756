package dev.prinotia;

/**
 * Pure-Java deterministic noise for conversion patch shapes.
 *
 * <p>The same seed and block coordinates always produce the same value. The low-frequency patch
 * field is rotated and slightly sheared so it does not line up with the block axes. A separate
 * high-frequency "speckle" hash provides per-block values independent of the patch shape.
 */
public final class ConversionNoise {

    /**
     * Changing any of these constants changes every value produced for the same seed and
     * coordinates, so all patch shapes shift.
     */
    private static final long MIX_A = 0xbf58476d1ce4e5b9L;
    private static final long MIX_B = 0x94d049bb133111ebL;
    private static final long SPECKLE_SALT = 0x51cf3a2b9d7e4f11L;
    /**
     * 0.7 radians is about 40 degrees, which keeps patch edges off the block axes.
     */
    private static final double LATTICE_ROTATION = 0.7;
    private static final double ROTATION_COS = Math.cos(LATTICE_ROTATION);
    private static final double ROTATION_SIN = Math.sin(LATTICE_ROTATION);
    private static final double LATTICE_Y_SHEAR = 0.21;

    /**
     * Distance covered in the patch lattice (before division by the patch scale) by a unit step
     * along the x axis.
     *
     * <p>{@link #patchValue} maps block coordinates into the lattice as
     * {@code x' = x*cos(R) - z*sin(R)}, {@code z' = x*sin(R) + z*cos(R)},
     * {@code y' = y + (x'+z')*SHEAR}. A unit x step therefore moves the sampling point by
     * {@code sqrt(c^2 + s^2 + SHEAR^2 * (c+s)^2)}.
     */
    public static final double LATTICE_STEP_PER_BLOCK =
            Math.sqrt(ROTATION_COS * ROTATION_COS + ROTATION_SIN * ROTATION_SIN
                    + LATTICE_Y_SHEAR * LATTICE_Y_SHEAR * (ROTATION_COS + ROTATION_SIN)
                    * (ROTATION_COS + ROTATION_SIN));

    private ConversionNoise() {
    }

    /**
     * Smooth 3D patch-shape value in [0,1], with irregular horizontal orientation and a slight
     * vertical shear. {@code scale} is the patch feature size in blocks; non-positive values are
     * replaced by 1.
     */
    public static double patchValue(long seed, int x, int y, int z, double scale) {
        // A zero scale would divide by zero and a negative one would mirror the field, so both
        // become 1.
        double safeScale = scale <= 0.0 ? 1.0 : scale;
        double rx = x * ROTATION_COS - z * ROTATION_SIN;
        double rz = x * ROTATION_SIN + z * ROTATION_COS;
        // The shear ties height to horizontal position, so patch layers tilt instead of stacking
        // straight up.
        double ry = y + (rx + rz) * LATTICE_Y_SHEAR;
        double sx = rx / safeScale;
        double sy = ry / safeScale;
        double sz = rz / safeScale;

        // A custom floor is used instead of a cast because a cast truncates toward zero. That
        // would give x0 = 0 for -0.5 and a negative fraction.
        int x0 = floor(sx);
        int y0 = floor(sy);
        int z0 = floor(sz);
        // The fraction lies in [0,1). Smoothstep gives zero slope at lattice points, so
        // neighbouring cells join without visible creases.
        double fx = smoothstep(sx - x0);
        double fy = smoothstep(sy - y0);
        double fz = smoothstep(sz - z0);

        double c000 = cornerValue(seed, x0, y0, z0);
        double c100 = cornerValue(seed, x0 + 1, y0, z0);
        double c010 = cornerValue(seed, x0, y0 + 1, z0);
        double c110 = cornerValue(seed, x0 + 1, y0 + 1, z0);
        double c001 = cornerValue(seed, x0, y0, z0 + 1);
        double c101 = cornerValue(seed, x0 + 1, y0, z0 + 1);
        double c011 = cornerValue(seed, x0, y0 + 1, z0 + 1);
        double c111 = cornerValue(seed, x0 + 1, y0 + 1, z0 + 1);

        double x00 = lerp(c000, c100, fx);
        double x10 = lerp(c010, c110, fx);
        double x01 = lerp(c001, c101, fx);
        double x11 = lerp(c011, c111, fx);
        return lerp(lerp(x00, x10, fy), lerp(x01, x11, fy), fz);
    }

    /** Centers {@link #patchValue} into [-1,1], useful as a signed "field minus threshold" value. */
    public static double centredPatchValue(long seed, int x, int y, int z, double scale) {
        // For example, 0.5 maps to 0, 0 maps to -1 and 1 maps to 1.
        return patchValue(seed, x, y, z, scale) * 2.0 - 1.0;
    }

    /** Deterministic per-block hash in [0,1], independent from the coherent patch shape. */
    public static double speckleValue(long seed, int x, int y, int z) {
        // The salt gives speckle its own seed. Otherwise speckle at (x,y,z) would equal the patch
        // corner value at lattice point (x,y,z).
        return cornerValue(seed ^ SPECKLE_SALT, x, y, z);
    }

    private static double cornerValue(long seed, int x, int y, int z) {
        long hash = seed;
        // Each int coordinate is widened to long before multiplying, so negative coordinates mix
        // through their sign-extended bits.
        hash ^= x * 0x9e3779b97f4a7c15L;
        hash ^= y * 0xc2b2ae3d27d4eb4fL;
        hash ^= z * 0x165667919e3779b9L;
        hash ^= hash >>> 30;
        hash *= MIX_A;
        hash ^= hash >>> 27;
        hash *= MIX_B;
        hash ^= hash >>> 31;
        // The top 53 bits times 2^-53 give a value in [0,1) that never reaches 1.
        return (hash >>> 11) * 0x1.0p-53;
    }

    private static double smoothstep(double t) {
        return t * t * (3.0 - 2.0 * t);
    }

    private static double lerp(double a, double b, double t) {
        return a + (b - a) * t;
    }

    /**
     * For example, -2.3 truncates to -2, and since -2.3 < -2 the result is -3. Whole values such
     * as -2.0 stay unchanged.
     */
    private static int floor(double value) {
        int truncated = (int) value;
        return value < truncated ? truncated - 1 : truncated;
    }
}
