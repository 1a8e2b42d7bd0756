// Stand-in for the game's item stack; the stand-in has no items, so it carries nothing.
package net.minecraft.world.item;

public final class ItemStack {
}
