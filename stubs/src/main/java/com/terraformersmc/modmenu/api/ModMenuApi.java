// Stand-in for Mod Menu's ModMenuApi: the "modmenu" entrypoint a mod implements to offer a config screen.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    /** The default offers no screen: its factory returns null. */
    default ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> null;
    }
}
