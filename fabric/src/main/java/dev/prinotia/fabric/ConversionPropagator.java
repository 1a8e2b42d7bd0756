package dev.prinotia.fabric;

import dev.prinotia.WaterPropagationLogic;
import dev.prinotia.config.PrinoTiaConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Fabric conversion fan-out. Given a water position, schedules the nearby convertible
 * blocks through each feature's {@code maybeSchedule*} entry point, which applies the gates.
 */
public final class ConversionPropagator {

    private ConversionPropagator() {
    }

    /** Scans the convertible blocks near a water position and schedules each candidate. */
    public static void propagateFrom(ServerLevel level, BlockPos waterPos) {
        PrinoTiaConfig config = PrinoTiaFabric.CONFIG;

        // Shoreline candidates on the water's layer, out to the maximum scan radius.
        int depth = ShoreConversionSupport.maxScanRadius(config);
        BlockPos.MutableBlockPos candidate = new BlockPos.MutableBlockPos();
        for (int dx = -depth; dx <= depth; dx++) {
            for (int dz = -depth; dz <= depth; dz++) {
                if (!WaterPropagationLogic.affectsShorelineCandidate(dx, dz, depth)) {
                    continue;
                }
                candidate.set(waterPos.getX() + dx, waterPos.getY(), waterPos.getZ() + dz);
                BlockState blockState = level.getBlockState(candidate);
                if (blockState.is(ShoreConversionSupport.CONVERTIBLE_TO_SHORE)) {
                    // The candidate cursor is reused, so an immutable copy is scheduled. This
                    // overload passes no spread ticks, unlike the sweep.
                    ShoreConversionSupport.maybeScheduleShore(blockState.getBlock(), level, candidate.immutable());
                }
            }
        }

        // Mud candidates are the six neighbors of the water
        for (Direction direction : Direction.values()) {
            candidate.set(waterPos.getX() + direction.getStepX(),
                    waterPos.getY() + direction.getStepY(),
                    waterPos.getZ() + direction.getStepZ());
            BlockState blockState = level.getBlockState(candidate);
            if (blockState.is(MudConversionSupport.CONVERTIBLE_TO_MUD)) {
                MudConversionSupport.maybeScheduleMud(blockState.getBlock(), level, candidate.immutable());
            }
        }
    }
}
