/*
 * Extends the random tick of spreading snowy blocks so that, once the usual tick logic finishes,
 * states matching CONVERTIBLE_TO_SHORE are passed to ShoreConversionSupport to decide whether to
 * schedule a shore conversion.
 */
package dev.prinotia.fabric.mixin;

import dev.prinotia.fabric.ShoreConversionSupport;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SpreadingSnowyBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SpreadingSnowyBlock.class)
public abstract class ShoreGrassRandomTickMixin {
    /**
     * TAIL injects before the final return only, so ticks that exit through an earlier return
     * never reach this hook.
     */
    @Inject(method = "randomTick", at = @At("TAIL"))
    private void prinotia$onShoreRandomTick(
        BlockState state,
        ServerLevel level,
        BlockPos pos,
        RandomSource random,
        CallbackInfo ci
    ) {
        // Any state not matching CONVERTIBLE_TO_SHORE is skipped.
        if (!state.is(ShoreConversionSupport.CONVERTIBLE_TO_SHORE)) {
            return;
        }

        // The cast through Object is needed because the compiler sees the mixin type, while at
        // runtime this is the target block instance.
        ShoreConversionSupport.maybeScheduleShore((Block) (Object) this, level, pos);
    }
}
