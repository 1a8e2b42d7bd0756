package dev.prinotia.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Reads and writes {@link PrinoTiaConfig} as JSON.
 *
 * <p>{@link #load} falls back to, and writes, the defaults when the file is
 * missing, malformed, not a JSON object, or not readable as a config. A present
 * but older {@code configVersion} is migrated and rewritten in place. I/O
 * failures propagate as {@link IOException}.
 */
public final class PrinoTiaConfigIO {
  private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

  private PrinoTiaConfigIO() {
  }

  /**
   * Loads the config from {@code path}, creating and saving a defaults file when the file is missing, malformed, or unreadable as a
   * config. A present but older-version file is migrated and rewritten in place.
   */
  public static PrinoTiaConfig load(final Path path) throws IOException {
    // A missing file is created with defaults, including any missing parent directories.
    if (!Files.exists(path)) {
      return createAndSaveDefault(path);
    }

    final JsonElement parsed;
    try {
      // Files.readString decodes as UTF-8. An IOException from it, including malformed input,
      // propagates rather than falling back to defaults.
      parsed = JsonParser.parseString(Files.readString(path));
    } catch (JsonSyntaxException ignored) {
      // A malformed file is overwritten with defaults, so its previous contents are lost.
      return createAndSaveDefault(path);
    }
    // Arrays, primitives and JSON null are all treated like a malformed file.
    if ((parsed == null) || !parsed.isJsonObject()) {
      return createAndSaveDefault(path);
    }
    final JsonObject json = parsed.getAsJsonObject();

    final PrinoTiaConfig config;
    try {
      // A value of the wrong type for a field, such as text where a number is expected, raises
      // JsonSyntaxException here.
      config = GSON.fromJson(json, PrinoTiaConfig.class);
    } catch (JsonSyntaxException ignored) {
      return createAndSaveDefault(path);
    }
    if (config == null) {
      return createAndSaveDefault(path);
    }

    // The version is read from the raw JSON, because a missing key would otherwise show up as the
    // field's current-version initial value.
    if (PrinoTiaConfigMigrations.migrate(config, readConfigVersion(json))) {
      // The file is rewritten only when migration changed something; current files are left
      // byte-for-byte alone.
      save(path, config);
    }
    return config;
  }

  private static int readConfigVersion(final JsonObject json) {
    final JsonElement version = json.get("configVersion");
    if ((version == null) || !version.isJsonPrimitive()) {
      return PrinoTiaConfig.LEGACY_CONFIG_VERSION;
    }
    try {
      // A non-numeric primitive falls back to the legacy version instead of failing the load.
      return version.getAsInt();
    } catch (NumberFormatException | UnsupportedOperationException ignored) {
      return PrinoTiaConfig.LEGACY_CONFIG_VERSION;
    }
  }

  private static PrinoTiaConfig createAndSaveDefault(final Path path) throws IOException {
    final PrinoTiaConfig config = new PrinoTiaConfig();
    save(path, config);
    return config;
  }

  public static void save(final Path path, final PrinoTiaConfig config) throws IOException {
    final Path parent = path.getParent();
    if (parent != null) {
      Files.createDirectories(parent);
    }

    Files.writeString(path, GSON.toJson(config));
  }
}
