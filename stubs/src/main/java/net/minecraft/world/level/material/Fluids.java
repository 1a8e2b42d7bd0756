// Stand-in for the game's fluids: none, water (source) and flowing water.
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Fluids {
    /**
     * Unlike the game, this stub registers no lava or flowing lava.
     */
    public static final Fluid EMPTY = register("empty", new Fluid(false));
    public static final Fluid WATER = register("water", new Fluid(true));
    public static final Fluid FLOWING_WATER = register("flowing_water", new Fluid(false));

    private Fluids() {
    }

    private static Fluid register(String path, Fluid fluid) {
        return BuiltInRegistries.FLUID.register(Identifier.withDefaultNamespace(path), fluid);
    }
}
