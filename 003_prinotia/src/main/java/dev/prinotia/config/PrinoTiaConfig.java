/*
 * Holds every tunable setting for water-driven mud conversion: tick delays, the flowing-water
 * multiplier, mud-neighbor speed bonuses, per-path toggles, target and shore block ids, a biome
 * shore table, and a schema version. Each field starts from a DEFAULT_ constant or literal, so a
 * fresh instance is already a complete, current-version config. Gson's use of the implicit
 * no-argument constructor also means keys absent from a file keep these initial values. Setters
 * reject out-of-range values with IllegalArgumentException. MudConversionLogic reads the getters
 * to build delays, and PrinoTiaConfigMigrations rewrites the version and biome table.
 */
package dev.prinotia.config;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Java-field-based config for PrinoTia, serialized as JSON by {@link PrinoTiaConfigIO}.
 *
 * <p>Gson serializes the backing private fields by reflection, so the on-disk keys
 * match the field names. Validation lives in the setters; Gson assigns fields
 * directly and does not go through them.
 */
public final class PrinoTiaConfig {
  /**
   * The schema version this build writes and settles on after migrating any older file.
   */
  public static final int CURRENT_CONFIG_VERSION = 2;
  /**
   * The version assumed for a file that carries no readable {@code configVersion} field.
   */
  public static final int LEGACY_CONFIG_VERSION = 1;

  /**
   * Base delay for water directly above. A SOURCE block above uses it as is; FLOWING water
   * multiplies it by the flowing multiplier before any mud-neighbor reduction.
   */
  public static final int DEFAULT_WATER_SOURCE_CONVERSION_TICKS = 6000;
  /**
   * With defaults, flowing water above gives round(6000 * 2.0) = 12000 ticks before mud neighbors
   * shorten it.
   */
  public static final double DEFAULT_FLOWING_WATER_MULTIPLIER = 2.0;
  /**
   * The reduction is neighborCount times this value, so 3 mud neighbors give 0.45 and a source
   * delay of round(6000 * 0.55) = 3300 ticks.
   */
  public static final double DEFAULT_MUD_NEIGHBOR_SPEED_BONUS_PER_NEIGHBOR = 0.15;
  /**
   * Caps the neighbor reduction. Six neighbors would give 0.9, but the cap holds it at 0.75, so a
   * source delay becomes 1500 ticks.
   */
  public static final double DEFAULT_MUD_NEIGHBOR_MAX_SPEED_BONUS = 0.75;
  public static final boolean DEFAULT_ADJACENT_CONVERSION_ENABLED = true;
  public static final boolean DEFAULT_ENCLOSED_CONVERSION_ENABLED = true;
  public static final int DEFAULT_ADJACENT_WATER_CONVERSION_TICKS = 6000;
  public static final int DEFAULT_ENCLOSED_WATER_CONVERSION_TICKS = 6000;
  public static final boolean DEFAULT_SHORELINE_CONVERSION_ENABLED = true;
  public static final int DEFAULT_SHORELINE_CONVERSION_TICKS = 6000;
  public static final int DEFAULT_SHORELINE_DEPTH = 3;
  /**
   * shouldConvertShoreline needs at least this many neighboring water sources. Because the setter
   * allows 0, a threshold of 0 lets any enabled, sky-visible block pass.
   */
  public static final int DEFAULT_SHORELINE_WATER_SOURCE_THRESHOLD = 3;
  public static final String DEFAULT_SHORE_BLOCK = "minecraft:coarse_dirt";
  public static final String DEFAULT_MUD_CONVERSION_TARGET = "minecraft:mud";
  public static final boolean DEFAULT_PROVENANCE_TRACKING_ENABLED = true;
  public static final boolean DEFAULT_PREVENT_PLAYER_PLACED_CONVERSION_ENABLED = true;
  public static final boolean DEFAULT_DRY_OUT_ENABLED = true;
  public static final int DEFAULT_DRY_OUT_TICKS = 6000;
  public static final boolean DEFAULT_REQUIRE_PLAYER_NEARBY_ENABLED = false;
  public static final int DEFAULT_PLAYER_NEARBY_RANGE_BLOCKS = 128;

  /**
   * The built-in per-biome shore blocks, keyed by biome name fragment, in insertion order.
   */
  public static Map<String, String> defaultBiomeShoreBlocks() {
    // A new LinkedHashMap on every call, so each config owns a map it can mutate. Insertion order
    // only affects how the JSON is written, because the v1 migration compares with Map.equals,
    // which ignores order.
    final Map<String, String> defaults = new LinkedHashMap<>();
    defaults.put("badlands", "minecraft:red_sand");
    defaults.put("desert", "minecraft:sand");
    defaults.put("snowy", "minecraft:packed_ice");
    defaults.put("frozen", "minecraft:packed_ice");
    defaults.put("swamp", "minecraft:mud");
    defaults.put("mushroom", "minecraft:mycelium");
    defaults.put("lush_caves", "minecraft:moss_block");
    defaults.put("jungle", "minecraft:podzol");
    defaults.put("taiga", "minecraft:gravel");
    defaults.put("beach", "minecraft:sand");
    defaults.put("windswept", "minecraft:gravel");
    defaults.put("savanna", "minecraft:packed_mud");
    defaults.put("forest", "minecraft:rooted_dirt");
    defaults.put("plains", "minecraft:coarse_dirt");
    return defaults;
  }

  /**
   * Defaults to the current version so a newly created config needs no migration. PrinoTiaConfigIO
   * reads the file's version from the raw JSON instead of from this field.
   */
  private int configVersion = CURRENT_CONFIG_VERSION;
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
  private int shorelineDepth = DEFAULT_SHORELINE_DEPTH;
  private int shorelineWaterSourceThreshold = DEFAULT_SHORELINE_WATER_SOURCE_THRESHOLD;
  private String defaultShoreBlock = DEFAULT_SHORE_BLOCK;
  private String mudConversionTarget = DEFAULT_MUD_CONVERSION_TARGET;
  // A fresh, mutable map per instance.
  private Map<String, String> biomeShoreBlocks = defaultBiomeShoreBlocks();
  /**
   * These six fields are initialised with literals equal to their DEFAULT_ constants, so changing
   * one of those constants does not change the value a new instance starts with.
   */
  private boolean provenanceTrackingEnabled = true;
  private boolean preventPlayerPlacedConversionEnabled = true;
  private boolean requirePlayerNearbyEnabled = false;
  private int playerNearbyRangeBlocks = 128;
  private boolean dryOutEnabled = true;
  private int dryOutTicks = 6000;

  public int getConfigVersion() {
    return configVersion;
  }

  /**
   * Only 1 and above are accepted. The migration sets CURRENT_CONFIG_VERSION here after stepping
   * an older file forward.
   */
  public void setConfigVersion(final int configVersion) {
    if (configVersion < 1) throw new IllegalArgumentException("configVersion must be >= 1");

    this.configVersion = configVersion;
  }

  public int getWaterSourceConversionTicks() {
    return waterSourceConversionTicks;
  }

  /**
   * Zero is accepted. A zero base rounds to 0 in MudConversionLogic, and Math.max(1, ...) then
   * makes the delay 1 tick.
   */
  public void setWaterSourceConversionTicks(final int waterSourceConversionTicks) {
    if (waterSourceConversionTicks < 0) throw new IllegalArgumentException("waterSourceConversionTicks must be >= 0");

    this.waterSourceConversionTicks = waterSourceConversionTicks;
  }

  public double getFlowingWaterMultiplier() {
    return flowingWaterMultiplier;
  }

  /**
   * Any non-negative factor is allowed. For example, 0.5 halves a flowing base to 3000 ticks, and
   * 0 collapses it to 0, which the delay clamp raises to 1 tick.
   */
  public void setFlowingWaterMultiplier(final double flowingWaterMultiplier) {
    if (flowingWaterMultiplier < 0) throw new IllegalArgumentException("flowingWaterMultiplier must be >= 0");

    this.flowingWaterMultiplier = flowingWaterMultiplier;
  }

  public double getMudNeighborSpeedBonusPerNeighbor() {
    return mudNeighborSpeedBonusPerNeighbor;
  }

  public void setMudNeighborSpeedBonusPerNeighbor(final double mudNeighborSpeedBonusPerNeighbor) {
    if (mudNeighborSpeedBonusPerNeighbor < 0)
      throw new IllegalArgumentException("mudNeighborSpeedBonusPerNeighbor must be >= 0");

    this.mudNeighborSpeedBonusPerNeighbor = mudNeighborSpeedBonusPerNeighbor;
  }

  public double getMudNeighborMaxSpeedBonus() {
    return mudNeighborMaxSpeedBonus;
  }

  /**
   * Restricted to 0..1 so that (1.0 - reduction) in the delay formulas can never go negative.
   */
  public void setMudNeighborMaxSpeedBonus(final double mudNeighborMaxSpeedBonus) {
    if (mudNeighborMaxSpeedBonus < 0 || mudNeighborMaxSpeedBonus > 1)
      throw new IllegalArgumentException("mudNeighborMaxSpeedBonus must be between 0 and 1");

    this.mudNeighborMaxSpeedBonus = mudNeighborMaxSpeedBonus;
  }

  public boolean isAdjacentConversionEnabled() {
    return adjacentConversionEnabled;
  }

  public void setAdjacentConversionEnabled(final boolean adjacentConversionEnabled) {
    this.adjacentConversionEnabled = adjacentConversionEnabled;
  }

  public boolean isEnclosedConversionEnabled() {
    return enclosedConversionEnabled;
  }

  public void setEnclosedConversionEnabled(final boolean enclosedConversionEnabled) {
    this.enclosedConversionEnabled = enclosedConversionEnabled;
  }

  public int getAdjacentWaterConversionTicks() {
    return adjacentWaterConversionTicks;
  }

  public void setAdjacentWaterConversionTicks(final int adjacentWaterConversionTicks) {
    if (adjacentWaterConversionTicks < 0) throw new IllegalArgumentException("adjacentWaterConversionTicks must be >= 0");

    this.adjacentWaterConversionTicks = adjacentWaterConversionTicks;
  }

  public int getEnclosedWaterConversionTicks() {
    return enclosedWaterConversionTicks;
  }

  public void setEnclosedWaterConversionTicks(final int enclosedWaterConversionTicks) {
    if (enclosedWaterConversionTicks < 0) throw new IllegalArgumentException("enclosedWaterConversionTicks must be >= 0");

    this.enclosedWaterConversionTicks = enclosedWaterConversionTicks;
  }

  public boolean isShorelineConversionEnabled() {
    return shorelineConversionEnabled;
  }

  public void setShorelineConversionEnabled(final boolean shorelineConversionEnabled) {
    this.shorelineConversionEnabled = shorelineConversionEnabled;
  }

  public int getShorelineConversionTicks() {
    return shorelineConversionTicks;
  }

  public void setShorelineConversionTicks(final int shorelineConversionTicks) {
    if (shorelineConversionTicks < 0) throw new IllegalArgumentException("shorelineConversionTicks must be >= 0");

    this.shorelineConversionTicks = shorelineConversionTicks;
  }

  public int getShorelineDepth() {
    return shorelineDepth;
  }

  public void setShorelineDepth(final int shorelineDepth) {
    // Must be at least 1, unlike the tick counts and the threshold, which accept 0.
    if (shorelineDepth < 1) throw new IllegalArgumentException("shorelineDepth must be >= 1");

    this.shorelineDepth = shorelineDepth;
  }

  public int getShorelineWaterSourceThreshold() {
    return shorelineWaterSourceThreshold;
  }

  public void setShorelineWaterSourceThreshold(final int shorelineWaterSourceThreshold) {
    if (shorelineWaterSourceThreshold < 0)
      throw new IllegalArgumentException("shorelineWaterSourceThreshold must be >= 0");

    this.shorelineWaterSourceThreshold = shorelineWaterSourceThreshold;
  }

  public String getDefaultShoreBlock() {
    return defaultShoreBlock;
  }

  public void setDefaultShoreBlock(final String defaultShoreBlock) {
    // Rejects null, empty and whitespace-only ids. The content is not checked against any block
    // registry here.
    if (defaultShoreBlock == null || defaultShoreBlock.isBlank())
      throw new IllegalArgumentException("defaultShoreBlock must not be blank");

    this.defaultShoreBlock = defaultShoreBlock;
  }

  public String getMudConversionTarget() {
    return mudConversionTarget;
  }

  public void setMudConversionTarget(final String mudConversionTarget) {
    if (mudConversionTarget == null || mudConversionTarget.isBlank())
      throw new IllegalArgumentException("mudConversionTarget must not be blank");

    this.mudConversionTarget = mudConversionTarget;
  }

  /**
   * Returns the stored map itself, so a caller's edits change this config directly and are written
   * by the next save.
   */
  public Map<String, String> getBiomeShoreBlocks() {
    return biomeShoreBlocks;
  }

  // Replaces the whole map; entries are not merged.
  public void setBiomeShoreBlocks(final Map<String, String> biomeShoreBlocks) {
    // Only null is refused. The given map is stored by reference, so later edits by the caller
    // show through, and the migration's equality test will see them.
    if (biomeShoreBlocks == null) {
      throw new IllegalArgumentException("biomeShoreBlocks must not be null");
    }

    this.biomeShoreBlocks = biomeShoreBlocks;
  }

  public boolean isProvenanceTrackingEnabled() {
    return provenanceTrackingEnabled;
  }

  public void setProvenanceTrackingEnabled(final boolean provenanceTrackingEnabled) {
    this.provenanceTrackingEnabled = provenanceTrackingEnabled;
  }

  public boolean isPreventPlayerPlacedConversionEnabled() {
    return preventPlayerPlacedConversionEnabled;
  }

  public void setPreventPlayerPlacedConversionEnabled(final boolean preventPlayerPlacedConversionEnabled) {
    this.preventPlayerPlacedConversionEnabled = preventPlayerPlacedConversionEnabled;
  }

  public boolean isRequirePlayerNearbyEnabled() {
    return requirePlayerNearbyEnabled;
  }

  public void setRequirePlayerNearbyEnabled(final boolean requirePlayerNearbyEnabled) {
    this.requirePlayerNearbyEnabled = requirePlayerNearbyEnabled;
  }

  public int getPlayerNearbyRangeBlocks() {
    return playerNearbyRangeBlocks;
  }

  public void setPlayerNearbyRangeBlocks(final int playerNearbyRangeBlocks) {
    // Must be at least 1. The default is 128 blocks, and the range applies only when
    // requirePlayerNearbyEnabled is set.
    if (playerNearbyRangeBlocks < 1) throw new IllegalArgumentException("playerNearbyRangeBlocks must be >= 1");

    this.playerNearbyRangeBlocks = playerNearbyRangeBlocks;
  }

  public boolean isDryOutEnabled() {
    return dryOutEnabled;
  }

  public void setDryOutEnabled(final boolean dryOutEnabled) {
    this.dryOutEnabled = dryOutEnabled;
  }

  public int getDryOutTicks() {
    return dryOutTicks;
  }

  /**
   * Zero is accepted. delayTicksForDryOut returns this value unchanged, without the minimum of 1
   * tick that the conversion delays apply.
   */
  public void setDryOutTicks(final int dryOutTicks) {
    if (dryOutTicks < 0) throw new IllegalArgumentException("dryOutTicks must be >= 0");

    this.dryOutTicks = dryOutTicks;
  }
}
