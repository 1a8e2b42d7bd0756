package dev.prinotia.config;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Version-stepped migrations for {@link PrinoTiaConfig}.
 */
public final class PrinoTiaConfigMigrations {
  private PrinoTiaConfigMigrations() {
  }

  /**
   * The version 1 biome-shore defaults. A map on disk equal to this was never
   * edited by its owner, so it can be replaced by the current defaults.
   */
  public static Map<String, String> legacyV1BiomeShoreBlocks() {
    // Migration compares maps on disk against this table with equals. Changing any entry would
    // stop untouched v1 files from being recognised.
    final Map<String, String> legacy = new LinkedHashMap<>();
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

  /**
   * Migrates {@code config} in place from {@code fileVersion} up to
   * {@link PrinoTiaConfig#CURRENT_CONFIG_VERSION}.
   *
   * @return {@code true} if the config was migrated (so the caller should
   * persist it), {@code false} if it was already current and untouched
   */
  public static boolean migrate(final PrinoTiaConfig config, final int fileVersion) {
    // Files from a newer version are neither downgraded nor rewritten.
    if (fileVersion >= PrinoTiaConfig.CURRENT_CONFIG_VERSION) {
      return false;
    }

    // Steps run in ascending order; later steps would follow as further fileVersion checks after
    // this one.
    if (fileVersion < 2) {
      migrateV1ToV2(config);
    }

    // This is only reached for older files, so the version is always raised to current here.
    config.setConfigVersion(PrinoTiaConfig.CURRENT_CONFIG_VERSION);
    return true;
  }

  private static void migrateV1ToV2(final PrinoTiaConfig config) {
    // An untouched v1 table is upgraded to the current defaults; any edited table is preserved whole.
    if (legacyV1BiomeShoreBlocks().equals(config.getBiomeShoreBlocks())) {
      config.setBiomeShoreBlocks(PrinoTiaConfig.defaultBiomeShoreBlocks());
    }
  }
}
