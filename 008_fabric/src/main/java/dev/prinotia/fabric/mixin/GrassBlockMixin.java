package dev.prinotia.fabric.mixin;

import dev.prinotia.MudConversionLogic;
import dev.prinotia.ShorelineState;
import dev.prinotia.config.PrinoTiaConfig;
import dev.prinotia.fabric.PrinoTiaFabric;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SpreadingSnowyBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.redstone.Orientation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Injects into {@link BlockBehaviour}, and into {@link SpreadingSnowyBlock} for grass's own random
 * tick, which does not call BlockBehaviour's; the hooks only act on blocks in the
 * {@code prinotia:convertible_to_coarse_dirt} tag, turning shoreline grass into coarse dirt.
 */
@Mixin({BlockBehaviour.class, SpreadingSnowyBlock.class})
public abstract class GrassBlockMixin {
    private static final TagKey<Block> CONVERTIBLE_TO_COARSE_DIRT = TagKey.create(
            Registries.BLOCK,
            Identifier.fromNamespaceAndPath("prinotia", "convertible_to_coarse_dirt"));
    /** Chebyshev-distance radius of the nearby-water scan, centered on the grass block. */
    private static final int NEARBY_SCAN_RADIUS = 4;

    // Observes the vanilla random tick without cancelling it, and schedules the conversion
    // when the shoreline conditions are met.
    @Inject(method = "randomTick", at = @At("TAIL"))
    private void prinotia$onRandomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random, CallbackInfo ci) {
        // Nothing here forces random ticking, so only tagged blocks that already random-tick reach
        // this hook; others convert only through neighbor changes.
        if (state.is(CONVERTIBLE_TO_COARSE_DIRT)) {
            maybeSchedule(level, pos);
        }
    }

    // Neighbor changes (e.g. water appearing beside the grass) also schedule, so a new shoreline
    // doesn't have to wait for the next random tick. SpreadingSnowyBlock declares no neighborChanged
    // or tick, so these two hooks apply to BlockBehaviour alone.
    @Inject(method = "neighborChanged", at = @At("TAIL"), require = 0)
    private void prinotia$onNeighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, Orientation orientation, boolean movedByPiston, CallbackInfo ci) {
        if (state.is(CONVERTIBLE_TO_COARSE_DIRT) && (Object) level instanceof ServerLevel serverLevel) {
            maybeSchedule(serverLevel, pos);
        }
    }

    // Executes on an already-scheduled tick. Re-verifies against the current world state rather than
    // trusting the scheduling-time snapshot (the shoreline may have disappeared during the wait).
    @Inject(method = "tick", at = @At("HEAD"), require = 0)
    private void prinotia$onScheduledTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random, CallbackInfo ci) {
        // Injected at HEAD without cancelling, so the vanilla tick still runs after this.
        if (!state.is(CONVERTIBLE_TO_COARSE_DIRT)) {
            return;
        }
        PrinoTiaConfig config = PrinoTiaFabric.CONFIG;
        ShorelineState shoreline = readShorelineState(level, pos);
        // The enabled flag is re-read, so disabling shoreline conversion also stops ticks already
        // pending.
        if (!MudConversionLogic.shouldConvertShoreline(shoreline, config.isShorelineConversionEnabled())) {
            return;
        }
        level.setBlockAndUpdate(pos, resolveTargetBlock(level, pos).defaultBlockState());
    }

    private void maybeSchedule(ServerLevel level, BlockPos pos) {
        PrinoTiaConfig config = PrinoTiaFabric.CONFIG;
        ShorelineState shoreline = readShorelineState(level, pos);
        if (!MudConversionLogic.shouldScheduleShoreline(shoreline, config.isShorelineConversionEnabled())) {
            return;
        }
        // If a tick for this (pos, block) is already pending, leave it alone.
        Block self = (Block) (Object) this;
        // A block in both this tag and convertible_to_mud shares one pending tick with
        // DirtBlockMixin, since both check the same (pos, block). The pending tick's wait is never
        // restarted.
        if (level.getBlockTicks().hasScheduledTick(pos, self)) {
            return;
        }
        // The nearby-source count is fixed at scheduling time, so water added or removed during
        // the wait does not change the delay.
        int delay = MudConversionLogic.delayTicksForShoreline(shoreline, config);
        level.scheduleTick(pos, self, delay);
    }

    // Block a qualifying shoreline grass block turns into.
    private static Block resolveTargetBlock(ServerLevel level, BlockPos pos) {
        // level and pos are not consulted; the target is always coarse dirt.
        return Blocks.COARSE_DIRT;
    }

    /**
     * True only for a water <em>source</em> block.
     */
    private static boolean isWaterSource(ServerLevel level, BlockPos pos) {
        FluidState fluidState = level.getFluidState(pos);
        return fluidState.is(FluidTags.WATER) && fluidState.isSource();
    }

    /**
     * Reads the surroundings of a grass block. Two signals are gathered:
     * <ul>
     *   <li><b>Qualification</b> — whether any neighbor other than {@link Direction#UP} is a water
     *       source, stopping at the first hit.</li>
     *   <li><b>Delay scaling</b> — a count of water source blocks on the same Y level within
     *       {@link #NEARBY_SCAN_RADIUS}, excluding the block itself.</li>
     * </ul>
     */
    private static ShorelineState readShorelineState(ServerLevel level, BlockPos pos) {
        boolean adjacentSource = false;
        for (Direction direction : Direction.values()) {
            // Water above does not qualify a shoreline; only the four sides and below do.
            if (direction == Direction.UP) {
                continue;
            }
            if (isWaterSource(level, pos.relative(direction))) {
                adjacentSource = true;
                // Only the boolean is needed, so the first hit ends the scan.
                break;
            }
        }
        int nearbyWaterSourceCount = 0;
        // This scans a 9x9 square at the same Y minus the centre: up to 80 fluid lookups per call,
        // with a count from 0 to 80. The four direct side neighbors are counted here too. The scan
        // runs on every random tick and neighbor update of tagged blocks, and again on the
        // scheduled tick.
        for (int dx = -NEARBY_SCAN_RADIUS; dx <= NEARBY_SCAN_RADIUS; dx++) {
            for (int dz = -NEARBY_SCAN_RADIUS; dz <= NEARBY_SCAN_RADIUS; dz++) {
                if (dx == 0 && dz == 0) {
                    continue;
                }
                if (isWaterSource(level, pos.offset(dx, 0, dz))) {
                    nearbyWaterSourceCount++;
                }
            }
        }
        return new ShorelineState(adjacentSource, nearbyWaterSourceCount);
    }
}
