package dev.prinotia.fabric;

import dev.prinotia.ProvenanceLogic;
import dev.prinotia.config.PrinoTiaConfig;
import dev.prinotia.fabric.mixin.BlockBehaviourPropertiesAccessor;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Fabric side of {@link dev.prinotia.ProvenanceLogic}'s player-placed/mod-converted state.
 * A {@link BooleanProperty} is a real blockstate property, stored with the block like any
 * other block property.
 *
 * <p>{@link #addPropertiesFor} adds the properties to the targeted blocks' state definitions;
 * {@link #markModConverted} flags a state produced by a conversion.
 */
public final class BlockProvenanceProperties {

    /**
     * These names are stored with each block state in saved worlds, so renaming one makes existing
     * saves lose the stored value.
     */
    public static final BooleanProperty PLAYER_PLACED = BooleanProperty.create("prinotia_player_placed");
    public static final BooleanProperty MOD_CONVERTED = BooleanProperty.create("prinotia_mod_converted");

    // Blocks that get the mod-converted property added to their state definition.
    public static final Set<ResourceKey<Block>> MOD_CONVERTED_TARGETS = Set.of(
            vanilla("mud"),
            vanilla("coarse_dirt"),
            vanilla("red_sand"),
            vanilla("sand"),
            vanilla("cobblestone"),
            vanilla("mycelium"),
            vanilla("podzol"),
            vanilla("gravel")
    );

    // Blocks that get the player-placed property: dirt and grass blocks plus every
    // mod-converted target.
    public static final Set<ResourceKey<Block>> PLAYER_PLACED_TARGETS =
            union(Set.of(vanilla("dirt"), vanilla("grass_block")), MOD_CONVERTED_TARGETS);

    /**
     * Built through a HashSet because Set.of throws on duplicate elements, and the two inputs may
     * overlap.
     */
    private static Set<ResourceKey<Block>> union(Set<ResourceKey<Block>> a, Set<ResourceKey<Block>> b) {
        Set<ResourceKey<Block>> combined = new HashSet<>(a);
        combined.addAll(b);
        // Returns an unmodifiable set, like the Set.of constants it is combined with.
        return Set.copyOf(combined);
    }

    private BlockProvenanceProperties() {}

    private static ResourceKey<Block> vanilla(String path) {
        return ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(path));
    }

    // Reads the block's registry id off its BlockBehaviour.Properties via an accessor; a block
    // without an id gets no extra properties.
    public static void addPropertiesFor(BlockBehaviour self, StateDefinition.Builder<Block, BlockState> builder) {
        // Mud-converted targets are also player-placed targets, so they get both properties. That
        // makes four states per original state; dirt and grass blocks get two.
        ResourceKey<Block> id = ((BlockBehaviourPropertiesAccessor) self.properties()).prinotia$getId();
        if (id == null) return;
        if (PLAYER_PLACED_TARGETS.contains(id)) {
            builder.add(PLAYER_PLACED);
        }
        if (MOD_CONVERTED_TARGETS.contains(id)) {
            builder.add(MOD_CONVERTED);
        }
    }

    // Sets mod-converted=true on the given state. No-op if tracking is off or the state
    // doesn't carry the property at all.
    public static BlockState markModConverted(BlockState converted, PrinoTiaConfig config) {
        // setValue throws if the state lacks the property. A configured shore block outside the
        // targets is therefore returned unflagged.
        if (ProvenanceLogic.shouldTrackConversion(config.isProvenanceTrackingEnabled())
                && converted.hasProperty(MOD_CONVERTED)) {
            return converted.setValue(MOD_CONVERTED, true);
        }
        return converted;
    }
}
