// Stand-in for the game's 16x16x16 chunk section: states stored in an array,
// allocated once something other than air is set.
package net.minecraft.world.level.chunk;

import java.util.function.Predicate;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class LevelChunkSection {
    private BlockState[] states;
    private int nonAirCount;
    private int fluidCount;

    public BlockState getBlockState(int x, int y, int z) {
        return states == null ? Blocks.AIR.defaultBlockState() : states[index(x, y, z)];
    }

    /** Sets a state and returns the one it replaced. */
    public BlockState setBlockState(int x, int y, int z, BlockState state) {
        if (states == null) {
            if (state.isAir()) {
                return state;
            }
            states = new BlockState[4096];
            java.util.Arrays.fill(states, Blocks.AIR.defaultBlockState());
        }
        BlockState old = states[index(x, y, z)];
        states[index(x, y, z)] = state;
        nonAirCount += (state.isAir() ? 0 : 1) - (old.isAir() ? 0 : 1);
        fluidCount += (state.getFluidState().isEmpty() ? 0 : 1) - (old.getFluidState().isEmpty() ? 0 : 1);
        return old;
    }

    public boolean hasOnlyAir() {
        return nonAirCount == 0;
    }

    public boolean hasFluid() {
        return fluidCount > 0;
    }

    /** Whether any state in the section matches. */
    public boolean maybeHas(Predicate<BlockState> predicate) {
        if (states == null) {
            return predicate.test(Blocks.AIR.defaultBlockState());
        }
        for (BlockState state : states) {
            if (predicate.test(state)) {
                return true;
            }
        }
        return false;
    }

    private static int index(int x, int y, int z) {
        return (y & 15) << 8 | (z & 15) << 4 | x & 15;
    }
}
