/*
 * Casting a Block to this interface lets outside code call its registerDefaultState; Mixin
 * generates the method, which forwards the given state.
 */
package dev.prinotia.fabric.mixin;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Block.class)
public interface BlockRegisterDefaultStateInvoker {
	@Invoker("registerDefaultState")
	void prinotia$registerDefaultState(BlockState state);
}
