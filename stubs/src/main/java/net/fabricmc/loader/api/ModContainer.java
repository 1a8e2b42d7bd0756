// Stand-in for a loaded mod: its metadata, entrypoint class names and mixin configs from fabric.mod.json.
package net.fabricmc.loader.api;

import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.metadata.ModMetadata;

public final class ModContainer {
    private final ModMetadata metadata;
    final Map<String, List<String>> entrypoints;
    final List<String> mixinConfigs;

    ModContainer(String id, Map<String, List<String>> entrypoints, List<String> mixinConfigs) {
        this.metadata = new ModMetadata(id);
        this.entrypoints = entrypoints;
        this.mixinConfigs = mixinConfigs;
    }

    public ModMetadata getMetadata() {
        return metadata;
    }
}
