package dev.prinotia.fabric.mixin;

import dev.prinotia.MudConversionLogic;
import dev.prinotia.SurroundingWaterState;
import dev.prinotia.WaterAboveState;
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
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.redstone.Orientation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Injects into {@link BlockBehaviour}; the conversion hooks only act on blocks in the
 * {@code prinotia:convertible_to_mud} tag, turning them into mud when touched by water.
 */
@Mixin(BlockBehaviour.class)
public abstract class DirtBlockMixin {
    private static final TagKey<Block> CONVERTIBLE_TO_MUD =
            TagKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("prinotia", "convertible_to_mud"));

    // A random tick schedules the conversion after the configured delay when water conditions are met.
    @Inject(method = "randomTick", at = @At("TAIL"))
    private void prinotia$onRandomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random, CallbackInfo ci) {
        // At TAIL, the vanilla random-tick behaviour runs first and is left intact.
        if (state.is(CONVERTIBLE_TO_MUD)) {
            maybeSchedule(level, pos);
        }
    }

    // Neighbor changes (e.g. water arriving next to this dirt) also schedule, so the conversion
    // doesn't have to wait for the next random tick.
    @Inject(method = "neighborChanged", at = @At("TAIL"))
    private void prinotia$onNeighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, Orientation orientation, boolean movedByPiston, CallbackInfo ci) {
        // Neighbor updates also fire on the client, but scheduling happens only on the server.
        if (state.is(CONVERTIBLE_TO_MUD) && (Object) level instanceof ServerLevel serverLevel) {
            maybeSchedule(serverLevel, pos);
        }
    }

    // Executes on an already-scheduled tick. Re-verifies conditions against the current world state
    // rather than trusting what was true when it was scheduled, then converts the block to mud.
    @Inject(method = "tick", at = @At("HEAD"))
    private void prinotia$onScheduledTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random, CallbackInfo ci) {
        // tick runs for every block's scheduled ticks, so untagged blocks are left to vanilla. The
        // hook is injected at HEAD without cancelling, so the vanilla tick still runs afterwards.
        if (!state.is(CONVERTIBLE_TO_MUD)) {
            return;
        }
        PrinoTiaConfig config = PrinoTiaFabric.CONFIG;
        SurroundingWaterState surrounding = readSurroundingWater(level, pos);
        // The config is re-read here, so turning adjacent or enclosed conversion off in the screen
        // also stops ticks already pending for that case.
        boolean shouldConvert = MudConversionLogic.shouldConvert(readWaterAbove(level, pos))
                || MudConversionLogic.shouldConvertAdjacent(surrounding, config.isAdjacentConversionEnabled())
                || MudConversionLogic.shouldConvertEnclosed(surrounding, config.isEnclosedConversionEnabled());
        if (shouldConvert) {
            level.setBlockAndUpdate(pos, Blocks.MUD.defaultBlockState());
        }
    }

    private void maybeSchedule(ServerLevel level, BlockPos pos) {
        PrinoTiaConfig config = PrinoTiaFabric.CONFIG;
        WaterAboveState above = readWaterAbove(level, pos);
        SurroundingWaterState surrounding = readSurroundingWater(level, pos);
        boolean scheduleAbove = MudConversionLogic.shouldSchedule(above);
        boolean scheduleAdjacent = MudConversionLogic.shouldScheduleAdjacent(surrounding, config.isAdjacentConversionEnabled());
        boolean scheduleEnclosed = MudConversionLogic.shouldScheduleEnclosed(surrounding, config.isEnclosedConversionEnabled());
        if (!scheduleAbove && !scheduleAdjacent && !scheduleEnclosed) {
            return;
        }
        // If a tick for this block is already pending at this position, leave it alone.
        Block self = (Block) (Object) this;
        // This keeps at most one pending tick per block. Repeated random ticks and neighbor
        // updates neither pile up ticks nor restart the wait, and a shorter delay found later does
        // not replace the pending one.
        if (level.getBlockTicks().hasScheduledTick(pos, self)) {
            return;
        }
        // Mud neighbors are counted once, at scheduling time, so mud that appears during the wait
        // does not shorten it.
        int mudNeighbors = countMudNeighbors(level, pos);
        // Takes the shortest delay among the cases that apply, e.g. 12000 from flowing water above
        // and 6000 from an adjacent source schedules 6000. At least one case applies past the
        // early return, so MAX_VALUE is never scheduled.
        int delay = Integer.MAX_VALUE;
        if (scheduleAbove) {
            delay = Math.min(delay, MudConversionLogic.delayTicksFor(above, mudNeighbors, config));
        }
        if (scheduleAdjacent) {
            delay = Math.min(delay, MudConversionLogic.delayTicksForAdjacent(surrounding, mudNeighbors, config));
        }
        if (scheduleEnclosed) {
            delay = Math.min(delay, MudConversionLogic.delayTicksForEnclosed(surrounding, mudNeighbors, config));
        }
        level.scheduleTick(pos, self, delay);
    }

    private static WaterAboveState readWaterAbove(ServerLevel level, BlockPos pos) {
        FluidState fluidState = level.getFluidState(pos.above());
        if (!fluidState.is(FluidTags.WATER)) {
            return WaterAboveState.NONE;
        }
        return fluidState.isSource() ? WaterAboveState.SOURCE : WaterAboveState.FLOWING;
    }

    // Scans all 6 faces for water contact, collecting both signals in one pass:
    //   - adjacentSource: a water source on any face other than UP.
    //   - enclosedWaterContact: only set when none of the 6 neighbors is air; SOURCE if any face
    //     touches a water source, otherwise FLOWING if any face touches flowing water.
    private static SurroundingWaterState readSurroundingWater(ServerLevel level, BlockPos pos) {
        boolean adjacentSource = false;
        boolean allFacesNonAir = true;
        boolean anySourceFace = false;
        boolean anyFlowingFace = false;

        for (Direction direction : Direction.values()) {
            BlockPos neighborPos = pos.relative(direction);
            FluidState fluidState = level.getFluidState(neighborPos);
            if (fluidState.is(FluidTags.WATER)) {
                if (fluidState.isSource()) {
                    anySourceFace = true;
                    // A source above counts toward enclosed contact but not toward adjacent, since
                    // water above is handled by readWaterAbove.
                    if (direction != Direction.UP) {
                        adjacentSource = true;
                    }
                } else {
                    anyFlowingFace = true;
                }
            }
            // Air is checked on the block state, so water on a face counts as non-air. Dirt
            // surrounded by water on all six sides is therefore enclosed.
            if (level.getBlockState(neighborPos).isAir()) {
                allFacesNonAir = false;
            }
        }

        WaterAboveState enclosedWaterContact = WaterAboveState.NONE;
        if (allFacesNonAir) {
            // A source on any face takes precedence over flowing water.
            if (anySourceFace) {
                enclosedWaterContact = WaterAboveState.SOURCE;
            } else if (anyFlowingFace) {
                enclosedWaterContact = WaterAboveState.FLOWING;
            }
        }
        return new SurroundingWaterState(adjacentSource, enclosedWaterContact);
    }

    /**
     * The result ranges from 0 to 9: up to 8 ring blocks, diagonals included, plus the block
     * below. Mud above is not counted.
     */
    private static int countMudNeighbors(ServerLevel level, BlockPos pos) {
        int count = 0;
        // 3x3 horizontal neighborhood, same Y as this dirt block, not counting the block itself.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                if (dx == 0 && dz == 0) {
                    continue;
                }
                if (level.getBlockState(pos.offset(dx, 0, dz)).is(Blocks.MUD)) {
                    count++;
                }
            }
        }
        // Block directly below.
        if (level.getBlockState(pos.below()).is(Blocks.MUD)) {
            count++;
        }
        return count;
    }
}
