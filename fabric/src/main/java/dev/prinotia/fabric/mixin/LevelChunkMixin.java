/*
 * Watches every block write in a chunk and, when a position gains or loses a water source, passes
 * the server level and position to WaterChangeQueue.enqueue. Writes on client levels, and writes
 * that leave the source status unchanged, are ignored.
 */
package dev.prinotia.fabric.mixin;

import dev.prinotia.fabric.WaterChangeQueue;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Queues positions whose water-source status changed on a server level.
 */
@Mixin(LevelChunk.class)
public abstract class LevelChunkMixin {

    @Shadow
    public abstract Level getLevel();

    @Inject(method = "setBlockState", at = @At("RETURN"))
    private void prinotia$onWaterSourceChanged(BlockPos pos, BlockState state, int flags,
                                                   CallbackInfoReturnable<BlockState> cir) {
        BlockState oldState = cir.getReturnValue();
        if (oldState == null) return;  // no block was replaced
        // Only flips count: replacing air with a water source queues the position, but replacing a
        // source with a waterlogged slab does not, since both states report a water source.
        if (isWaterSource(oldState) == isWaterSource(state)) return;

        if (getLevel() instanceof ServerLevel serverLevel) {
            WaterChangeQueue.enqueue(serverLevel, pos);
        }
    }

    private static boolean isWaterSource(BlockState state) {
        // Checking the fluid state rather than the block makes waterlogged blocks count as water.
        FluidState fluidState = state.getFluidState();
        return fluidState.isSource() && fluidState.getType() == Fluids.WATER;
    }
}
