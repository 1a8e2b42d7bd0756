/*
 * Hooks the shared block-removal step so that every server-side block removal passing through it
 * first hands the level and position to BlockProvenanceStore.clear, keeping that store tied to
 * blocks still in place.
 */
package dev.prinotia.fabric.mixin;

import dev.prinotia.fabric.BlockProvenanceStore;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(BlockBehaviour.class)
public abstract class BlockRemovalProvenanceMixin {
    /**
     * HEAD runs the call before the method's own body, so the clear happens even if that body
     * returns early.
     */
    @Inject(method = "affectNeighborsAfterRemoval", at = @At("HEAD"))
    private void prinotia$clearProvenance(
        BlockState state,
        ServerLevel level,
        BlockPos pos,
        boolean movedByPiston,
        CallbackInfo ci
    ) {
        BlockProvenanceStore.clear(level, pos);
    }
}
