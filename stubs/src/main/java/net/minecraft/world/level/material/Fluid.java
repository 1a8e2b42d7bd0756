// Stand-in for the game's fluid type.
package net.minecraft.world.level.material;

public class Fluid {
    private final boolean source;

    public Fluid(boolean source) {
        this.source = source;
    }

    public FluidState defaultFluidState() {
        return new FluidState(this, source);
    }
}
