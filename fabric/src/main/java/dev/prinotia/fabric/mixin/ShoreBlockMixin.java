/*
 * Mirrors the mud hooks for shore conversion, injecting into BlockBehaviour so every block is
 * covered and filtering on the CONVERTIBLE_TO_SHORE tag. Random ticks and neighbor updates call
 * ShoreConversionSupport.maybeScheduleShore with the block, level and position, and a scheduled
 * tick later calls convertIfStillShoreline. Unlike the dirt hooks, nothing here forces random
 * ticking, so blocks that do not already random-tick depend on neighbor updates alone.
 */
package dev.prinotia.fabric.mixin;

import dev.prinotia.fabric.ShoreConversionSupport;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.redstone.Orientation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hooks block ticks and neighbor updates so blocks tagged as convertible to shore
 * get a shore conversion scheduled and, on the scheduled tick, converted if still on a shoreline.
 */
@Mixin(BlockBehaviour.class)
public abstract class ShoreBlockMixin {

    /**
     * Injected at TAIL, so the block's own random-tick logic runs first.
     */
    @Inject(method = "randomTick", at = @At("TAIL"))
    private void prinotia$onRandomTick(BlockState state, ServerLevel level, BlockPos pos,
                                          RandomSource random, CallbackInfo ci) {
        if (state.is(ShoreConversionSupport.CONVERTIBLE_TO_SHORE)) {
            ShoreConversionSupport.maybeScheduleShore((Block)(Object)this, level, pos);
        }
    }

    @Inject(method = "neighborChanged", at = @At("TAIL"))
    private void prinotia$onNeighborChanged(BlockState state, Level level, BlockPos pos,
                                               Block neighborBlock, Orientation orientation,
                                               boolean movedByPiston, CallbackInfo ci) {
        // The level may be a client level during neighbor updates; the instanceof check restricts
        // scheduling to the server.
        if (state.is(ShoreConversionSupport.CONVERTIBLE_TO_SHORE) && level instanceof ServerLevel serverLevel) {
            ShoreConversionSupport.maybeScheduleShore((Block)(Object)this, serverLevel, pos);
        }
    }

    @Inject(method = "tick", at = @At("HEAD"))
    private void prinotia$onScheduledTick(BlockState state, ServerLevel level, BlockPos pos,
                                             RandomSource random, CallbackInfo ci) {
        // At HEAD, the conversion check runs before the block's own scheduled-tick logic.
        if (state.is(ShoreConversionSupport.CONVERTIBLE_TO_SHORE)) {
            ShoreConversionSupport.convertIfStillShoreline(level, pos);
        }
    }

}
