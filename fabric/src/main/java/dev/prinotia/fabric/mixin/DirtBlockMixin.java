/*
 * Adds a mud-conversion path to every block by injecting into the shared BlockBehaviour base.
 * Plain dirt is forced to random-tick. Random ticks and neighbor updates on blocks in the
 * CONVERTIBLE_TO_MUD tag pass the block, level and position to
 * MudConversionSupport.maybeScheduleMud. A later scheduled tick on such a block calls
 * convertIfStillWet. Because the injections run for all block types, the tag test in each hook is
 * what limits the effect.
 */
package dev.prinotia.fabric.mixin;

import dev.prinotia.fabric.MudConversionSupport;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.redstone.Orientation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hooks block ticks and neighbor updates so blocks tagged as convertible to mud
 * get a mud conversion scheduled and, on the scheduled tick, converted if still wet.
 */
@Mixin(BlockBehaviour.class)
public abstract class DirtBlockMixin {

    // Always random-tick plain dirt.
    @Inject(method = "isRandomlyTicking", at = @At("HEAD"), cancellable = true)
    private void prinotia$alwaysRandomlyTick(BlockState state, CallbackInfoReturnable<Boolean> cir) {
        // Compares block identity, so only the dirt block itself is forced; other tagged blocks
        // keep their own random-tick setting and reach the hook below only if that is already
        // true.
        if (state.getBlock() == Blocks.DIRT) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "randomTick", at = @At("TAIL"))
    private void prinotia$onRandomTick(BlockState state, ServerLevel level, BlockPos pos,
                                          RandomSource random, CallbackInfo ci) {
        if (state.is(MudConversionSupport.CONVERTIBLE_TO_MUD)) {
            // The double cast is needed because the mixin class is not a Block at compile time; at
            // runtime this is the block instance whose method was called.
            MudConversionSupport.maybeScheduleMud((Block)(Object)this, level, pos);
        }
    }

    @Inject(method = "neighborChanged", at = @At("TAIL"))
    private void prinotia$onNeighborChanged(BlockState state, Level level, BlockPos pos,
                                                Block neighborBlock, Orientation orientation,
                                                boolean movedByPiston, CallbackInfo ci) {
        // Neighbor updates also run on the client, so scheduling is limited to server levels.
        if (state.is(MudConversionSupport.CONVERTIBLE_TO_MUD) && level instanceof ServerLevel serverLevel) {
            MudConversionSupport.maybeScheduleMud((Block)(Object)this, serverLevel, pos);
        }
    }

    @Inject(method = "tick", at = @At("HEAD"))
    private void prinotia$onScheduledTick(BlockState state, ServerLevel level, BlockPos pos,
                                              RandomSource random, CallbackInfo ci) {
        if (state.is(MudConversionSupport.CONVERTIBLE_TO_MUD)) {
            MudConversionSupport.convertIfStillWet(level, pos);
        }
    }

}
