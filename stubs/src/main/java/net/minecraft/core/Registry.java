// Stand-in for the game's registry: values by identifier, and tags read from
// data/<namespace>/tags/<kind>/<path>.json files on the class path.
package net.minecraft.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;

/**
 * Tags load lazily from every matching class-path file and are merged; unlike the game, a file's
 * replace flag is ignored, and entries naming another tag (#...) or an unknown id are dropped
 * rather than expanded or rejected.
 */
public final class Registry<T> {
    private final String tagKind;
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> ids = new HashMap<>();
    private final Map<TagKey<T>, Set<T>> tags = new HashMap<>();

    public Registry(String tagKind) {
        this.tagKind = tagKind;
    }

    public <V extends T> V register(Identifier id, V value) {
        byId.put(id, value);
        ids.put(value, id);
        return value;
    }

    public Optional<T> getOptional(Identifier id) {
        return Optional.ofNullable(byId.get(id));
    }

    public Identifier getKey(T value) {
        return ids.get(value);
    }

    /** Whether the tag's data files list the value; files of the same tag are merged. */
    public boolean isInTag(TagKey<T> tag, T value) {
        return tags.computeIfAbsent(tag, this::loadTag).contains(value);
    }

    private Set<T> loadTag(TagKey<T> tag) {
        String file = "data/" + tag.location().namespace() + "/tags/" + tagKind + "/" + tag.location().path() + ".json";
        Set<T> members = new HashSet<>();
        try {
            for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources(file))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    for (JsonElement value : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values")) {
                        getOptional(Identifier.tryParse(value.getAsString())).ifPresent(members::add);
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return members;
    }
}
