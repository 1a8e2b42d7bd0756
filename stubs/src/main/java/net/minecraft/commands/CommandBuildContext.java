// Stand-in for the game's command build context; the stand-in offers no registry access through it.
package net.minecraft.commands;

public interface CommandBuildContext {
}
