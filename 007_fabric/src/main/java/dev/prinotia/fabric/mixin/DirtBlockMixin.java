/*
 * Adds water-driven mud conversion to the shared block behaviour, with each hook filtering to
 * blocks in the prinotia:convertible_to_mud tag. Random ticks and neighbor changes both call
 * maybeSchedule, which reads the water above and on all six faces, asks MudConversionLogic whether
 * to schedule, and books a single block tick whose delay also shrinks with nearby mud. When that
 * tick fires the same reads are repeated, and the block becomes mud only if a condition still
 * holds, so water removed during the delay cancels the change. Plain dirt is forced to tick
 * randomly so the random-tick path reaches it.
 */
package dev.prinotia.fabric.mixin;

import dev.prinotia.MudConversionLogic;
import dev.prinotia.SurroundingWaterState;
import dev.prinotia.WaterAboveState;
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
 * Makes blocks in the convertible_to_mud tag listen to water: whenever water
 * is in contact, the block schedules a block tick, and when that tick fires
 * the block becomes mud if water is still in contact.
 */
@Mixin(BlockBehaviour.class)
public abstract class DirtBlockMixin {
    /**
     * Membership comes from block tag data, so which blocks convert can change without touching
     * this class.
     */
    private static final TagKey<Block> CONVERTIBLE_TO_MUD = TagKey.create(Registries.BLOCK,
            Identifier.fromNamespaceAndPath("prinotia", "convertible_to_mud"));

    /** Forces dirt to receive random ticks so the random-tick hook below runs for it. */
    @Inject(method = "isRandomlyTicking", at = @At("HEAD"), cancellable = true)
    private void prinotia$alwaysRandomlyTick(BlockState state, CallbackInfoReturnable<Boolean> cir) {
        // Only plain dirt is forced here; any other tagged block reaches the random-tick hook only
        // if it already ticks randomly.
        if (state.getBlock() == Blocks.DIRT) {
            cir.setReturnValue(true);
        }
    }

    /** Random ticks schedule a conversion check for tagged blocks. */
    @Inject(method = "randomTick", at = @At("TAIL"))
    private void prinotia$onRandomTick(BlockState state, ServerLevel level, BlockPos pos,
                                          RandomSource random, CallbackInfo ci) {
        if (state.is(CONVERTIBLE_TO_MUD)) {
            maybeSchedule(level, pos);
        }
    }

    /**
     * Catches water placed or flowing next to the block without waiting for a random tick; the
     * instanceof check skips client-side levels, which cannot schedule server ticks.
     */
    @Inject(method = "neighborChanged", at = @At("TAIL"))
    private void prinotia$onNeighborChanged(BlockState state, Level level,
                                               BlockPos pos, Block neighborBlock,
                                               Orientation orientation, boolean movedByPiston, CallbackInfo ci) {
        if (state.is(CONVERTIBLE_TO_MUD) && level instanceof ServerLevel serverLevel) {
            maybeSchedule(serverLevel, pos);
        }
    }

    /**
     * Runs for every block's scheduled tick, so the tag check comes first; both conditions are
     * read again because the water may have changed since scheduling.
     */
    @Inject(method = "tick", at = @At("HEAD"))
    private void prinotia$onScheduledTick(BlockState state, ServerLevel level, BlockPos pos,
                                             RandomSource random, CallbackInfo ci) {
        if (!state.is(CONVERTIBLE_TO_MUD)) return;
        boolean convert = MudConversionLogic.shouldConvert(readWaterAbove(level, pos))
                || MudConversionLogic.shouldConvertSurrounding(readSurroundingWater(level, pos));
        if (convert) {
            level.setBlockAndUpdate(pos, Blocks.MUD.defaultBlockState());
        }
    }

    /**
     * Both conditions are evaluated, and a tick is booked if either one asks for it.
     */
    private void maybeSchedule(ServerLevel level, BlockPos pos) {
        WaterAboveState above = readWaterAbove(level, pos);
        SurroundingWaterState surrounding = readSurroundingWater(level, pos);
        boolean scheduleAbove = MudConversionLogic.shouldSchedule(above);
        boolean scheduleSurrounding = MudConversionLogic.shouldScheduleSurrounding(surrounding);
        if (!scheduleAbove && !scheduleSurrounding) return;
        // The mixin targets BlockBehaviour, but at runtime this is a Block, which the tick
        // scheduler needs as the tick's owner.
        Block self = (Block) (Object) this;
        // Skipping when a tick is already pending keeps repeated random ticks or neighbor updates
        // from booking duplicate ticks or pushing the timer back.
        if (level.getBlockTicks().hasScheduledTick(pos, self)) return;

        int mudNeighbors = countMudNeighbors(level, pos);
        // Starts at the largest int so Math.min keeps whichever delay applies; the return above
        // guarantees at least one branch replaces it. If the above delay is 12000 and the
        // surrounding one 6000, the block ticks after 6000.
        int delay = Integer.MAX_VALUE;
        if (scheduleAbove) {
            delay = Math.min(delay,
                    MudConversionLogic.delayTicksFor(above, mudNeighbors, PrinoTiaFabric.CONFIG));
        }
        if (scheduleSurrounding) {
            delay = Math.min(delay,
                    MudConversionLogic.delayTicksForSurrounding(surrounding, mudNeighbors,
                            PrinoTiaFabric.CONFIG));
        }
        level.scheduleTick(pos, self, delay);
    }

    private static WaterAboveState readWaterAbove(ServerLevel level, BlockPos pos) {
        FluidState fluidState = level.getFluidState(pos.above());
        if (!fluidState.is(FluidTags.WATER)) return WaterAboveState.NONE;
        return fluidState.isSource() ? WaterAboveState.SOURCE : WaterAboveState.FLOWING;
    }

    /**
     * Reads all six block faces. A water source on any face except the top
     * counts as adjacent. If no face is air, any water contact counts as
     * enclosed, with a source taking precedence over flowing water.
     */
    private static SurroundingWaterState readSurroundingWater(ServerLevel level, BlockPos pos) {
        boolean adjacentSource = false;
        boolean allFacesNonAir = true;
        boolean anySourceFace = false;
        boolean anyFlowingFace = false;
        // Includes UP, so a source on top still counts toward enclosed contact while not counting
        // as adjacent; the on-top case is covered separately by readWaterAbove.
        for (Direction direction : Direction.values()) {
            BlockPos neighbor = pos.relative(direction);
            FluidState fluid = level.getFluidState(neighbor);
            if (fluid.is(FluidTags.WATER)) {
                if (fluid.isSource()) {
                    anySourceFace = true;
                    if (direction != Direction.UP) adjacentSource = true;
                } else {
                    anyFlowingFace = true;
                }
            }
            // Water blocks are not air, so a face holding water still counts as closed; one air
            // face makes the enclosed result NONE.
            if (level.getBlockState(neighbor).isAir()) allFacesNonAir = false;
        }

        WaterAboveState enclosedWaterContact = WaterAboveState.NONE;
        if (allFacesNonAir) {
            // Example: stone on five faces and flowing water on the sixth gives FLOWING; a source
            // on any face gives SOURCE.
            enclosedWaterContact = anySourceFace
                    ? WaterAboveState.SOURCE
                    : anyFlowingFace ? WaterAboveState.FLOWING : WaterAboveState.NONE;
        }
        return new SurroundingWaterState(adjacentSource, enclosedWaterContact);
    }

    /**
     * Counts the eight horizontal neighbors in the same layer plus the block below, so the result
     * ranges from 0 to 9; blocks above are never counted.
     */
    private static int countMudNeighbors(ServerLevel level, BlockPos pos) {
        int count = 0;
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                // Skips the block's own position.
                if (dx == 0 && dz == 0) continue;
                if (level.getBlockState(pos.offset(dx, 0, dz)).is(Blocks.MUD)) count++;
            }
        }
        if (level.getBlockState(pos.below()).is(Blocks.MUD)) count++;
        return count;
    }
}
