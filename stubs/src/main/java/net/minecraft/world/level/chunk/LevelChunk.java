// Stand-in for the game's loaded chunk: sections from the level's lowest y up,
// attachments, and block writes that report the replaced state.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.attachment.v1.AttachmentTarget;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public class LevelChunk implements AttachmentTarget {
    private final Level level;
    private final ChunkPos pos;
    private final LevelChunkSection[] sections;
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();

    public LevelChunk(Level level, ChunkPos pos, LevelChunkSection[] sections) {
        this.level = level;
        this.pos = pos;
        this.sections = sections;
    }

    public Level getLevel() {
        return level;
    }

    public ChunkPos getPos() {
        return pos;
    }

    public LevelChunkSection[] getSections() {
        return sections;
    }

    public int getSectionYFromSectionIndex(int sectionIndex) {
        return (level.getMinY() >> 4) + sectionIndex;
    }

    public BlockState getBlockState(BlockPos pos) {
        return section(pos.getY()).getBlockState(pos.getX(), pos.getY(), pos.getZ());
    }

    /**
     * Writes a state. Returns the replaced state, or null when nothing changed. When the block
     * type changes on a server level and flag 1 (update neighbours) is set, the old block is told
     * it was removed.
     */
    public BlockState setBlockState(BlockPos pos, BlockState state, int flags) {
        BlockState old = section(pos.getY()).setBlockState(pos.getX(), pos.getY(), pos.getZ(), state);
        if (old == state) {
            return null;
        }
        if (!old.is(state.getBlock()) && level instanceof ServerLevel serverLevel && (flags & 1) != 0) {
            old.affectNeighborsAfterRemoval(serverLevel, pos, false);
        }
        return old;
    }

    /** The y of the top block of a column that is not air, or one below the level when none. */
    public int getHeight(Heightmap.Types type, int localX, int localZ) {
        for (int y = level.getMaxY(); y >= level.getMinY(); y--) {
            if (!section(y).getBlockState(localX, y, localZ).isAir()) {
                return y;
            }
        }
        return level.getMinY() - 1;
    }

    @Override
    public Map<AttachmentType<?>, Object> attachments() {
        return attachments;
    }

    private LevelChunkSection section(int y) {
        return sections[(y - level.getMinY()) >> 4];
    }
}
