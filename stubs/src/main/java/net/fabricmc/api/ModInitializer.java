// Stand-in for the loader's common entrypoint type ("main" in fabric.mod.json).
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
