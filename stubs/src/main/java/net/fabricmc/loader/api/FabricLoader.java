// Stand-in for the loader: reads every fabric.mod.json on the class path for entrypoints and mixin configs.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.fabricmc.loader.api.entrypoint.EntrypointContainer;

/**
 * Reads every fabric.mod.json that the system class loader can find, once, at the first
 * getInstance, and answers entrypoints and mixin configs from those files alone; Fabric's own
 * loader is an interface and also finds mods in the mods folder.
 */
public final class FabricLoader {
    private static FabricLoader instance;

    private final List<ModContainer> mods = new ArrayList<>();
    /** One instance per entrypoint class, shared by every key that names it. */
    private final Map<String, Object> instances = new HashMap<>();

    private FabricLoader() {
        ClassLoader loader = ClassLoader.getSystemClassLoader();
        try {
            for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mods.add(read(JsonParser.parseReader(reader).getAsJsonObject()));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static ModContainer read(JsonObject json) {
        Map<String, List<String>> entrypoints = new LinkedHashMap<>();
        if (json.has("entrypoints")) {
            for (Map.Entry<String, JsonElement> key : json.getAsJsonObject("entrypoints").entrySet()) {
                List<String> classes = new ArrayList<>();
                for (JsonElement entry : key.getValue().getAsJsonArray()) {
                    classes.add(text(entry, "value"));
                }
                entrypoints.put(key.getKey(), classes);
            }
        }
        List<String> mixins = new ArrayList<>();
        if (json.has("mixins")) {
            for (JsonElement entry : json.getAsJsonArray("mixins")) {
                mixins.add(text(entry, "config"));
            }
        }
        return new ModContainer(json.get("id").getAsString(), entrypoints, mixins);
    }

    /** A plain string, or the named member of an object entry. */
    private static String text(JsonElement entry, String member) {
        return entry.isJsonObject() ? entry.getAsJsonObject().get(member).getAsString() : entry.getAsString();
    }

    public static synchronized FabricLoader getInstance() {
        if (instance == null) {
            instance = new FabricLoader();
        }
        return instance;
    }

    /** config/ under the working directory, or the directory named by the system property fabric.configDir. */
    public Path getConfigDir() {
        return Path.of(System.getProperty("fabric.configDir", "config")).toAbsolutePath();
    }

    /** The mixin config file names of every mod, in class path order. */
    public List<String> getMixinConfigs() {
        List<String> configs = new ArrayList<>();
        for (ModContainer mod : mods) {
            configs.addAll(mod.mixinConfigs);
        }
        return configs;
    }

    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        for (EntrypointContainer<T> container : getEntrypointContainers(key, type)) {
            entrypoints.add(container.getEntrypoint());
        }
        return entrypoints;
    }

    public synchronized <T> List<EntrypointContainer<T>> getEntrypointContainers(String key, Class<T> type) {
        List<EntrypointContainer<T>> containers = new ArrayList<>();
        for (ModContainer mod : mods) {
            // Each value is used whole as a class name and any adapter member is ignored, so a
            // value written as a field or method reference with :: fails here with
            // IllegalStateException, while Fabric's default adapter accepts those.
            for (String className : mod.entrypoints.getOrDefault(key, List.of())) {
                Object entrypoint = instances.get(className);
                if (entrypoint == null) {
                    try {
                        entrypoint = Class.forName(className, true, ClassLoader.getSystemClassLoader())
                                .getDeclaredConstructor().newInstance();
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("Cannot create entrypoint " + className + " of mod "
                                + mod.getMetadata().getId(), e);
                    }
                    instances.put(className, entrypoint);
                }
                containers.add(new EntrypointContainer<>(type.cast(entrypoint), mod));
            }
        }
        return containers;
    }

    /** Runs invoker on every entrypoint under key, e.g. ("main", ModInitializer.class, ModInitializer::onInitialize). */
    public <T> void invokeEntrypoints(String key, Class<T> type, Consumer<? super T> invoker) {
        for (T entrypoint : getEntrypoints(key, type)) {
            invoker.accept(entrypoint);
        }
    }
}
