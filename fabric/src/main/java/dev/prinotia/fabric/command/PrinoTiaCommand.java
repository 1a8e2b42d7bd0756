/*
 * Builds the `/prinotia` command tree and gates the whole tree behind the gamemaster permission
 * level. `register` creates `config get`, `config set` and `config list`. For each knob, a typed
 * helper adds a `get` leaf, a `set` leaf with a typed `value` argument, and a supplier for the
 * `list` output. Every leaf reads or writes the shared `PrinoTiaFabric.CONFIG` when the command
 * runs, not when it is registered. Every `set` goes through `applySetting`, which applies the
 * value, saves the file and then resweeps around players, stopping at the first step that fails.
 */
package dev.prinotia.fabric.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import dev.prinotia.config.PrinoTiaConfig;
import dev.prinotia.config.PrinoTiaConfigIO;
import dev.prinotia.fabric.ChunkSweep;
import dev.prinotia.fabric.PrinoTiaFabric;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.ObjDoubleConsumer;
import java.util.function.ObjIntConsumer;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.function.ToDoubleFunction;
import java.util.function.ToIntFunction;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

/**
 * The {@code /prinotia} command tree: op-only {@code get}, {@code set} and {@code list} over the
 * knobs of {@link PrinoTiaConfig}, plus the {@link PrinoTiaRevertCommand revert/converted
 * subcommands}.
 *
 * <p>A {@code set} whose value fails config validation reports the setter's message; a value that
 * is applied but cannot be saved to {@code prinotia.json} is reported as a failure.
 */
public final class PrinoTiaCommand {
  /**
   * Holds only static members, so it is never instantiated.
   */
  private PrinoTiaCommand() {
  }

  /**
   * Builds the tree bottom-up and hands the finished root to the dispatcher. The order matters
   * because Brigadier's `then` builds the child node at the moment it is called.
   */
  public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
    LiteralArgumentBuilder<CommandSourceStack> root = Commands
        .literal("prinotia")
      .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS));
    LiteralArgumentBuilder<CommandSourceStack> config = Commands.literal("config");
    LiteralArgumentBuilder<CommandSourceStack> get = Commands.literal("get");
    LiteralArgumentBuilder<CommandSourceStack> set = Commands.literal("set");
    // Stores suppliers rather than strings, so `list` shows the values current when it runs,
    // including changes made later by `set`.
    List<Supplier<String>> listLines = new ArrayList<>();

    // The order of these calls is the order of the `list` output. Each call adds exactly one
    // `list` line plus one child under both `get` and `set`.
    registerBoolean(get, set, listLines, "modEnabled", PrinoTiaConfig::isModEnabled, PrinoTiaConfig::setModEnabled);
    registerInt(get, set, listLines, "waterSourceConversionTicks", PrinoTiaConfig::getWaterSourceConversionTicks, PrinoTiaConfig::setWaterSourceConversionTicks);
    registerDouble(get, set, listLines, "flowingWaterMultiplier", PrinoTiaConfig::getFlowingWaterMultiplier, PrinoTiaConfig::setFlowingWaterMultiplier);
    registerDouble(get, set, listLines, "mudNeighborSpeedBonusPerNeighbor", PrinoTiaConfig::getMudNeighborSpeedBonusPerNeighbor, PrinoTiaConfig::setMudNeighborSpeedBonusPerNeighbor);
    registerDouble(get, set, listLines, "mudNeighborMaxSpeedBonus", PrinoTiaConfig::getMudNeighborMaxSpeedBonus, PrinoTiaConfig::setMudNeighborMaxSpeedBonus);
    registerString(get, set, listLines, "mudConversionTarget", PrinoTiaConfig::getMudConversionTarget, PrinoTiaConfig::setMudConversionTarget);
    registerBoolean(get, set, listLines, "adjacentConversionEnabled", PrinoTiaConfig::isAdjacentConversionEnabled, PrinoTiaConfig::setAdjacentConversionEnabled);
    registerInt(get, set, listLines, "adjacentWaterConversionTicks", PrinoTiaConfig::getAdjacentWaterConversionTicks, PrinoTiaConfig::setAdjacentWaterConversionTicks);
    registerBoolean(get, set, listLines, "enclosedConversionEnabled", PrinoTiaConfig::isEnclosedConversionEnabled, PrinoTiaConfig::setEnclosedConversionEnabled);
    registerInt(get, set, listLines, "enclosedWaterConversionTicks", PrinoTiaConfig::getEnclosedWaterConversionTicks, PrinoTiaConfig::setEnclosedWaterConversionTicks);
    registerBoolean(get, set, listLines, "shorelineConversionEnabled", PrinoTiaConfig::isShorelineConversionEnabled, PrinoTiaConfig::setShorelineConversionEnabled);
    registerInt(get, set, listLines, "shorelineConversionTicks", PrinoTiaConfig::getShorelineConversionTicks, PrinoTiaConfig::setShorelineConversionTicks);
    registerInt(get, set, listLines, "shorelineDepth", PrinoTiaConfig::getShorelineDepth, PrinoTiaConfig::setShorelineDepth);
    registerInt(get, set, listLines, "shorelineWaterSourceThreshold", PrinoTiaConfig::getShorelineWaterSourceThreshold, PrinoTiaConfig::setShorelineWaterSourceThreshold);
    registerBoolean(get, set, listLines, "shorelineBandsEnabled", PrinoTiaConfig::isShorelineBandsEnabled, PrinoTiaConfig::setShorelineBandsEnabled);
    registerDouble(get, set, listLines, "shorelineBandWidth", PrinoTiaConfig::getShorelineBandWidth, PrinoTiaConfig::setShorelineBandWidth);
    registerBoolean(get, set, listLines, "shorelineBandBlendEnabled", PrinoTiaConfig::isShorelineBandBlendEnabled, PrinoTiaConfig::setShorelineBandBlendEnabled);
    registerDouble(get, set, listLines, "shorelineBandBlendJitter", PrinoTiaConfig::getShorelineBandBlendJitter, PrinoTiaConfig::setShorelineBandBlendJitter);
    registerDouble(get, set, listLines, "shorelineBandBlendScale", PrinoTiaConfig::getShorelineBandBlendScale, PrinoTiaConfig::setShorelineBandBlendScale);
    registerBoolean(get, set, listLines, "shorelineFadeEnabled", PrinoTiaConfig::isShorelineFadeEnabled, PrinoTiaConfig::setShorelineFadeEnabled);
    registerDouble(get, set, listLines, "shorelineFadeStrength", PrinoTiaConfig::getShorelineFadeStrength, PrinoTiaConfig::setShorelineFadeStrength);
    registerString(get, set, listLines, "defaultShoreBlock", PrinoTiaConfig::getDefaultShoreBlock, PrinoTiaConfig::setDefaultShoreBlock);
    registerBoolean(get, set, listLines, "provenanceTrackingEnabled", PrinoTiaConfig::isProvenanceTrackingEnabled, PrinoTiaConfig::setProvenanceTrackingEnabled);
    registerBoolean(get, set, listLines, "preventPlayerPlacedConversionEnabled", PrinoTiaConfig::isPreventPlayerPlacedConversionEnabled, PrinoTiaConfig::setPreventPlayerPlacedConversionEnabled);
    registerBoolean(get, set, listLines, "requirePlayerNearbyEnabled", PrinoTiaConfig::isRequirePlayerNearbyEnabled, PrinoTiaConfig::setRequirePlayerNearbyEnabled);
    registerInt(get, set, listLines, "playerNearbyRangeBlocks", PrinoTiaConfig::getPlayerNearbyRangeBlocks, PrinoTiaConfig::setPlayerNearbyRangeBlocks);
    registerBoolean(get, set, listLines, "dryOutEnabled", PrinoTiaConfig::isDryOutEnabled, PrinoTiaConfig::setDryOutEnabled);
    registerInt(get, set, listLines, "dryOutTicks", PrinoTiaConfig::getDryOutTicks, PrinoTiaConfig::setDryOutTicks);
    registerBoolean(get, set, listLines, "chunkSweepEnabled", PrinoTiaConfig::isChunkSweepEnabled, PrinoTiaConfig::setChunkSweepEnabled);
    registerBoolean(get, set, listLines, "chunkSweepEveryLoad", PrinoTiaConfig::isChunkSweepEveryLoad, PrinoTiaConfig::setChunkSweepEveryLoad);

    // Runs only after every knob is registered, because `then` builds `get` and `set` now, and a
    // knob registered afterwards would be missing from the tree.
    config.then(get);
    config.then(set);
    // Prints every registered knob's current value, one line each.
    config.then(Commands.literal("list").executes(context -> {
      for (Supplier<String> line : listLines) {
        context.getSource().sendSuccess(() -> Component.literal(line.get()), false);
      }
      // The command result is the number of lines printed, which is one per registered knob.
      return listLines.size();
    }));

    root.then(config);
    // Adds `revert` and `converted` to `root` before `dispatcher.register` builds it. Children
    // added after that point would not be part of the registered node.
    PrinoTiaRevertCommand.register(root);
    dispatcher.register(root);
  }

  /**
   * Registers an integer knob under both {@code get} and {@code set}, and adds its line to the
   * {@code list} output.
   */
  private static void registerInt(LiteralArgumentBuilder<CommandSourceStack> get, LiteralArgumentBuilder<CommandSourceStack> set, List<Supplier<String>> listLines, String name, ToIntFunction<PrinoTiaConfig> getter, ObjIntConsumer<PrinoTiaConfig> setter) {
    // Reads the config each time `list` runs. Only the knob name and getter are captured here.
    listLines.add(() -> name + " = " + getter.applyAsInt(PrinoTiaFabric.CONFIG));
    get.then(Commands.literal(name).executes(context -> {
      int value = getter.applyAsInt(PrinoTiaFabric.CONFIG);
      context.getSource().sendSuccess(() -> Component.literal(name + " = " + value), false);
      // The command result is the knob value itself, so a knob set to 1200 makes `get` return
      // 1200.
      return value;
    }));
    // `IntegerArgumentType.integer()` is unbounded, so negative or out-of-range numbers reach the
    // setter, and any range check happens there through `applySetting`'s rejection path.
    set.then(Commands.literal(name).then(Commands.argument("value", IntegerArgumentType.integer()).executes(context -> {
      int value = IntegerArgumentType.getInteger(context, "value");
      return applySetting(context.getSource(), name, value, () -> setter.accept(PrinoTiaFabric.CONFIG, value));
    })));
  }

  /**
   * Same as {@link #registerInt} for a double knob; {@code get} returns the value rounded to an
   * int as its command result.
   */
  private static void registerDouble(LiteralArgumentBuilder<CommandSourceStack> get, LiteralArgumentBuilder<CommandSourceStack> set, List<Supplier<String>> listLines, String name, ToDoubleFunction<PrinoTiaConfig> getter, ObjDoubleConsumer<PrinoTiaConfig> setter) {
    listLines.add(() -> name + " = " + getter.applyAsDouble(PrinoTiaFabric.CONFIG));
    get.then(Commands.literal(name).executes(context -> {
      double value = getter.applyAsDouble(PrinoTiaFabric.CONFIG);
      context.getSource().sendSuccess(() -> Component.literal(name + " = " + value), false);
      // `Math.round` returns a long that is cast down to int. For example, 1.5 gives 2 and 0.25
      // gives 0, so small fractional knobs usually return 0.
      return (int) Math.round(value);
    }));
    set.then(Commands.literal(name).then(Commands.argument("value", DoubleArgumentType.doubleArg()).executes(context -> {
      double value = DoubleArgumentType.getDouble(context, "value");
      return applySetting(context.getSource(), name, value, () -> setter.accept(PrinoTiaFabric.CONFIG, value));
    })));
  }

  /**
   * Same as `registerInt` for a boolean knob. `get` returns 1 for true and 0 for false as its
   * command result.
   */
  private static void registerBoolean(LiteralArgumentBuilder<CommandSourceStack> get, LiteralArgumentBuilder<CommandSourceStack> set, List<Supplier<String>> listLines, String name, Predicate<PrinoTiaConfig> getter, BiConsumer<PrinoTiaConfig, Boolean> setter) {
    listLines.add(() -> name + " = " + getter.test(PrinoTiaFabric.CONFIG));
    get.then(Commands.literal(name).executes(context -> {
      boolean value = getter.test(PrinoTiaFabric.CONFIG);
      context.getSource().sendSuccess(() -> Component.literal(name + " = " + value), false);
      return value ? 1 : 0;
    }));
    set.then(Commands.literal(name).then(Commands.argument("value", BoolArgumentType.bool()).executes(context -> {
      boolean value = BoolArgumentType.getBool(context, "value");
      return applySetting(context.getSource(), name, value, () -> setter.accept(PrinoTiaFabric.CONFIG, value));
    })));
  }

  /**
   * Same as `registerInt` for a string knob. `StringArgumentType.string()` takes one unquoted word
   * or a quoted string, so a value containing characters such as `:` must be quoted.
   */
  private static void registerString(LiteralArgumentBuilder<CommandSourceStack> get, LiteralArgumentBuilder<CommandSourceStack> set, List<Supplier<String>> listLines, String name, Function<PrinoTiaConfig, String> getter, BiConsumer<PrinoTiaConfig, String> setter) {
    listLines.add(() -> name + " = " + getter.apply(PrinoTiaFabric.CONFIG));
    get.then(Commands.literal(name).executes(context -> {
      String value = getter.apply(PrinoTiaFabric.CONFIG);
      context.getSource().sendSuccess(() -> Component.literal(name + " = " + value), false);
      // A string has no numeric form, so `get` always returns 1 on success whatever the value is.
      return 1;
    }));
    set.then(Commands.literal(name).then(Commands.argument("value", StringArgumentType.string()).executes(context -> {
      String value = StringArgumentType.getString(context, "value");
      return applySetting(context.getSource(), name, value, () -> setter.accept(PrinoTiaFabric.CONFIG, value));
    })));
  }

  /**
   * Applies, saves, resweeps and reports, in that order, returning 1 on full success and 0
   * otherwise. `value` is used only to build messages.
   */
  private static int applySetting(CommandSourceStack source, String name, Object value, Runnable applySetter) {
    // A setter rejecting the value reports its validation message.
    try {
      // Mutates `PrinoTiaFabric.CONFIG` in place. If the setter throws, nothing is saved or
      // reswept.
      applySetter.run();
    } catch (IllegalArgumentException e) {
      source.sendFailure(Component.literal(e.getMessage()));
      return 0;
    }
    try {
      // Writes the whole config, not just the changed knob, to `prinotia.json` in the loader's
      // config directory.
      PrinoTiaConfigIO.save(FabricLoader.getInstance().getConfigDir().resolve("prinotia.json"), PrinoTiaFabric.CONFIG);
    } catch (IOException e) {
      PrinoTiaFabric.LOGGER.warn("Failed to save prinotia.json after a command-driven config change", e);
      source.sendFailure(Component.literal("Set " + name + " = " + value + ", but failed to save to disk - see server log."));
      // The new value stays applied in memory, but the resweep is skipped and the command reports
      // failure, so the file lags behind the running config until a later save succeeds.
      return 0;
    }
    // Re-apply the changed settings around the online players.
    ChunkSweep.resweepAroundPlayers(source.getServer());
    // Broadcasts the success to other operators. The failure messages above go only to the sender.
    source.sendSuccess(() -> Component.literal("Set " + name + " = " + value), true);
    return 1;
  }
}
