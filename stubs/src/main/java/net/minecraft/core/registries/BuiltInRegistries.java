// Stand-in for the game's built-in registries; blocks and fluids register in
// the static initialisers of Blocks and Fluids, which this class runs.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;

public final class BuiltInRegistries {
    public static final Registry<Fluid> FLUID = new Registry<>("fluid");
    public static final Registry<Block> BLOCK = new Registry<>("block");

    static {
        try {
            Class.forName("net.minecraft.world.level.material.Fluids");
            Class.forName("net.minecraft.world.level.block.Blocks");
        } catch (ClassNotFoundException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private BuiltInRegistries() {
    }
}
