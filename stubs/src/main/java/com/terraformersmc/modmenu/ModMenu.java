// Stand-in for Mod Menu itself: opens a mod's config screen through its "modmenu" entrypoint.
package com.terraformersmc.modmenu;

import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.entrypoint.EntrypointContainer;
import net.minecraft.client.gui.screens.Screen;

public final class ModMenu {
    private ModMenu() {
    }

    /** The mod's config screen over parent, or null when the mod offers none. */
    public static Screen openConfigScreen(String modId, Screen parent) {
        for (EntrypointContainer<ModMenuApi> container : FabricLoader.getInstance().getEntrypointContainers("modmenu", ModMenuApi.class)) {
            if (container.getProvider().getMetadata().getId().equals(modId)) {
                return container.getEntrypoint().getModConfigScreenFactory().create(parent);
            }
        }
        return null;
    }
}
