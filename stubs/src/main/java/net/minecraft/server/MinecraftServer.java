// Stand-in for the game's server: one overworld level, the command tree built
// when the server is made, a tick loop driven by the host, and the stop event.
package net.minecraft.server;

import java.util.List;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

public class MinecraftServer {
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList(10);
    private final Commands commands = new Commands(Commands.CommandSelection.DEDICATED);

    public MinecraftServer(long seed, ResourceKey<Biome> biome) {
        this.overworld = new ServerLevel(this, Level.OVERWORLD, seed, biome);
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public Iterable<ServerLevel> getAllLevels() {
        return List.of(overworld);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    /** The console's command source: operator level 4 in the overworld. */
    public CommandSourceStack createCommandSourceStack(Consumer<String> output) {
        return new CommandSourceStack(this, overworld, 4, output);
    }

    /** Runs a task on the server thread; the stand-in has only that thread, so it runs now. */
    public void execute(Runnable task) {
        task.run();
    }

    /** One server tick: each level ticks, then its end-of-tick event fires. */
    public void tickServer() {
        for (ServerLevel level : getAllLevels()) {
            level.tick();
            ServerTickEvents.END_LEVEL_TICK.invoker().onEndTick(level);
        }
    }

    public void stopServer() {
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
    }
}
