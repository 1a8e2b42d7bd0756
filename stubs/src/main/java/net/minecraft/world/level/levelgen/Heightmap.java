// Stand-in for the game's heightmap kinds; heights are read off the blocks.
package net.minecraft.world.level.levelgen;

public final class Heightmap {
    private Heightmap() {
    }

    public enum Types {
        /** Top block that is not air: every stand-in block and fluid blocks motion; no leaves exist. */
        MOTION_BLOCKING_NO_LEAVES
    }
}
