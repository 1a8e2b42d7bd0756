// Stand-in for the game's neighbour-update orientation; the stand-in passes none.
package net.minecraft.world.level.redstone;

public final class Orientation {
    private Orientation() {
    }
}
