// Stand-in for the game's server chunk cache: the loaded chunks of a level.
package net.minecraft.server.level;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;

public final class ServerChunkCache {
    final Map<Long, LevelChunk> loaded = new LinkedHashMap<>();

    /** The chunk if it is loaded; never loads one. */
    public LevelChunk getChunkNow(int chunkX, int chunkZ) {
        return loaded.get(new ChunkPos(chunkX, chunkZ).pack());
    }

    public Collection<LevelChunk> getLoadedChunks() {
        return loaded.values();
    }
}
