// Stand-in for the game's registry holder: a registered value with its key.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public record Holder<T>(ResourceKey<T> key) {

    public Optional<ResourceKey<T>> unwrapKey() {
        return Optional.of(key);
    }
}
