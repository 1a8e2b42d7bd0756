/*
 * Upgrades a loaded PrinoTiaConfig in place, from version 1 or 2 to the current schema, by running
 * version hops in order. The first hop swaps an unedited v1 legacy shore-block map for the v2
 * default map. The second hop resets the old default shoreline depth, then turns the legacy
 * single-block map into the band map. An unedited v2 map is replaced with the current band
 * defaults, while an edited map has each block wrapped as a one-entry band. The order matters: an
 * untouched v1 map first becomes the v2 defaults, and the second hop then recognises it as
 * unedited.
 */
package dev.prinotia.config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Upgrades older config schemas to the current version, one hop at a time.
 */
public final class PrinoTiaConfigMigrations {
    /**
     * The shoreline depth default used before version 3; only an exact match with this value is
     * replaced during the hop.
     */
    public static final int LEGACY_V2_SHORELINE_DEPTH = 3;

    private PrinoTiaConfigMigrations() {
    }

    /**
     * The v1 {@code biomeShoreBlocks} default map. An exact match (keys and values)
     * marks a loaded map as never edited.
     */
    public static Map<String, String> legacyV1BiomeShoreBlocks() {
        Map<String, String> legacy = new LinkedHashMap<>();
        legacy.put("badlands", "minecraft:red_sand");
        legacy.put("desert", "minecraft:sand");
        legacy.put("taiga", "minecraft:cobblestone");
        legacy.put("swamp", "minecraft:mud");
        legacy.put("mushroom", "minecraft:mycelium");
        legacy.put("jungle", "minecraft:podzol");
        legacy.put("windswept", "minecraft:gravel");
        legacy.put("savanna", "minecraft:coarse_dirt");
        legacy.put("snowy", "minecraft:gravel");
        legacy.put("frozen", "minecraft:gravel");
        return legacy;
    }

    /** The v2 {@code biomeShoreBlocks} default map. */
    public static Map<String, String> legacyV2BiomeShoreBlocks() {
        Map<String, String> legacy = new LinkedHashMap<>();
        legacy.put("badlands", "minecraft:red_sand");
        legacy.put("desert", "minecraft:sand");
        legacy.put("snowy", "minecraft:packed_ice");
        legacy.put("frozen", "minecraft:packed_ice");
        legacy.put("swamp", "minecraft:mud");
        legacy.put("mushroom", "minecraft:mycelium");
        legacy.put("lush_caves", "minecraft:moss_block");
        legacy.put("jungle", "minecraft:podzol");
        legacy.put("taiga", "minecraft:gravel");
        legacy.put("beach", "minecraft:sand");
        legacy.put("windswept", "minecraft:gravel");
        legacy.put("savanna", "minecraft:packed_mud");
        legacy.put("forest", "minecraft:rooted_dirt");
        legacy.put("plains", "minecraft:coarse_dirt");
        return legacy;
    }

    /**
     * Mutates {@code config} in place to {@link PrinoTiaConfig#CURRENT_CONFIG_VERSION}
     * if {@code fileVersion} is older. Returns {@code true} if any hop was applied, and
     * {@code false} when already current.
     */
    public static boolean migrate(PrinoTiaConfig config, int fileVersion) {
        // A file at or above the current version leaves the config fully untouched, including its
        // version field.
        if (fileVersion >= PrinoTiaConfig.CURRENT_CONFIG_VERSION) {
            return false;
        }
        // The checks are not else-if chains, so a version 1 file runs both hops in sequence, while
        // a version 2 file skips straight to the second.
        if (fileVersion < 2) {
            migrateV1ToV2(config);
        }
        if (fileVersion < 3) {
            migrateV2ToV3(config);
        }
        // Runs after the hops, so the version is stamped only once both upgrades have finished.
        config.setConfigVersion(PrinoTiaConfig.CURRENT_CONFIG_VERSION);
        return true;
    }

    private static void migrateV1ToV2(PrinoTiaConfig config) {
        Map<String, String> loaded = config.getLegacyBiomeShoreBlocks();
        // Calling equals on the default map means a null loaded map simply compares unequal, with
        // no exception. Map equality ignores insertion order but requires every key and value to
        // match, so one edited entry keeps the user's map.
        if (legacyV1BiomeShoreBlocks().equals(loaded)) {
            config.setLegacyBiomeShoreBlocks(legacyV2BiomeShoreBlocks());
        }
    }

    private static void migrateV2ToV3(PrinoTiaConfig config) {
        // For example, a loaded depth of 3 becomes 6, while 4 or 6 stays as it is.
        if (config.getShorelineDepth() == LEGACY_V2_SHORELINE_DEPTH) {
            config.setShorelineDepth(PrinoTiaConfig.DEFAULT_SHORELINE_DEPTH);
        }

        Map<String, String> legacy = config.getLegacyBiomeShoreBlocks();
        // Without a legacy map there is nothing to widen, so the band map keeps whatever was
        // loaded, or the defaults.
        if (legacy == null) {
            return;
        }
        if (legacyV2BiomeShoreBlocks().equals(legacy)) {
            config.setBiomeShoreBands(PrinoTiaConfig.defaultBiomeShoreBands());
        } else {
            // For example, a map of {"desert": "minecraft:sand"} becomes {"desert":
            // ["minecraft:sand"]}. Each band is a new ArrayList, so unlike the default bands these
            // lists can be changed afterwards.
            Map<String, List<String>> widened = new LinkedHashMap<>();
            for (Map.Entry<String, String> entry : legacy.entrySet()) {
                List<String> band = new ArrayList<>(1);
                band.add(entry.getValue());
                widened.put(entry.getKey(), band);
            }
            config.setBiomeShoreBands(widened);
        }
        // Clearing the legacy map marks it as consumed, so later reads of
        // getLegacyBiomeShoreBlocks return null.
        config.setLegacyBiomeShoreBlocks(null);
    }
}
