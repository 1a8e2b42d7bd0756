package dev.prinotia.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Reads and writes {@link PrinoTiaConfig} as a single JSON file via Gson.
 *
 * <p>Kept separate from {@link PrinoTiaConfig} (pure data), so that loading a config from a
 * given path can be tested against a real file without a running server.
 */
public final class PrinoTiaConfigIO {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

	private PrinoTiaConfigIO() {
	}

	/**
	 * Loads the config from {@code path}, or — if the file doesn't exist or isn't valid JSON —
	 * writes a new default-config file there and returns it. Missing fields in an existing file
	 * keep their defaults; an empty file yields a default config without rewriting the file.
	 */
	public static PrinoTiaConfig load(Path path) throws IOException {
		// A missing file is written out with defaults, which leaves an editable file in place.
		if (!Files.exists(path)) {
			return createAndSaveDefault(path);
		}
		PrinoTiaConfig loaded;
		try {
			// Read errors propagate as IOException; only malformed JSON falls back to defaults.
			loaded = GSON.fromJson(Files.readString(path), PrinoTiaConfig.class);
		} catch (JsonSyntaxException e) {
			// Malformed JSON: replace the file with a freshly-created default.
			return createAndSaveDefault(path);
		}
		// Gson returns null for empty input, so defaults are returned and the file is left
		// untouched.
		return loaded != null ? loaded : new PrinoTiaConfig();
	}

	private static PrinoTiaConfig createAndSaveDefault(Path path) throws IOException {
		PrinoTiaConfig created = new PrinoTiaConfig();
		save(path, created);
		return created;
	}

	public static void save(Path path, PrinoTiaConfig config) throws IOException {
		// getParent is null for a bare file name, and createDirectories accepts directories that
		// already exist.
		Path parent = path.getParent();
		if (parent != null) {
			Files.createDirectories(parent);
		}
		// Replaces any existing content at path.
		Files.writeString(path, GSON.toJson(config));
	}
}
