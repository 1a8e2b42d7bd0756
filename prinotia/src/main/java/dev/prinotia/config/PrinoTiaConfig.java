/*
 * Holds every tunable setting as one mutable object, so a fresh instance already carries the
 * current defaults. Each field starts from its matching DEFAULT constant or default-map factory.
 * Each setter that has a range check throws IllegalArgumentException on bad input before
 * assigning, so a rejected call leaves the old value in place. The two band and multiplier maps
 * are built fresh per instance. The legacy single-block map starts null and is filled or cleared
 * only through its setter. PrinoTiaConfigMigrations uses that map while upgrading older files,
 * turns it into bands, and then sets it back to null.
 */
package dev.prinotia.config;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Final, so its defaults and checks cannot be changed by subclassing; callers read and change
 * settings only through the getters and setters below.
 */
public final class PrinoTiaConfig {
    /**
     * Version written into new configs. Files with a lower version are upgraded by
     * PrinoTiaConfigMigrations.migrate, one hop at a time.
     */
    public static final int CURRENT_CONFIG_VERSION = 3;
    /**
     * Lowest version setConfigVersion accepts, so a config can never be marked as older than the
     * first schema.
     */
    public static final int LEGACY_CONFIG_VERSION = 1;
    public static final boolean DEFAULT_MOD_ENABLED = true;
    /**
     * The ticks defaults below all share this value; each setter for a tick count accepts zero but
     * rejects negatives.
     */
    public static final int DEFAULT_WATER_SOURCE_CONVERSION_TICKS = 6_000;
    /**
     * Its setter accepts any value of zero or more, so 0.0 is allowed.
     */
    public static final double DEFAULT_FLOWING_WATER_MULTIPLIER = 2.0D;
    /**
     * With the default cap below, five neighbors' worth of this value reaches the maximum exactly
     * (5 × 0.15 = 0.75).
     */
    public static final double DEFAULT_MUD_NEIGHBOR_SPEED_BONUS_PER_NEIGHBOR = 0.15D;
    /**
     * Its setter keeps this inside 0 to 1 inclusive.
     */
    public static final double DEFAULT_MUD_NEIGHBOR_MAX_SPEED_BONUS = 0.75D;
    public static final boolean DEFAULT_ADJACENT_CONVERSION_ENABLED = true;
    public static final boolean DEFAULT_ENCLOSED_CONVERSION_ENABLED = true;
    public static final int DEFAULT_ADJACENT_WATER_CONVERSION_TICKS = 6_000;
    public static final int DEFAULT_ENCLOSED_WATER_CONVERSION_TICKS = 6_000;
    public static final boolean DEFAULT_SHORELINE_CONVERSION_ENABLED = true;
    public static final int DEFAULT_SHORELINE_CONVERSION_TICKS = 6_000;
    /**
     * PrinoTiaConfigMigrations writes this value over a loaded depth of exactly
     * LEGACY_V2_SHORELINE_DEPTH when upgrading from before version 3.
     */
    public static final int DEFAULT_SHORELINE_DEPTH = 6;
    /**
     * Zero is a legal value here; only negatives are rejected.
     */
    public static final int DEFAULT_SHORELINE_WATER_SOURCE_THRESHOLD = 3;
    public static final boolean DEFAULT_SHORELINE_BANDS_ENABLED = true;
    public static final double DEFAULT_SHORELINE_BAND_WIDTH = 2.0D;
    public static final boolean DEFAULT_SHORELINE_BAND_BLEND_ENABLED = true;
    /**
     * The jitter setter allows zero, while the scale and width setters require a value strictly
     * above zero.
     */
    public static final double DEFAULT_SHORELINE_BAND_BLEND_JITTER = 0.80D;
    public static final double DEFAULT_SHORELINE_BAND_BLEND_SCALE = 8.0D;
    public static final boolean DEFAULT_SHORELINE_FADE_ENABLED = true;
    public static final double DEFAULT_SHORELINE_FADE_STRENGTH = 0.70D;
    /**
     * Block ids are namespaced strings; the setters for this value and the mud target reject null
     * and blank strings but do not check the id further.
     */
    public static final String DEFAULT_SHORE_BLOCK = "minecraft:coarse_dirt";
    public static final String DEFAULT_MUD_CONVERSION_TARGET = "minecraft:mud";
    public static final boolean DEFAULT_PROVENANCE_TRACKING_ENABLED = true;
    public static final boolean DEFAULT_PREVENT_PLAYER_PLACED_CONVERSION_ENABLED = true;
    public static final boolean DEFAULT_DRY_OUT_ENABLED = true;
    public static final int DEFAULT_DRY_OUT_TICKS = 6_000;
    public static final boolean DEFAULT_CHUNK_SWEEP_ENABLED = true;
    public static final boolean DEFAULT_CHUNK_SWEEP_EVERY_LOAD = false;
    public static final boolean DEFAULT_REQUIRE_PLAYER_NEARBY_ENABLED = false;
    public static final int DEFAULT_PLAYER_NEARBY_RANGE_BLOCKS = 128;

    /**
     * Builds a new LinkedHashMap on every call, so the field and any migration each get their own
     * map, and the keys keep the insertion order shown. The band lists come from List.of, so they
     * are immutable: adding to or changing a default band throws UnsupportedOperationException,
     * and List.of also rejects null elements. A band may repeat an id, as desert does with two
     * sand entries, or hold a single id, as dappled_forest does. PrinoTiaConfigMigrations calls
     * this when a v2 map is recognised as unedited.
     */
    public static Map<String, List<String>> defaultBiomeShoreBands() {
        Map<String, List<String>> defaults = new LinkedHashMap<>();
        defaults.put("badlands", List.of("minecraft:red_sand", "minecraft:red_sand", "minecraft:coarse_dirt"));
        defaults.put("desert", List.of("minecraft:sand", "minecraft:sand"));
        defaults.put("snowy", List.of("minecraft:packed_ice", "minecraft:snow_block"));
        defaults.put("frozen", List.of("minecraft:packed_ice", "minecraft:snow_block"));
        defaults.put("swamp", List.of("minecraft:mud", "minecraft:packed_mud"));
        defaults.put("mushroom", List.of("minecraft:mycelium", "minecraft:mycelium"));
        defaults.put("lush_caves", List.of("minecraft:moss_block", "minecraft:moss_block"));
        defaults.put("jungle", List.of("minecraft:podzol", "minecraft:coarse_dirt", "minecraft:rooted_dirt"));
        defaults.put("taiga", List.of("minecraft:gravel", "minecraft:podzol", "minecraft:coarse_dirt"));
        defaults.put("beach", List.of("minecraft:sand", "minecraft:sand"));
        defaults.put("windswept", List.of("minecraft:gravel", "minecraft:cobblestone", "minecraft:coarse_dirt"));
        defaults.put("savanna", List.of("minecraft:packed_mud", "minecraft:coarse_dirt"));
        defaults.put("dappled_forest", List.of("minecraft:coarse_dirt"));
        defaults.put("forest", List.of("minecraft:rooted_dirt", "minecraft:coarse_dirt", "minecraft:podzol"));
        defaults.put("plains", List.of("minecraft:coarse_dirt", "minecraft:rooted_dirt"));
        return defaults;
    }

    /**
     * Also a new map per call. Only three biomes get an entry here, and any biome not listed
     * simply has no key in the returned map.
     */
    public static Map<String, Double> defaultBiomeShorelineDepthMultipliers() {
        Map<String, Double> defaults = new LinkedHashMap<>();
        defaults.put("desert", 0.50D);
        defaults.put("badlands", 0.60D);
        defaults.put("savanna", 0.75D);
        return defaults;
    }

    /**
     * Starts at the current version, so a config built in code is already up to date and needs no
     * migration pass.
     */
    private int configVersion = CURRENT_CONFIG_VERSION;
    private boolean modEnabled = DEFAULT_MOD_ENABLED;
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
    private boolean shorelineBandsEnabled = DEFAULT_SHORELINE_BANDS_ENABLED;
    private double shorelineBandWidth = DEFAULT_SHORELINE_BAND_WIDTH;
    private boolean shorelineBandBlendEnabled = DEFAULT_SHORELINE_BAND_BLEND_ENABLED;
    private double shorelineBandBlendJitter = DEFAULT_SHORELINE_BAND_BLEND_JITTER;
    private double shorelineBandBlendScale = DEFAULT_SHORELINE_BAND_BLEND_SCALE;
    private boolean shorelineFadeEnabled = DEFAULT_SHORELINE_FADE_ENABLED;
    private double shorelineFadeStrength = DEFAULT_SHORELINE_FADE_STRENGTH;
    /**
     * Each instance gets its own copy from the factory, so changing one config's map does not
     * touch another's.
     */
    private Map<String, List<String>> biomeShoreBands = defaultBiomeShoreBands();
    private Map<String, Double> biomeShorelineDepthMultipliers = defaultBiomeShorelineDepthMultipliers();
    /**
     * Null means no legacy data is pending. It only becomes non-null through
     * setLegacyBiomeShoreBlocks, and migrateV2ToV3 sets it back to null after converting it.
     */
    private Map<String, String> biomeShoreBlocks = null;
    private boolean provenanceTrackingEnabled = DEFAULT_PROVENANCE_TRACKING_ENABLED;
    private boolean preventPlayerPlacedConversionEnabled = DEFAULT_PREVENT_PLAYER_PLACED_CONVERSION_ENABLED;
    private boolean requirePlayerNearbyEnabled = DEFAULT_REQUIRE_PLAYER_NEARBY_ENABLED;
    private int playerNearbyRangeBlocks = DEFAULT_PLAYER_NEARBY_RANGE_BLOCKS;
    private boolean dryOutEnabled = DEFAULT_DRY_OUT_ENABLED;
    private int dryOutTicks = DEFAULT_DRY_OUT_TICKS;
    private boolean chunkSweepEnabled = DEFAULT_CHUNK_SWEEP_ENABLED;
    private boolean chunkSweepEveryLoad = DEFAULT_CHUNK_SWEEP_EVERY_LOAD;

    public int getConfigVersion() {
        return configVersion;
    }

    /**
     * Only a lower bound is checked, so any version of 1 or more is stored as given.
     * PrinoTiaConfigMigrations.migrate calls this last with CURRENT_CONFIG_VERSION.
     */
    public void setConfigVersion(int configVersion) {
        if (configVersion < LEGACY_CONFIG_VERSION) {
            throw new IllegalArgumentException("configVersion must be >= " + LEGACY_CONFIG_VERSION);
        }
        this.configVersion = configVersion;
    }

    public boolean isModEnabled() {
        return modEnabled;
    }

    public void setModEnabled(boolean modEnabled) {
        this.modEnabled = modEnabled;
    }

    public int getWaterSourceConversionTicks() {
        return waterSourceConversionTicks;
    }

    /**
     * Zero passes, and a negative value throws before the field changes. For example, -1 throws
     * and the previous value stays.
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
     * The check is a plain less-than, so 0.0 is accepted along with any positive multiplier.
     */
    public void setFlowingWaterMultiplier(double flowingWaterMultiplier) {
        if (flowingWaterMultiplier < 0.0D) {
            throw new IllegalArgumentException("flowingWaterMultiplier must be >= 0");
        }
        this.flowingWaterMultiplier = flowingWaterMultiplier;
    }

    public double getMudNeighborSpeedBonusPerNeighbor() {
        return mudNeighborSpeedBonusPerNeighbor;
    }

    /**
     * Same non-negative rule as the multiplier above; the per-neighbor value is not capped against
     * mudNeighborMaxSpeedBonus here.
     */
    public void setMudNeighborSpeedBonusPerNeighbor(double mudNeighborSpeedBonusPerNeighbor) {
        if (mudNeighborSpeedBonusPerNeighbor < 0.0D) {
            throw new IllegalArgumentException("mudNeighborSpeedBonusPerNeighbor must be >= 0");
        }
        this.mudNeighborSpeedBonusPerNeighbor = mudNeighborSpeedBonusPerNeighbor;
    }

    public double getMudNeighborMaxSpeedBonus() {
        return mudNeighborMaxSpeedBonus;
    }

    /**
     * Both ends are inclusive. For example, 0.0 and 1.0 are stored, while 1.2 or -0.1 throw.
     */
    public void setMudNeighborMaxSpeedBonus(double mudNeighborMaxSpeedBonus) {
        if (mudNeighborMaxSpeedBonus < 0.0D || mudNeighborMaxSpeedBonus > 1.0D) {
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

    /**
     * Each of the three tick setters in this group uses the same non-negative check as
     * waterSourceConversionTicks.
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
     * The lower bound is 1, not 0, so a shoreline depth of zero is rejected.
     * PrinoTiaConfigMigrations relies on this setter to store DEFAULT_SHORELINE_DEPTH.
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
     * A threshold of 0 is allowed.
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

    public void setDefaultShoreBlock(String defaultShoreBlock) {
        // The null check runs first, so isBlank is never called on null. isBlank also rejects
        // whitespace-only strings such as "  ".
        if (defaultShoreBlock == null || defaultShoreBlock.isBlank()) {
            throw new IllegalArgumentException("defaultShoreBlock must not be blank");
        }
        this.defaultShoreBlock = defaultShoreBlock;
    }

    public String getMudConversionTarget() {
        return mudConversionTarget;
    }

    /**
     * Same null-or-blank rule as defaultShoreBlock.
     */
    public void setMudConversionTarget(String mudConversionTarget) {
        if (mudConversionTarget == null || mudConversionTarget.isBlank()) {
            throw new IllegalArgumentException("mudConversionTarget must not be blank");
        }
        this.mudConversionTarget = mudConversionTarget;
    }

    public boolean isShorelineBandsEnabled() {
        return shorelineBandsEnabled;
    }

    public void setShorelineBandsEnabled(boolean shorelineBandsEnabled) {
        this.shorelineBandsEnabled = shorelineBandsEnabled;
    }

    public double getShorelineBandWidth() {
        return shorelineBandWidth;
    }

    public void setShorelineBandWidth(double shorelineBandWidth) {
        // The negated form rejects zero, negatives and NaN, since any comparison with NaN is
        // false. For example, 2.0 is stored, while 0.0 throws.
        if (!(shorelineBandWidth > 0.0D)) {
            throw new IllegalArgumentException("shorelineBandWidth must be > 0");
        }
        this.shorelineBandWidth = shorelineBandWidth;
    }

    public boolean isShorelineBandBlendEnabled() {
        return shorelineBandBlendEnabled;
    }

    public void setShorelineBandBlendEnabled(boolean shorelineBandBlendEnabled) {
        this.shorelineBandBlendEnabled = shorelineBandBlendEnabled;
    }

    public double getShorelineBandBlendJitter() {
        return shorelineBandBlendJitter;
    }

    /**
     * Zero is accepted here, unlike the band width and blend scale.
     */
    public void setShorelineBandBlendJitter(double shorelineBandBlendJitter) {
        if (shorelineBandBlendJitter < 0.0D) {
            throw new IllegalArgumentException("shorelineBandBlendJitter must be >= 0");
        }
        this.shorelineBandBlendJitter = shorelineBandBlendJitter;
    }

    public double getShorelineBandBlendScale() {
        return shorelineBandBlendScale;
    }

    public void setShorelineBandBlendScale(double shorelineBandBlendScale) {
        // Uses the same negated check as shorelineBandWidth, so zero, negatives and NaN all throw.
        if (!(shorelineBandBlendScale > 0.0D)) {
            throw new IllegalArgumentException("shorelineBandBlendScale must be > 0");
        }
        this.shorelineBandBlendScale = shorelineBandBlendScale;
    }

    public boolean isShorelineFadeEnabled() {
        return shorelineFadeEnabled;
    }

    public void setShorelineFadeEnabled(boolean shorelineFadeEnabled) {
        this.shorelineFadeEnabled = shorelineFadeEnabled;
    }

    public double getShorelineFadeStrength() {
        return shorelineFadeStrength;
    }

    /**
     * Any non-negative strength is accepted, and there is no upper bound in this setter.
     */
    public void setShorelineFadeStrength(double shorelineFadeStrength) {
        if (shorelineFadeStrength < 0.0D) {
            throw new IllegalArgumentException("shorelineFadeStrength must be >= 0");
        }
        this.shorelineFadeStrength = shorelineFadeStrength;
    }

    /**
     * Returns the stored map itself, not a copy, so changes made through it show up in this
     * config.
     */
    public Map<String, List<String>> getBiomeShoreBands() {
        return biomeShoreBands;
    }

    /**
     * Stores the caller's map reference directly. An empty map is accepted; only null is refused.
     */
    public void setBiomeShoreBands(Map<String, List<String>> biomeShoreBands) {
        if (biomeShoreBands == null) {
            throw new IllegalArgumentException("biomeShoreBands must not be null");
        }
        this.biomeShoreBands = biomeShoreBands;
    }

    /**
     * Like getBiomeShoreBands, this hands back the live stored map.
     */
    public Map<String, Double> getBiomeShorelineDepthMultipliers() {
        return biomeShorelineDepthMultipliers;
    }

    /**
     * Same rule as setBiomeShoreBands: null throws, while an empty map or any contents are stored
     * as given.
     */
    public void setBiomeShorelineDepthMultipliers(Map<String, Double> biomeShorelineDepthMultipliers) {
        if (biomeShorelineDepthMultipliers == null) {
            throw new IllegalArgumentException("biomeShorelineDepthMultipliers must not be null");
        }
        this.biomeShorelineDepthMultipliers = biomeShorelineDepthMultipliers;
    }

    /** Legacy single-block-per-biome map from older config files; consumed by the migrations. */
    public Map<String, String> getLegacyBiomeShoreBlocks() {
        // Null unless a legacy map was set. PrinoTiaConfigMigrations compares the result against
        // its two legacy default maps.
        return biomeShoreBlocks;
    }

    /**
     * Accepts null with no check; the migrations pass null to mark the legacy map as consumed.
     */
    public void setLegacyBiomeShoreBlocks(Map<String, String> biomeShoreBlocks) {
        this.biomeShoreBlocks = biomeShoreBlocks;
    }

    public boolean isProvenanceTrackingEnabled() {
        return provenanceTrackingEnabled;
    }

    public void setProvenanceTrackingEnabled(boolean provenanceTrackingEnabled) {
        this.provenanceTrackingEnabled = provenanceTrackingEnabled;
    }

    public boolean isPreventPlayerPlacedConversionEnabled() {
        return preventPlayerPlacedConversionEnabled;
    }

    public void setPreventPlayerPlacedConversionEnabled(boolean preventPlayerPlacedConversionEnabled) {
        this.preventPlayerPlacedConversionEnabled = preventPlayerPlacedConversionEnabled;
    }

    public boolean isRequirePlayerNearbyEnabled() {
        return requirePlayerNearbyEnabled;
    }

    public void setRequirePlayerNearbyEnabled(boolean requirePlayerNearbyEnabled) {
        this.requirePlayerNearbyEnabled = requirePlayerNearbyEnabled;
    }

    public int getPlayerNearbyRangeBlocks() {
        return playerNearbyRangeBlocks;
    }

    /**
     * Must be at least 1, so a range of zero throws.
     */
    public void setPlayerNearbyRangeBlocks(int playerNearbyRangeBlocks) {
        if (playerNearbyRangeBlocks < 1) {
            throw new IllegalArgumentException("playerNearbyRangeBlocks must be >= 1");
        }
        this.playerNearbyRangeBlocks = playerNearbyRangeBlocks;
    }

    public boolean isDryOutEnabled() {
        return dryOutEnabled;
    }

    public void setDryOutEnabled(boolean dryOutEnabled) {
        this.dryOutEnabled = dryOutEnabled;
    }

    public int getDryOutTicks() {
        return dryOutTicks;
    }

    /**
     * Zero is accepted.
     */
    public void setDryOutTicks(int dryOutTicks) {
        if (dryOutTicks < 0) {
            throw new IllegalArgumentException("dryOutTicks must be >= 0");
        }
        this.dryOutTicks = dryOutTicks;
    }

    public boolean isChunkSweepEnabled() {
        return chunkSweepEnabled;
    }

    public void setChunkSweepEnabled(boolean chunkSweepEnabled) {
        this.chunkSweepEnabled = chunkSweepEnabled;
    }

    public boolean isChunkSweepEveryLoad() {
        return chunkSweepEveryLoad;
    }

    public void setChunkSweepEveryLoad(boolean chunkSweepEveryLoad) {
        this.chunkSweepEveryLoad = chunkSweepEveryLoad;
    }
}
