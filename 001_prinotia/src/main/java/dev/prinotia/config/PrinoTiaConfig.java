/*
 * Holds the tunable timings and speed bonuses that the mud conversion rules read through the
 * getters, starting from the defaults below. Each setter rejects out-of-range input with
 * IllegalArgumentException before assigning, so a failed call leaves the earlier value in place.
 */
package dev.prinotia.config;

public final class PrinoTiaConfig {
    public static final int DEFAULT_WATER_SOURCE_CONVERSION_TICKS = 6_000;
    /**
     * Flowing water doubles the base delay by default, so 6000 ticks becomes 12000.
     */
    public static final double DEFAULT_FLOWING_WATER_MULTIPLIER = 2.0D;
    public static final double DEFAULT_MUD_NEIGHBOR_SPEED_BONUS_PER_NEIGHBOR = 0.15D;
    /**
     * With the defaults, five neighbors would give 0.75 and six would give 0.90, so the cap binds
     * from the fifth neighbor on and a 6000-tick delay never drops below 1500.
     */
    public static final double DEFAULT_MUD_NEIGHBOR_MAX_SPEED_BONUS = 0.75D;
    public static final int DEFAULT_SURROUNDING_WATER_CONVERSION_TICKS = 6_000;

    private int waterSourceConversionTicks = DEFAULT_WATER_SOURCE_CONVERSION_TICKS;
    private double flowingWaterMultiplier = DEFAULT_FLOWING_WATER_MULTIPLIER;
    private double mudNeighborSpeedBonusPerNeighbor = DEFAULT_MUD_NEIGHBOR_SPEED_BONUS_PER_NEIGHBOR;
    private double mudNeighborMaxSpeedBonus = DEFAULT_MUD_NEIGHBOR_MAX_SPEED_BONUS;
    private int surroundingWaterConversionTicks = DEFAULT_SURROUNDING_WATER_CONVERSION_TICKS;

    public int getWaterSourceConversionTicks() {
        return waterSourceConversionTicks;
    }

    /**
     * Zero is accepted; the conversion logic then still clamps the final delay to at least one
     * tick.
     */
    public void setWaterSourceConversionTicks(int waterSourceConversionTicks) {
        if (waterSourceConversionTicks < 0) {
            throw new IllegalArgumentException("waterSourceConversionTicks must be >= 0");
        }
        this.waterSourceConversionTicks = waterSourceConversionTicks;
    }

    public double getFlowingWaterMultiplier() {
        return flowingWaterMultiplier;
    }

    /**
     * No upper bound is checked, and a value below 1 makes flowing water convert faster than a
     * source.
     */
    public void setFlowingWaterMultiplier(double flowingWaterMultiplier) {
        if (flowingWaterMultiplier < 0) {
            throw new IllegalArgumentException("flowingWaterMultiplier must be >= 0");
        }
        this.flowingWaterMultiplier = flowingWaterMultiplier;
    }

    public double getMudNeighborSpeedBonusPerNeighbor() {
        return mudNeighborSpeedBonusPerNeighbor;
    }

    /**
     * No upper bound is checked here, because the max bonus limits the total reduction.
     */
    public void setMudNeighborSpeedBonusPerNeighbor(double mudNeighborSpeedBonusPerNeighbor) {
        if (mudNeighborSpeedBonusPerNeighbor < 0) {
            throw new IllegalArgumentException("mudNeighborSpeedBonusPerNeighbor must be >= 0");
        }
        this.mudNeighborSpeedBonusPerNeighbor = mudNeighborSpeedBonusPerNeighbor;
    }

    public double getMudNeighborMaxSpeedBonus() {
        return mudNeighborMaxSpeedBonus;
    }

    public void setMudNeighborMaxSpeedBonus(double mudNeighborMaxSpeedBonus) {
        // Keeping this within 0 to 1 keeps the factor one minus reduction from going negative; at
        // 1 the delay falls to the one-tick floor.
        if (mudNeighborMaxSpeedBonus < 0 || mudNeighborMaxSpeedBonus > 1) {
            throw new IllegalArgumentException("mudNeighborMaxSpeedBonus must be between 0 and 1");
        }
        this.mudNeighborMaxSpeedBonus = mudNeighborMaxSpeedBonus;
    }

    public int getSurroundingWaterConversionTicks() {
        return surroundingWaterConversionTicks;
    }

    public void setSurroundingWaterConversionTicks(int surroundingWaterConversionTicks) {
        if (surroundingWaterConversionTicks < 0) {
            throw new IllegalArgumentException("surroundingWaterConversionTicks must be >= 0");
        }
        this.surroundingWaterConversionTicks = surroundingWaterConversionTicks;
    }
}
