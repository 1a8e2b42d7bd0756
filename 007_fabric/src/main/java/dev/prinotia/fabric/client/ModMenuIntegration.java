/*
 * Builds the Cloth Config screen that Mod Menu opens for this mod. Each open shows the values of
 * the live PrinoTiaFabric.CONFIG, but every field's save consumer writes into a fresh
 * PrinoTiaConfig instead of the live one. The saving runnable then swaps that fresh object in as
 * PrinoTiaFabric.CONFIG and writes it to prinotia.json in the loader's config directory, so
 * leaving the screen without saving changes nothing.
 */
package dev.prinotia.fabric.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import dev.prinotia.config.PrinoTiaConfig;
import dev.prinotia.config.PrinoTiaConfigIO;
import dev.prinotia.fabric.PrinoTiaFabric;

import java.io.IOException;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.network.chat.Component;

/** Lets the mod's settings be edited from the in-game Mods screen. */
public final class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // A new screen and a new edited object are built on every open, so values from an earlier
        // unsaved session never carry over; parent is the screen shown again when this one closes.
        return parent -> {
            // Read only to seed each field's starting value; nothing in this factory writes to it.
            PrinoTiaConfig current = PrinoTiaFabric.CONFIG;
            // Edited in place; committed to the live config only when Save is pressed.
            PrinoTiaConfig edited = new PrinoTiaConfig();

            ConfigBuilder builder = ConfigBuilder.create()
                    .setParentScreen(parent)
                    .setTitle(Component.literal("Muddy Waters"));

            ConfigCategory category = builder.getOrCreateCategory(Component.literal("General"));
            ConfigEntryBuilder entries = builder.entryBuilder();

            // Min 0 allows a zero-tick delay to be entered, and 6000 is what the field's reset
            // button restores.
            category.addEntry(entries.startIntField(
                            Component.literal("Water source conversion ticks"),
                            current.getWaterSourceConversionTicks())
                    .setDefaultValue(6000)
                    .setMin(0)
                    .setTooltip(Component.literal(
                            "Delay before dirt directly under a water source converts to mud."))
                    .setSaveConsumer(edited::setWaterSourceConversionTicks)
                    .build());

            // Going by the tooltip, a multiplier of 2.0 on a 6000-tick base gives a 12000-tick
            // delay for flowing water.
            category.addEntry(entries.startDoubleField(
                            Component.literal("Flowing water multiplier"),
                            current.getFlowingWaterMultiplier())
                    .setDefaultValue(2.0)
                    .setMin(0.0)
                    .setTooltip(Component.literal(
                            "Flowing-water delay is the base delay multiplied by this."))
                    .setSaveConsumer(edited::setFlowingWaterMultiplier)
                    .build());

            // At 0.15 per neighbor, four adjacent mud blocks would shrink the delay by 0.60, still
            // under the 0.75 default cap set by the next field.
            category.addEntry(entries.startDoubleField(
                            Component.literal("Mud neighbor speed bonus per neighbor"),
                            current.getMudNeighborSpeedBonusPerNeighbor())
                    .setDefaultValue(0.15)
                    .setMin(0.0)
                    .setTooltip(Component.literal(
                            "Fraction the conversion delay shrinks by for each adjacent mud block."))
                    .setSaveConsumer(edited::setMudNeighborSpeedBonusPerNeighbor)
                    .build());

            // Bounded to 0.0 through 1.0 because it is a fraction of the delay; 0.0 allows no
            // reduction from nearby mud at all.
            category.addEntry(entries.startDoubleField(
                            Component.literal("Mud neighbor max speed bonus"),
                            current.getMudNeighborMaxSpeedBonus())
                    .setDefaultValue(0.75)
                    .setMin(0.0)
                    .setMax(1.0)
                    .setTooltip(Component.literal(
                            "Cap on the total delay reduction from nearby mud (0.75 means the delay never drops below 25%)."))
                    .setSaveConsumer(edited::setMudNeighborMaxSpeedBonus)
                    .build());

            category.addEntry(entries.startIntField(
                            Component.literal("Surrounding water conversion ticks"),
                            current.getSurroundingWaterConversionTicks())
                    .setDefaultValue(6000)
                    .setMin(0)
                    .setTooltip(Component.literal(
                            "Delay before dirt next to, or enclosed with, a water source or flowing water converts to mud."))
                    .setSaveConsumer(edited::setSurroundingWaterConversionTicks)
                    .build());

            // Runs when Save is pressed and publishes whatever the save consumers above wrote into
            // edited, replacing the shared reference instead of changing the old object.
            builder.setSavingRunnable(() -> {
                // Assigned before the file write, so the new settings take effect in game even if
                // the write below fails.
                PrinoTiaFabric.CONFIG = edited;
                try {
                    PrinoTiaConfigIO.save(FabricLoader.getInstance().getConfigDir()
                            .resolve("prinotia.json"), edited);
                } catch (IOException e) {
                    // A failed write is only logged here, so the live settings and the file on
                    // disk can differ until the next successful save.
                    PrinoTiaFabric.LOGGER.warn("Failed to save prinotia.json", e);
                }
            });

            return builder.build();
        };
    }
}
