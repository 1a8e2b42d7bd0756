// Stand-in for the game's server-side player: a name in a level at a position.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;

public class ServerPlayer extends Player {
    private final String name;

    public ServerPlayer(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ChunkPos chunkPosition() {
        return new ChunkPos((int) Math.floor(getX()) >> 4, (int) Math.floor(getZ()) >> 4);
    }
}
