// Stand-in for the game's biome; only its registry key is used.
package net.minecraft.world.level.biome;

public final class Biome {
    private Biome() {
    }
}
