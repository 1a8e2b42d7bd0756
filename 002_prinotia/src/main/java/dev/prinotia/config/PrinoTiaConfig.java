/*
 * Holds every tunable for mud conversion, shore blending, provenance tracking and the
 * player-proximity check as mutable fields that start at the public DEFAULT constants. Setters
 * check ranges and throw IllegalArgumentException before assigning, so a rejected value leaves the
 * previous setting in place. MudConversionLogic reads the tick, multiplier and neighbor-bonus
 * values to compute delays. ShoreBiomeResolver consumes the biome map and the fallback shore
 * block.
 */
package dev.prinotia.config;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PrinoTiaConfig {

    public static final int DEFAULT_WATER_SOURCE_CONVERSION_TICKS = 6000;
    /**
     * With the defaults, flowing water above doubles the source delay: 6000 * 2.0 = 12000 ticks
     * before the mud-neighbor reduction.
     */
    public static final double DEFAULT_FLOWING_WATER_MULTIPLIER = 2.0;
    /**
     * Each adjacent mud block removes this fraction of the delay until the cap below applies. With
     * 3 neighbors, 0.45 is under the cap, so a flowing delay of 12000 becomes round(12000 * 0.55)
     * = 6600.
     */
    public static final double DEFAULT_MUD_NEIGHBOR_SPEED_BONUS_PER_NEIGHBOR = 0.15;
    /**
     * Caps the combined neighbor reduction. With 6 neighbors, 6 * 0.15 = 0.9 is clamped to 0.75,
     * so 6000 ticks becomes 1500.
     */
    public static final double DEFAULT_MUD_NEIGHBOR_MAX_SPEED_BONUS = 0.75;
    public static final boolean DEFAULT_ADJACENT_CONVERSION_ENABLED = true;
    public static final boolean DEFAULT_ENCLOSED_CONVERSION_ENABLED = true;
    public static final int DEFAULT_ADJACENT_WATER_CONVERSION_TICKS = 6000;
    public static final int DEFAULT_ENCLOSED_WATER_CONVERSION_TICKS = 6000;
    public static final boolean DEFAULT_SHORELINE_CONVERSION_ENABLED = true;
    public static final int DEFAULT_SHORELINE_CONVERSION_TICKS = 6000;
    public static final int DEFAULT_SHORELINE_DEPTH = 3;
    public static final int DEFAULT_SHORELINE_WATER_SOURCE_THRESHOLD = 3;
    public static final String DEFAULT_SHORE_BLOCK = "minecraft:coarse_dirt";
    public static final String DEFAULT_MUD_CONVERSION_TARGET = "minecraft:mud";
    public static final boolean DEFAULT_PROVENANCE_TRACKING_ENABLED = true;
    public static final boolean DEFAULT_PREVENT_PLAYER_PLACED_CONVERSION_ENABLED = true;
    public static final boolean DEFAULT_REQUIRE_PLAYER_NEARBY_ENABLED = false;
    public static final int DEFAULT_PLAYER_NEARBY_RANGE_BLOCKS = 128;

    /**
     * Default biome-id-substring → shore-block map, in match order. Substring
     * match means "taiga" matches both "minecraft:taiga" and
     * "minecraft:old_taiga".
     */
    public static Map<String, String> defaultBiomeShoreBlocks() {
        // A fresh LinkedHashMap is built on each call, so every config instance gets its own map,
        // and iteration follows insertion order. ShoreBiomeResolver returns the first key
        // contained in the biome id, so order decides overlaps. For example,
        // "minecraft:snowy_taiga" reaches "taiga" before "snowy" and resolves to cobblestone, not
        // gravel.
        Map<String, String> defaults = new LinkedHashMap<>();
        defaults.put("badlands", "minecraft:red_sand");
        defaults.put("desert", "minecraft:sand");
        defaults.put("taiga", "minecraft:cobblestone");
        defaults.put("swamp", "minecraft:mud");
        defaults.put("mushroom", "minecraft:mycelium");
        defaults.put("jungle", "minecraft:podzol");
        defaults.put("windswept", "minecraft:gravel");
        defaults.put("savanna", "minecraft:coarse_dirt");
        defaults.put("snowy", "minecraft:gravel");
        defaults.put("frozen", "minecraft:gravel");
        return defaults;
    }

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
    /**
     * Holds whatever map was last given to setBiomeShoreBlocks, not a copy. Edits to that map, or
     * to the one returned by the getter, change resolution directly.
     */
    private Map<String, String> biomeShoreBlocks = defaultBiomeShoreBlocks();
    private boolean provenanceTrackingEnabled = DEFAULT_PROVENANCE_TRACKING_ENABLED;
    private boolean preventPlayerPlacedConversionEnabled =
            DEFAULT_PREVENT_PLAYER_PLACED_CONVERSION_ENABLED;
    private boolean requirePlayerNearbyEnabled = DEFAULT_REQUIRE_PLAYER_NEARBY_ENABLED;
    private int playerNearbyRangeBlocks = DEFAULT_PLAYER_NEARBY_RANGE_BLOCKS;

    public int getWaterSourceConversionTicks() {
        return waterSourceConversionTicks;
    }

    /**
     * Zero is accepted. MudConversionLogic clamps every computed delay to at least 1 tick, so a
     * zero base still waits one tick.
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
     * Only negatives are rejected. A value below 1 makes flowing water convert faster than a
     * source. A value of 0 gives a flowing base of 0, which the delay floor raises to 1 tick. The
     * multiplier applies to the water-above and enclosed rules, but not to the adjacent rule.
     */
    public void setFlowingWaterMultiplier(double flowingWaterMultiplier) {
        if (flowingWaterMultiplier < 0D) {
            throw new IllegalArgumentException("flowingWaterMultiplier must be >= 0");
        }
        this.flowingWaterMultiplier = flowingWaterMultiplier;
    }

    public double getMudNeighborSpeedBonusPerNeighbor() {
        return mudNeighborSpeedBonusPerNeighbor;
    }

    /**
     * No upper bound is needed here because the max-bonus cap limits the product with the neighbor
     * count.
     */
    public void setMudNeighborSpeedBonusPerNeighbor(double mudNeighborSpeedBonusPerNeighbor) {
        if (mudNeighborSpeedBonusPerNeighbor < 0D) {
            throw new IllegalArgumentException("mudNeighborSpeedBonusPerNeighbor must be >= 0");
        }
        this.mudNeighborSpeedBonusPerNeighbor = mudNeighborSpeedBonusPerNeighbor;
    }

    public double getMudNeighborMaxSpeedBonus() {
        return mudNeighborMaxSpeedBonus;
    }

    /**
     * Keeping this within 0 to 1 keeps the factor (1 - reduction) between 0 and 1, so neighbors
     * can only shorten a delay and never make it negative. At 1.0, enough neighbors collapse the
     * delay to the 1-tick floor.
     */
    public void setMudNeighborMaxSpeedBonus(double mudNeighborMaxSpeedBonus) {
        if (mudNeighborMaxSpeedBonus < 0D || mudNeighborMaxSpeedBonus > 1D) {
            throw new IllegalArgumentException("mudNeighborMaxSpeedBonus must be between 0 and 1");
        }
        this.mudNeighborMaxSpeedBonus = mudNeighborMaxSpeedBonus;
    }

    public boolean isAdjacentConversionEnabled() {
        return adjacentConversionEnabled;
    }

    /**
     * MudConversionLogic ANDs this flag with adjacency to a source both at scheduling and at fire
     * time. Turning it off therefore also stops tasks that were already scheduled.
     */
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

    /**
     * Used as-is by delayTicksForAdjacent, then reduced by the neighbor bonus. No flowing
     * multiplier is applied to this value.
     */
    public void setAdjacentWaterConversionTicks(int adjacentWaterConversionTicks) {
        if (adjacentWaterConversionTicks < 0) {
            throw new IllegalArgumentException("adjacentWaterConversionTicks must be >= 0");
        }
        this.adjacentWaterConversionTicks = adjacentWaterConversionTicks;
    }

    public int getEnclosedWaterConversionTicks() {
        return enclosedWaterConversionTicks;
    }

    /**
     * For flowing-only enclosed contact, this is multiplied by the flowing-water multiplier before
     * the neighbor reduction.
     */
    public void setEnclosedWaterConversionTicks(int enclosedWaterConversionTicks) {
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
        if (shorelineConversionTicks < 0) {
            throw new IllegalArgumentException("shorelineConversionTicks must be >= 0");
        }
        this.shorelineConversionTicks = shorelineConversionTicks;
    }

    public int getShorelineDepth() {
        return shorelineDepth;
    }

    /**
     * Rejects 0 and negatives, so the depth is always at least one block.
     */
    public void setShorelineDepth(int shorelineDepth) {
        if (shorelineDepth < 1) {
            throw new IllegalArgumentException("shorelineDepth must be >= 1");
        }
        this.shorelineDepth = shorelineDepth;
    }

    public int getShorelineWaterSourceThreshold() {
        return shorelineWaterSourceThreshold;
    }

    /**
     * A threshold of 0 makes the water-source count check in shouldConvertShoreline pass for any
     * non-negative count. Conversion then depends only on the enabled flag and sky visibility.
     */
    public void setShorelineWaterSourceThreshold(int shorelineWaterSourceThreshold) {
        if (shorelineWaterSourceThreshold < 0) {
            throw new IllegalArgumentException("shorelineWaterSourceThreshold must be >= 0");
        }
        this.shorelineWaterSourceThreshold = shorelineWaterSourceThreshold;
    }

    public String getDefaultShoreBlock() {
        return defaultShoreBlock;
    }

    /**
     * Must be non-blank because ShoreBiomeResolver returns this value whenever no map key matches
     * the biome id.
     */
    public void setDefaultShoreBlock(String defaultShoreBlock) {
        if (defaultShoreBlock == null || defaultShoreBlock.isBlank()) {
            throw new IllegalArgumentException("defaultShoreBlock must not be blank");
        }
        this.defaultShoreBlock = defaultShoreBlock;
    }

    public String getMudConversionTarget() {
        return mudConversionTarget;
    }

    /**
     * Rejects null and whitespace-only ids. No other format check is made.
     */
    public void setMudConversionTarget(String mudConversionTarget) {
        if (mudConversionTarget == null || mudConversionTarget.isBlank()) {
            throw new IllegalArgumentException("mudConversionTarget must not be blank");
        }
        this.mudConversionTarget = mudConversionTarget;
    }

    public Map<String, String> getBiomeShoreBlocks() {
        return biomeShoreBlocks;
    }

    /**
     * The reference is stored directly. Pass an insertion-ordered map such as LinkedHashMap if
     * match priority matters, since first-match resolution follows the map's iteration order.
     */
    public void setBiomeShoreBlocks(Map<String, String> biomeShoreBlocks) {
        if (biomeShoreBlocks == null) {
            throw new IllegalArgumentException("biomeShoreBlocks must not be null");
        }
        this.biomeShoreBlocks = biomeShoreBlocks;
    }

    public boolean isProvenanceTrackingEnabled() {
        return provenanceTrackingEnabled;
    }

    /**
     * When off, ProvenanceLogic.shouldTrackPlacement and shouldTrackConversion both return false.
     */
    public void setProvenanceTrackingEnabled(boolean provenanceTrackingEnabled) {
        this.provenanceTrackingEnabled = provenanceTrackingEnabled;
    }

    public boolean isPreventPlayerPlacedConversionEnabled() {
        return preventPlayerPlacedConversionEnabled;
    }

    /**
     * ProvenanceLogic ANDs this with the block's player-placed status. Only blocks already marked
     * player-placed are held back.
     */
    public void setPreventPlayerPlacedConversionEnabled(boolean preventPlayerPlacedConversionEnabled) {
        this.preventPlayerPlacedConversionEnabled = preventPlayerPlacedConversionEnabled;
    }

    public boolean isRequirePlayerNearbyEnabled() {
        return requirePlayerNearbyEnabled;
    }

    /**
     * When false, PlayerRangeLogic.shouldSkipDueToPlayerRange returns false whether or not a
     * player is nearby.
     */
    public void setRequirePlayerNearbyEnabled(boolean requirePlayerNearbyEnabled) {
        this.requirePlayerNearbyEnabled = requirePlayerNearbyEnabled;
    }

    public int getPlayerNearbyRangeBlocks() {
        return playerNearbyRangeBlocks;
    }

    /**
     * Rejects 0 and negatives, so the proximity radius always covers at least one block.
     */
    public void setPlayerNearbyRangeBlocks(int playerNearbyRangeBlocks) {
        if (playerNearbyRangeBlocks < 1) {
            throw new IllegalArgumentException("playerNearbyRangeBlocks must be >= 1");
        }
        this.playerNearbyRangeBlocks = playerNearbyRangeBlocks;
    }
}
