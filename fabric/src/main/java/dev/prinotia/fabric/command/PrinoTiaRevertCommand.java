/*
 * Implements `/prinotia revert` and `/prinotia converted` for the dimension of the command source.
 * `revert` delegates to `ProvenanceRevertSupport.revertLoadedChunks` and turns its summary into
 * chat lines covering the block limit, unloaded chunks and whether the mod is still enabled.
 * `converted` lists the chunks returned by `convertedChunks`, up to a cap. Both return a count as
 * their command result.
 */
package dev.prinotia.fabric.command;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import dev.prinotia.fabric.PrinoTiaFabric;
import dev.prinotia.fabric.ProvenanceRevertSupport;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

/**
 * The {@code revert}/{@code converted} subcommands of {@code /prinotia}, split out of {@link
 * PrinoTiaCommand}; the actual revert logic lives in {@link ProvenanceRevertSupport}.
 */
public final class PrinoTiaRevertCommand {
  /**
   * How many individual chunks {@code /prinotia converted} lists before summarizing the rest.
   */
  private static final int MAX_LISTED_CHUNKS = 50;

  private PrinoTiaRevertCommand() {
  }

  /**
   * Adds {@code revert} and {@code converted} alongside whatever subcommands the caller (i.e.
   * {@link PrinoTiaCommand}) has already chained onto {@code root}.
   */
  public static void register(LiteralArgumentBuilder<CommandSourceStack> root) {
    // Neither literal sets its own requirement, so both inherit the permission gate of the `root`
    // they are reached through.
    root.then(Commands.literal("revert")
      .executes(context -> revert(context.getSource())));
    root.then(Commands.literal("converted")
      .executes(context -> listConverted(context.getSource())));
  }

  private static int revert(CommandSourceStack source) {
    // Uses the executor's current dimension, so other dimensions are never touched.
    ServerLevel level = source.getLevel();
    ProvenanceRevertSupport.RevertSummary summary = ProvenanceRevertSupport.revertLoadedChunks(level);
    // With zero blocks, one message carries any unloaded-chunk note and the result is 0. The limit
    // and mod-enabled notes below are not sent.
    if (summary.blocks() == 0) {
      source.sendSuccess(() -> Component.literal(
          "Nothing to revert in " + dimensionName(level) + "'s loaded chunks." + trailingUnloadedNote(summary)), true);
      return 0;
    }
    source.sendSuccess(() -> Component.literal(
        "Reverted " + summary.blocks() + " block(s) to dirt across " + summary.chunks()
            + " loaded chunk(s) of " + dimensionName(level) + "."), true);
    // Hitting the cap means converted blocks may remain in loaded chunks, so repeated runs are
    // needed.
    if (summary.capped()) {
      source.sendSuccess(() -> Component.literal(
          "Stopped at the " + ProvenanceRevertSupport.MAX_BLOCKS_PER_REVERT + "-block limit for one run - run"
              + " /prinotia revert again to continue."), false);
    }
    if (summary.unloadedChunks() > 0) {
      source.sendSuccess(() -> Component.literal(
          summary.unloadedChunks() + " more chunk(s) hold converted blocks but aren't loaded -"
              + " /prinotia converted lists where they are."), false);
    }
    // Sent after every revert that changed blocks while the mod is enabled, because the mod can
    // convert those blocks again.
    if (PrinoTiaFabric.CONFIG.isModEnabled()) {
      source.sendSuccess(() -> Component.literal(
          "Note: prinotia is still enabled, so reverted blocks can convert again. Run"
              + " /prinotia config set modEnabled false first to make the revert stick."), false);
    }
    // The command result is the number of blocks reverted in this run.
    return summary.blocks();
  }

  private static int listConverted(CommandSourceStack source) {
    ServerLevel level = source.getLevel();
    List<ProvenanceRevertSupport.ConvertedChunkSummary> chunks = ProvenanceRevertSupport.convertedChunks(level);
    if (chunks.isEmpty()) {
      source.sendSuccess(() -> Component.literal(
          "No mod-converted blocks recorded in " + dimensionName(level) + "."), false);
      return 0;
    }
    source.sendSuccess(() -> Component.literal(
        chunks.size() + " chunk(s) with mod-converted blocks in " + dimensionName(level)
            + " - teleport to one and run /prinotia revert:"), false);
    // Lists at most `MAX_LISTED_CHUNKS` entries. For example, 73 chunks gives 50 lines here
    // followed by "... and 23 more".
    for (ProvenanceRevertSupport.ConvertedChunkSummary chunk : chunks.subList(0, Math.min(chunks.size(), MAX_LISTED_CHUNKS))) {
      source.sendSuccess(() -> Component.literal(
          "  chunk " + chunk.chunkPos().x() + ", " + chunk.chunkPos().z()
              + " - centre " + chunk.chunkPos().getMiddleBlockX() + " ~ " + chunk.chunkPos().getMiddleBlockZ()
              + (chunk.loaded() ? " - " + chunk.blocks() + " block(s)" : " - not loaded")), false);
    }
    if (chunks.size() > MAX_LISTED_CHUNKS) {
      source.sendSuccess(() -> Component.literal(
          "  ... and " + (chunks.size() - MAX_LISTED_CHUNKS)
              + " more (listed in chunk-coordinate order, lowest X then Z first)."), false);
    }
    return chunks.size();
  }

  private static String trailingUnloadedNote(ProvenanceRevertSupport.RevertSummary summary) {
    // Returns an empty string when nothing is unloaded, so the message it is appended to ends
    // cleanly. Otherwise the note starts with a space.
    return summary.unloadedChunks() == 0
        ? ""
        : " " + summary.unloadedChunks()
            + " chunk(s) hold converted blocks but aren't loaded - /prinotia converted lists where they are.";
  }

  private static String dimensionName(ServerLevel level) {
    // Produces the dimension's namespaced identifier as text for the chat messages.
    return level.dimension().identifier().toString();
  }

}
