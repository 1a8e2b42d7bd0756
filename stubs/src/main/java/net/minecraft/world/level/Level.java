// Stand-in for the game's level: block reads and writes over loaded chunks
// (y -64..319), neighbour updates and heightmap reads.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));

    private final ResourceKey<Level> dimension;

    protected Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    /**
     * The height range is fixed for every dimension in this stub; the game takes it from the
     * dimension's type.
     */
    public int getMinY() {
        return -64;
    }

    public int getMaxY() {
        return 319;
    }

    /** The loaded chunk at chunk coordinates, or null. */
    protected abstract LevelChunk loadedChunk(int chunkX, int chunkZ);

    public abstract Holder<Biome> getBiome(BlockPos pos);

    public BlockState getBlockState(BlockPos pos) {
        LevelChunk chunk = chunkFor(pos);
        // Out-of-range and unloaded positions read as plain air here, while the game gives void
        // air outside the height range.
        return chunk == null ? Blocks.AIR.defaultBlockState() : chunk.getBlockState(pos);
    }

    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    /** Flag 1 updates the neighbours; flag 2 would send the change to clients, of which there are none. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        LevelChunk chunk = chunkFor(pos);
        if (chunk == null || chunk.setBlockState(pos, state, flags) == null) {
            return false;
        }
        // Only flag 1 has an effect here; the game also runs neighbour shape updates and sends the
        // change to clients under flag 2.
        if ((flags & 1) != 0) {
            updateNeighborsAt(pos, state.getBlock());
        }
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, 3);
    }

    public void updateNeighborsAt(BlockPos pos, Block sourceBlock) {
        for (Direction direction : Direction.values()) {
            BlockPos neighborPos = pos.relative(direction);
            getBlockState(neighborPos).handleNeighborChanged(this, neighborPos, sourceBlock, null, false);
        }
    }

    /** The y just above the column's top block. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        LevelChunk chunk = loadedChunk(x >> 4, z >> 4);
        return chunk == null ? getMinY() : chunk.getHeight(type, x & 15, z & 15) + 1;
    }

    private LevelChunk chunkFor(BlockPos pos) {
        if (pos.getY() < getMinY() || pos.getY() > getMaxY()) {
            return null;
        }
        return loadedChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }
}
