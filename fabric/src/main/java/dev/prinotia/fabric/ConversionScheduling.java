package dev.prinotia.fabric;

import net.minecraft.util.RandomSource;

/**
 * Conversion stagger. {@link #spread} offsets a conversion's tick delay by a small random
 * amount, so a batch of simultaneous schedules fires over a few ticks instead of on one.
 */
public final class ConversionScheduling {

    private ConversionScheduling() {
    }

    /**
     * Offsets a base delay by a uniform random amount in {@code [0, spreadTicks)}.
     *
     * @param delay       the base delay
     * @param spreadTicks window width in ticks ({@code <= 0} means no offset)
     * @param random      the random source
     */
    public static int spread(int delay, int spreadTicks, RandomSource random) {
        // Keeps the nextInt bound positive.
        if (spreadTicks <= 0) {
            return delay;
        }
        // The bound is exclusive. Delay 20 with spread 10 yields 20 through 29.
        return delay + random.nextInt(spreadTicks);
    }
}
