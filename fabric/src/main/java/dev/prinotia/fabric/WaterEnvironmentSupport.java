package dev.prinotia.fabric;

import dev.prinotia.SurroundingWaterState;
import dev.prinotia.WaterAboveState;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.material.FluidState;

/** Builds the Fabric world snapshots that feed the shared Muddy Waters state reads. */
public final class WaterEnvironmentSupport {

    private WaterEnvironmentSupport() {
    }

    public static WaterAboveState readWaterAbove(ServerLevel level, BlockPos pos) {
        // Only the block directly above is sampled, and any fluid in the water tag counts.
        FluidState fluidState = level.getFluidState(pos.above());
        if (!fluidState.is(FluidTags.WATER)) {
            return WaterAboveState.NONE;
        }
        return fluidState.isSource() ? WaterAboveState.SOURCE : WaterAboveState.FLOWING;
    }

    /**
     * Samples the six faces around {@code pos} ({@link Direction#values()}) and
     * folds the samples into a {@link SurroundingWaterState}. It does not stop
     * early: for enclosed water, {@link WaterAboveState#SOURCE} takes priority
     * over {@link WaterAboveState#FLOWING} regardless of iteration order.
     */
    public static SurroundingWaterState readSurroundingWater(ServerLevel level, BlockPos pos) {
        boolean adjacentSource = false;
        boolean allFacesNonAir = true;
        boolean anySourceFace = false;
        boolean anyFlowingFace = false;
        // The faces are UP, DOWN and the four horizontal directions.
        for (Direction direction : Direction.values()) {
            BlockPos neighborPos = pos.relative(direction);

            FluidState fluidState = level.getFluidState(neighborPos);
            if (fluidState.is(FluidTags.WATER)) {
                if (fluidState.isSource()) {
                    anySourceFace = true;
                    if (direction != Direction.UP) {
                        // A source directly above does not count as adjacent;
                        // it can still count as enclosed water contact below.
                        adjacentSource = true;
                    }
                } else {
                    anyFlowingFace = true;
                }
            }

            // Water and waterlogged blocks are not air, so a water face still counts as non-air.
            if (level.getBlockState(neighborPos).isAir()) {
                allFacesNonAir = false;
            }
        }
        // Water contact only counts as enclosed when no face is air; a source
        // face outranks a flowing one.
        WaterAboveState enclosedWaterContact = WaterAboveState.NONE;
        // A single air face means no enclosed contact, whatever water touches the other faces.
        if (allFacesNonAir) {
            if (anySourceFace) {
                enclosedWaterContact = WaterAboveState.SOURCE;
            } else if (anyFlowingFace) {
                enclosedWaterContact = WaterAboveState.FLOWING;
            }
        }
        return new SurroundingWaterState(adjacentSource, enclosedWaterContact);
    }

}
