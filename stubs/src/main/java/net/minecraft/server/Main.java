// Stand-in for the game's dedicated server start: runs the mods' "main"
// entrypoints, makes a server with one flat level, loads a square of chunks
// around the origin, and reads console lines from standard input. A line is
// either one of the host commands below or goes through the command
// dispatcher as the operator console. The game ticks only when told to.
//
//   setblock <x> <y> <z> <id>[<property>=<value>,...]   set a block (water: minecraft:water[level=N])
//   block <x> <y> <z>                                  print the block state there
//   player <name> <x> <y> <z>                          a player joins, or moves there
//   place <name> <x> <y> <z> <id>[...]                 that player places a block
//   tick <n>                                           advance n game ticks
//   unload <chunkX> <chunkZ> / load <chunkX> <chunkZ>  unload or load a chunk
//   screen open|list|save|leave                        the mod's Mod Menu config screen
//   screen set <entry name>=<value>                    change one of its entries
//   stop                                               fire the stop event and exit
package net.minecraft.server;

import com.terraformersmc.modmenu.ModMenu;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import me.shedaniel.clothconfig2.api.ConfigScreen;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public final class Main {
    private final MinecraftServer server;
    private final ServerLevel level;
    private final CommandSourceStack console;
    private final Consumer<String> out;
    private final Map<String, ServerPlayer> players = new HashMap<>();
    private ConfigScreen screen;

    /** Usage: Main [--seed N] [--biome namespace:path]. */
    public static void main(String[] args) throws IOException {
        long seed = 0;
        String biome = "minecraft:plains";
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--seed" -> seed = Long.parseLong(args[i + 1]);
                case "--biome" -> biome = args[i + 1];
                default -> throw new IllegalArgumentException("Unknown option " + args[i]);
            }
        }
        FabricLoader.getInstance().invokeEntrypoints("main", ModInitializer.class, ModInitializer::onInitialize);
        Main host = new Main(seed, biome, 3, System.out::println);
        System.out.println("Ready: " + (7 * 7) + " chunks loaded around 0,0, grass at y=63. Type commands; 'stop' ends.");
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = input.readLine()) != null && host.execute(line)) {
            System.out.flush();
        }
    }

    /** A server with one flat level of the given biome and the chunks within radius of the origin loaded. */
    public Main(long seed, String biome, int radius, Consumer<String> out) {
        this.out = out;
        this.server = new MinecraftServer(seed, ResourceKey.create(Registries.BIOME, Identifier.tryParse(biome)));
        this.level = server.overworld();
        this.console = server.createCommandSourceStack(out);
        Minecraft.getInstance().setSingleplayerServer(server);
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                level.loadChunk(x, z);
            }
        }
    }

    public MinecraftServer server() {
        return server;
    }

    /** Runs one console line; false once the server has stopped. */
    public boolean execute(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "" -> { }
                case "setblock" -> level.setBlock(pos(words, 1), parseState(words[4]), 3);
                case "block" -> out.accept(level.getBlockState(pos(words, 1)).toString());
                case "player" -> player(words[1]).setPos(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
                case "place" -> place(players.get(words[1]), pos(words, 2), parseState(words[5]));
                case "tick" -> {
                    for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                        server.tickServer();
                    }
                }
                case "unload" -> level.unloadChunk(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
                case "load" -> level.loadChunk(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
                case "screen" -> screen(line.trim().substring("screen".length()).trim());
                case "stop" -> {
                    server.stopServer();
                    return false;
                }
                default -> server.getCommands().performPrefixedCommand(console, line.trim());
            }
        } catch (RuntimeException e) {
            out.accept("Error: " + e.getMessage());
        }
        return true;
    }

    private ServerPlayer player(String name) {
        return players.computeIfAbsent(name, key -> {
            ServerPlayer player = new ServerPlayer(key);
            level.players().add(player);
            return player;
        });
    }

    /** As the game places a block for a player: the block is set, then told who placed it. */
    private void place(ServerPlayer player, BlockPos pos, BlockState state) {
        if (player == null) {
            throw new IllegalArgumentException("No such player");
        }
        if (level.setBlock(pos, state, 3)) {
            state.getBlock().setPlacedBy(level, pos, state, player, new ItemStack());
        }
    }

    private void screen(String command) {
        if (command.equals("open")) {
            screen = (ConfigScreen) ModMenu.openConfigScreen("prinotia", null);
        } else if (screen == null) {
            throw new IllegalStateException("No screen is open; use 'screen open'");
        } else if (command.equals("list")) {
            screen.listEntries().forEach(out);
        } else if (command.startsWith("set ")) {
            int equals = command.indexOf('=');
            screen.setEntry(command.substring(4, equals).trim(), command.substring(equals + 1).trim())
                    .ifPresent(error -> out.accept("Error: " + error));
        } else if (command.equals("save")) {
            out.accept(screen.save() ? "Saved." : "Not saved: " + String.join("; ", screen.getErrors()));
        } else if (command.equals("leave")) {
            screen.close();
            screen = null;
        } else {
            throw new IllegalArgumentException("Unknown screen command: " + command);
        }
    }

    private static BlockPos pos(String[] words, int from) {
        return new BlockPos(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
    }

    /** Parses "namespace:path[name=value,...]" into a block state. */
    private static BlockState parseState(String text) {
        int bracket = text.indexOf('[');
        String id = bracket < 0 ? text : text.substring(0, bracket);
        Block block = BuiltInRegistries.BLOCK.getOptional(Identifier.tryParse(id))
                .orElseThrow(() -> new IllegalArgumentException("Unknown block " + id));
        BlockState state = block.defaultBlockState();
        if (bracket >= 0) {
            for (String assignment : text.substring(bracket + 1, text.length() - 1).split(",")) {
                String[] parts = assignment.split("=");
                Property<?> property = block.getStateDefinition().getProperty(parts[0]);
                if (property == null) {
                    throw new IllegalArgumentException("Block " + id + " has no property " + parts[0]);
                }
                state = withValue(state, property, parts[1]);
            }
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String text) {
        return state.setValue(property, property.getValue(text)
                .orElseThrow(() -> new IllegalArgumentException("Invalid value " + text + " for " + property.getName())));
    }
}
