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

/**
 * Mod Menu entry point: builds the Cloth Config screen that edits
 * {@link PrinoTiaConfig} and on save replaces the live config and writes
 * {@code prinotia.json}.
 */
public final class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // Each call builds a new screen with its own edited config, so values typed into a
        // cancelled screen never reach the next screen or the live config.
        return parent -> {
            // This is only read, to fill in the initial field values. The screen never mutates the
            // live object.
            PrinoTiaConfig current = PrinoTiaFabric.CONFIG;
            // This starts as a fresh config and is filled only by the save consumers below. Any
            // PrinoTiaConfig field without an entry here is saved as whatever the constructor
            // sets, so a new config field needs an entry or must be copied over from current.
            PrinoTiaConfig edited = new PrinoTiaConfig();

            ConfigBuilder builder = ConfigBuilder.create()
                    .setParentScreen(parent)
                    .setTitle(Component.literal("Muddy Waters"));

            ConfigCategory general = builder.getOrCreateCategory(Component.literal("General"));
            // The setDefaultValue literals below only drive the screen's reset buttons and are not
            // read from PrinoTiaConfig. Tick fields accept 0, and the max bonus stops at 1.0.
            // At the default 0.15 per neighbor, five mud neighbors already reach the default 0.75
            // cap.
            ConfigEntryBuilder entryBuilder = builder.entryBuilder();

            // Water source conversion ticks
            general.addEntry(entryBuilder.startIntField(
                            Component.literal("Water source conversion ticks"),
                            current.getWaterSourceConversionTicks())
                    .setDefaultValue(6000)
                    .setMin(0)
                    .setTooltip(Component.literal("Delay before dirt directly under a water source converts to mud."))
                    .setSaveConsumer(edited::setWaterSourceConversionTicks)
                    .build());

            // Flowing water multiplier
            general.addEntry(entryBuilder.startDoubleField(
                            Component.literal("Flowing water multiplier"),
                            current.getFlowingWaterMultiplier())
                    .setDefaultValue(2.0)
                    .setMin(0.0)
                    .setTooltip(Component.literal("Flowing-water delay is the base delay multiplied by this."))
                    .setSaveConsumer(edited::setFlowingWaterMultiplier)
                    .build());

            // Neighbor speed bonus per neighbor
            general.addEntry(entryBuilder.startDoubleField(
                            Component.literal("Mud neighbor speed bonus per neighbor"),
                            current.getMudNeighborSpeedBonusPerNeighbor())
                    .setDefaultValue(0.15)
                    .setMin(0.0)
                    .setTooltip(Component.literal("Fraction the conversion delay shrinks by for each adjacent mud block."))
                    .setSaveConsumer(edited::setMudNeighborSpeedBonusPerNeighbor)
                    .build());

            // Neighbor speed bonus max
            general.addEntry(entryBuilder.startDoubleField(
                            Component.literal("Mud neighbor max speed bonus"),
                            current.getMudNeighborMaxSpeedBonus())
                    .setDefaultValue(0.75)
                    .setMin(0.0)
                    .setMax(1.0)
                    .setTooltip(Component.literal("Cap on the total delay reduction from nearby mud (0.75 means the delay never drops below 25%)."))
                    .setSaveConsumer(edited::setMudNeighborMaxSpeedBonus)
                    .build());

            ConfigCategory extendedConversion = builder.getOrCreateCategory(Component.literal("Extended Conversion"));

            // Adjacent (side) conversion enable toggle
            extendedConversion.addEntry(entryBuilder.startBooleanToggle(
                            Component.literal("Adjacent water conversion enabled"),
                            current.isAdjacentConversionEnabled())
                    .setDefaultValue(true)
                    .setTooltip(Component.literal("Whether dirt directly next to a water source can convert to mud."))
                    .setSaveConsumer(edited::setAdjacentConversionEnabled)
                    .build());

            // Adjacent (side) conversion ticks
            extendedConversion.addEntry(entryBuilder.startIntField(
                            Component.literal("Adjacent water conversion ticks"),
                            current.getAdjacentWaterConversionTicks())
                    .setDefaultValue(6000)
                    .setMin(0)
                    .setTooltip(Component.literal("Delay before dirt directly next to a water source converts to mud (only applies when adjacent conversion is enabled)."))
                    .setSaveConsumer(edited::setAdjacentWaterConversionTicks)
                    .build());

            // Enclosed (fully surrounded, with water/flowing water on at least one face) conversion enable toggle
            extendedConversion.addEntry(entryBuilder.startBooleanToggle(
                            Component.literal("Enclosed water conversion enabled"),
                            current.isEnclosedConversionEnabled())
                    .setDefaultValue(true)
                    .setTooltip(Component.literal("Whether dirt fully enclosed with a water source or flowing water on at least one face can convert to mud."))
                    .setSaveConsumer(edited::setEnclosedConversionEnabled)
                    .build());

            // Enclosed conversion ticks (flowing case is further multiplied by the flowing water multiplier)
            extendedConversion.addEntry(entryBuilder.startIntField(
                            Component.literal("Enclosed water conversion ticks"),
                            current.getEnclosedWaterConversionTicks())
                    .setDefaultValue(6000)
                    .setMin(0)
                    .setTooltip(Component.literal("Delay before fully-enclosed dirt touching a water source or flowing water converts to mud (only applies when enclosed conversion is enabled); the flowing case is further multiplied by the flowing water multiplier."))
                    .setSaveConsumer(edited::setEnclosedWaterConversionTicks)
                    .build());

            ConfigCategory shoreline = builder.getOrCreateCategory(Component.literal("Shoreline Conversion"));

            // Shoreline grass → coarse dirt conversion enable toggle
            shoreline.addEntry(entryBuilder.startBooleanToggle(
                            Component.literal("Shoreline conversion enabled"),
                            current.isShorelineConversionEnabled())
                    .setDefaultValue(true)
                    .setTooltip(Component.literal("Whether grass blocks along a real shoreline can convert to coarse dirt."))
                    .setSaveConsumer(edited::setShorelineConversionEnabled)
                    .build());

            // Shoreline grass → coarse dirt conversion delay
            shoreline.addEntry(entryBuilder.startIntField(
                            Component.literal("Shoreline conversion ticks"),
                            current.getShorelineConversionTicks())
                    .setDefaultValue(6000)
                    .setMin(0)
                    .setTooltip(Component.literal("Delay before a qualifying shoreline grass block converts to coarse dirt (only applies when shoreline conversion is enabled)."))
                    .setSaveConsumer(edited::setShorelineConversionTicks)
                    .build());

            // Save: make the edited values the live config and write them to disk.
            builder.setSavingRunnable(() -> {
                // This swaps the reference rather than mutating the old object. The mixins copy
                // CONFIG into a local once per call, so a call already running keeps seeing one
                // consistent config. Cloth Config runs the save consumers before this runnable, so
                // edited is fully populated here.
                PrinoTiaFabric.CONFIG = edited;
                // The live swap happens first, so a failed write still applies the new values for
                // this session. They are lost on restart, and the failure is only logged.
                try {
                    PrinoTiaConfigIO.save(
                            FabricLoader.getInstance().getConfigDir().resolve("prinotia.json"),
                            edited);
                } catch (IOException exception) {
                    PrinoTiaFabric.LOGGER.warn("Failed to save prinotia.json", exception);
                }
            });

            return builder.build();
        };
    }
}
