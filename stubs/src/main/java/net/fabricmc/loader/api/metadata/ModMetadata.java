// Stand-in for a mod's metadata: only its id.
package net.fabricmc.loader.api.metadata;

public final class ModMetadata {
    private final String id;

    public ModMetadata(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
