/*
 * Exposes the id field of BlockBehaviour.Properties, the block's resource key, through a getter
 * that Mixin generates on that class.
 */
package dev.prinotia.fabric.mixin;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(BlockBehaviour.Properties.class)
public interface BlockBehaviourPropertiesAccessor {
	@Accessor("id")
	ResourceKey<Block> prinotia$getId();
}
