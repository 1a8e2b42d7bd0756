package dev.prinotia.config;

/**
 * Configurable balance parameters for Muddy Waters.
 *
 * <p>A plain-data holder only — all decision logic that consumes these values lives in
 * {@link dev.prinotia.MudConversionLogic}, which is pure Java/Minecraft-agnostic and therefore
 * unit-testable without a running server. Serialized to/from a single JSON file by
 * {@link PrinoTiaConfigIO}.
 */
public final class PrinoTiaConfig {
	/** Default delay before a block converts: 5 minutes. */
	public static final int DEFAULT_WATER_SOURCE_CONVERSION_TICKS = 300 * 20;

	/** Default flowing-water slowdown: flowing water converts 2x slower. */
	public static final double DEFAULT_FLOWING_WATER_MULTIPLIER = 2.0;

	/** Default per-mud-neighbor speed bonus: each mud neighbor makes conversion 15% faster. */
	public static final double DEFAULT_MUD_NEIGHBOR_SPEED_BONUS_PER_NEIGHBOR = 0.15;

	/** Default cap on the total mud-neighbor speed bonus: no reduction beyond 75%. */
	public static final double DEFAULT_MUD_NEIGHBOR_MAX_SPEED_BONUS = 0.75;

	/** Default toggle for the adjacent-water rule: enabled. */
	public static final boolean DEFAULT_ADJACENT_CONVERSION_ENABLED = true;

	/** Default toggle for the enclosed-water rule: enabled. */
	public static final boolean DEFAULT_ENCLOSED_CONVERSION_ENABLED = true;

	/** Default base delay for the adjacent-water rule: five minutes, the same as the primary rule. */
	public static final int DEFAULT_ADJACENT_WATER_CONVERSION_TICKS = 300 * 20;

	/** Default base delay for the enclosed-water rule: five minutes, the same as the primary rule. */
	public static final int DEFAULT_ENCLOSED_WATER_CONVERSION_TICKS = 300 * 20;

	/** Default toggle for the shoreline rule: enabled. */
	public static final boolean DEFAULT_SHORELINE_CONVERSION_ENABLED = true;

	/** Default delay for the shoreline rule: five minutes, the same as the other rules. */
	public static final int DEFAULT_SHORELINE_CONVERSION_TICKS = 300 * 20;

	/**
	 * These initializers supply the defaults that Gson keeps for fields absent from the JSON,
	 * because Gson runs the no-argument constructor before filling fields. Gson writes fields
	 * directly, so the setter range checks below only guard programmatic changes.
	 */
	private int waterSourceConversionTicks = DEFAULT_WATER_SOURCE_CONVERSION_TICKS;
	private double flowingWaterMultiplier = DEFAULT_FLOWING_WATER_MULTIPLIER;
	private double mudNeighborSpeedBonusPerNeighbor = DEFAULT_MUD_NEIGHBOR_SPEED_BONUS_PER_NEIGHBOR;
	private double mudNeighborMaxSpeedBonus = DEFAULT_MUD_NEIGHBOR_MAX_SPEED_BONUS;
	private boolean adjacentConversionEnabled = DEFAULT_ADJACENT_CONVERSION_ENABLED;
	private boolean enclosedConversionEnabled = DEFAULT_ENCLOSED_CONVERSION_ENABLED;
	private int adjacentWaterConversionTicks = DEFAULT_ADJACENT_WATER_CONVERSION_TICKS;
	private int enclosedWaterConversionTicks = DEFAULT_ENCLOSED_WATER_CONVERSION_TICKS;
	private boolean shorelineConversionEnabled = DEFAULT_SHORELINE_CONVERSION_ENABLED;
	private int shorelineConversionTicks = DEFAULT_SHORELINE_CONVERSION_TICKS;

	public int getWaterSourceConversionTicks() {
		return waterSourceConversionTicks;
	}

	public void setWaterSourceConversionTicks(int waterSourceConversionTicks) {
		// Zero is accepted; delayTicksFor then floors the result to 1 tick.
		if (waterSourceConversionTicks < 0) {
			throw new IllegalArgumentException("waterSourceConversionTicks must be >= 0");
		}
		this.waterSourceConversionTicks = waterSourceConversionTicks;
	}

	public double getFlowingWaterMultiplier() {
		return flowingWaterMultiplier;
	}

	public void setFlowingWaterMultiplier(double flowingWaterMultiplier) {
		// Zero is accepted and gives flowing water a 0-tick base, which is floored to 1. Values
		// below 1 make flowing water convert faster than source water.
		if (flowingWaterMultiplier < 0.0) {
			throw new IllegalArgumentException("flowingWaterMultiplier must be >= 0");
		}
		this.flowingWaterMultiplier = flowingWaterMultiplier;
	}

	public double getMudNeighborSpeedBonusPerNeighbor() {
		return mudNeighborSpeedBonusPerNeighbor;
	}

	public void setMudNeighborSpeedBonusPerNeighbor(double mudNeighborSpeedBonusPerNeighbor) {
		// There is no upper bound here because mudNeighborMaxSpeedBonus caps the total. With 0.5
		// per neighbor, two neighbors give 1.0, which is cut to the default 0.75.
		if (mudNeighborSpeedBonusPerNeighbor < 0.0) {
			throw new IllegalArgumentException("mudNeighborSpeedBonusPerNeighbor must be >= 0");
		}
		this.mudNeighborSpeedBonusPerNeighbor = mudNeighborSpeedBonusPerNeighbor;
	}

	public double getMudNeighborMaxSpeedBonus() {
		return mudNeighborMaxSpeedBonus;
	}

	public void setMudNeighborMaxSpeedBonus(double mudNeighborMaxSpeedBonus) {
		// Bounded to [0, 1] so the delay factor (1 - reduction) never goes negative. At 1.0,
		// enough neighbors bring the delay down to the 1-tick floor.
		if (mudNeighborMaxSpeedBonus < 0.0 || mudNeighborMaxSpeedBonus > 1.0) {
			throw new IllegalArgumentException("mudNeighborMaxSpeedBonus must be between 0 and 1");
		}
		this.mudNeighborMaxSpeedBonus = mudNeighborMaxSpeedBonus;
	}

	public boolean isAdjacentConversionEnabled() {
		return adjacentConversionEnabled;
	}

	public void setAdjacentConversionEnabled(boolean adjacentConversionEnabled) {
		this.adjacentConversionEnabled = adjacentConversionEnabled;
	}

	public boolean isEnclosedConversionEnabled() {
		return enclosedConversionEnabled;
	}

	public void setEnclosedConversionEnabled(boolean enclosedConversionEnabled) {
		this.enclosedConversionEnabled = enclosedConversionEnabled;
	}

	public int getAdjacentWaterConversionTicks() {
		return adjacentWaterConversionTicks;
	}

	public void setAdjacentWaterConversionTicks(int adjacentWaterConversionTicks) {
		// Zero is accepted; delayTicksForAdjacent then floors the result to 1 tick.
		if (adjacentWaterConversionTicks < 0) {
			throw new IllegalArgumentException("adjacentWaterConversionTicks must be >= 0");
		}
		this.adjacentWaterConversionTicks = adjacentWaterConversionTicks;
	}

	public int getEnclosedWaterConversionTicks() {
		return enclosedWaterConversionTicks;
	}

	public void setEnclosedWaterConversionTicks(int enclosedWaterConversionTicks) {
		// Zero is accepted; delayTicksForEnclosed then floors the result to 1 tick.
		if (enclosedWaterConversionTicks < 0) {
			throw new IllegalArgumentException("enclosedWaterConversionTicks must be >= 0");
		}
		this.enclosedWaterConversionTicks = enclosedWaterConversionTicks;
	}

	public boolean isShorelineConversionEnabled() {
		return shorelineConversionEnabled;
	}

	public void setShorelineConversionEnabled(boolean shorelineConversionEnabled) {
		this.shorelineConversionEnabled = shorelineConversionEnabled;
	}

	public int getShorelineConversionTicks() {
		return shorelineConversionTicks;
	}

	public void setShorelineConversionTicks(int shorelineConversionTicks) {
		// Zero is accepted and, because the shoreline delay has no floor, is used as a 0-tick
		// delay.
		if (shorelineConversionTicks < 0) {
			throw new IllegalArgumentException("shorelineConversionTicks must be >= 0");
		}
		this.shorelineConversionTicks = shorelineConversionTicks;
	}
}
