package dev.prinotia.fabric;

import dev.prinotia.GlobalToggleLogic;
import dev.prinotia.MudConversionLogic;
import dev.prinotia.PlayerRangeLogic;
import dev.prinotia.ProvenanceLogic;
import dev.prinotia.SurroundingWaterState;
import dev.prinotia.WaterAboveState;
import dev.prinotia.config.PrinoTiaConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Fabric wiring for the mud conversion. The pure predicates live in
 * {@link MudConversionLogic}; this class bridges them to world access and
 * block tags.
 */
public final class MudConversionSupport {

    private MudConversionSupport() {
    }

    /**
     * Blocks in this tag are meant to become mud. The namespace comes from MOD_ID, so the tag's
     * data file lives under that namespace.
     */
    public static final TagKey<Block> CONVERTIBLE_TO_MUD = TagKey.create(
            Registries.BLOCK,
            Identifier.fromNamespaceAndPath(PrinoTiaFabric.MOD_ID, "convertible_to_mud")
    );

    /**
     * Evaluates the conversion conditions and schedules mud conversion
     * without a tick spread if any of them is met.
     */
    public static void maybeScheduleMud(Block self, ServerLevel level, BlockPos pos) {
        maybeScheduleMud(self, level, pos, 0);
    }

    /**
     * Evaluates the conversion conditions and schedules mud conversion if
     * any of them is met, spreading the delay by up to {@code spreadTicks}.
     * The tick callback re-checks the conditions before converting.
     */
    public static void maybeScheduleMud(Block self, ServerLevel level, BlockPos pos, int spreadTicks) {
        PrinoTiaConfig config = PrinoTiaFabric.CONFIG;
        if (GlobalToggleLogic.shouldSkipConversions(config.isModEnabled())) return;
        if (isPlayerPlacedConversionPrevented(level, pos, config)) return;
        // A pending tick already re-checks every condition when it fires. Skipping here keeps
        // repeated triggers from stacking up duplicate ticks for the same block.
        if (level.getBlockTicks().hasScheduledTick(pos, self)) return;
        if (isBlockedByPlayerRange(level, pos, config)) {
            // Retry later so the block is re-evaluated once a player is back in range.
            if (PlayerRangeLogic.shouldRetryAfterPlayerRangeSkip(config.isRequirePlayerNearbyEnabled(), config.isModEnabled())) {
                // Retry after 600 ticks, which is 30 seconds at the normal 20 ticks per second.
                level.scheduleTick(pos, self, PlayerRangeLogic.RETRY_TICKS);
            }
            return;
        }

        WaterAboveState above = WaterEnvironmentSupport.readWaterAbove(level, pos);
        SurroundingWaterState surrounding = WaterEnvironmentSupport.readSurroundingWater(level, pos);
        boolean scheduleAbove = MudConversionLogic.shouldSchedule(above);
        boolean scheduleAdjacent = MudConversionLogic.shouldScheduleAdjacent(surrounding, config.isAdjacentConversionEnabled());
        boolean scheduleEnclosed = MudConversionLogic.shouldScheduleEnclosed(surrounding, config.isEnclosedConversionEnabled());
        // When no condition holds, nothing is scheduled and no retry is queued. A later trigger
        // has to call this again.
        if (!scheduleAbove && !scheduleAdjacent && !scheduleEnclosed) return;

        int mudNeighbors = countMudNeighbors(level, pos);
        // At least one branch below always runs, because of the early return above, so MAX_VALUE
        // never reaches scheduleTick. The shortest applicable delay wins: for example, above gives
        // 400 and adjacent gives 1200, so 400 is used.
        int delay = Integer.MAX_VALUE;
        if (scheduleAbove) delay = Math.min(delay, MudConversionLogic.delayTicksFor(above, mudNeighbors, config));
        if (scheduleAdjacent) delay = Math.min(delay, MudConversionLogic.delayTicksForAdjacent(surrounding, mudNeighbors, config));
        if (scheduleEnclosed) delay = Math.min(delay, MudConversionLogic.delayTicksForEnclosed(surrounding, mudNeighbors, config));
        level.scheduleTick(pos, self, ConversionScheduling.spread(delay, spreadTicks, level.getRandom()));
    }

    /**
     * Tick callback: re-reads conditions, converts dirt to the configured target
     * (default: mud) only if a condition still holds, otherwise no-op.
     */
    public static void convertIfStillWet(ServerLevel level, BlockPos pos) {
        PrinoTiaConfig config = PrinoTiaFabric.CONFIG;
        if (GlobalToggleLogic.shouldSkipConversions(config.isModEnabled())) return;
        if (isPlayerPlacedConversionPrevented(level, pos, config)) return;
        if (isBlockedByPlayerRange(level, pos, config)) {
            // Reschedule so the check runs again once a player returns to range.
            if (PlayerRangeLogic.shouldRetryAfterPlayerRangeSkip(config.isRequirePlayerNearbyEnabled(), config.isModEnabled())) {
                // The tick is keyed by block type, so it is scheduled for whatever block now
                // occupies pos.
                level.scheduleTick(pos, level.getBlockState(pos).getBlock(), PlayerRangeLogic.RETRY_TICKS);
            }
            return;
        }

        SurroundingWaterState surrounding = WaterEnvironmentSupport.readSurroundingWater(level, pos);
        // Any one condition is enough. The re-check matters because the water may have drained
        // since the tick was scheduled.
        boolean convert = MudConversionLogic.shouldConvert(WaterEnvironmentSupport.readWaterAbove(level, pos))
                || MudConversionLogic.shouldConvertAdjacent(surrounding, config.isAdjacentConversionEnabled())
                || MudConversionLogic.shouldConvertEnclosed(surrounding, config.isEnclosedConversionEnabled());
        if (convert) {
            level.setBlockAndUpdate(pos, BlockProvenanceProperties.markModConverted(resolveMudConversionTarget(config), config));
            // Provenance is recorded only after the block has actually changed. A failed condition
            // leaves both untouched.
            BlockProvenanceStore.markModConverted(level, pos, config);
        }
    }

    private static boolean isPlayerPlacedConversionPrevented(ServerLevel level, BlockPos pos, PrinoTiaConfig config) {
        boolean playerPlaced = BlockProvenanceStore.isPlayerPlaced(level, pos);
        return ProvenanceLogic.shouldPreventConversion(playerPlaced, config.isPreventPlayerPlacedConversionEnabled());
    }

    private static boolean isBlockedByPlayerRange(ServerLevel level, BlockPos pos, PrinoTiaConfig config) {
        boolean playerNearby = PlayerRangeSupport.isPlayerNearby(level, pos, config.getPlayerNearbyRangeBlocks());
        return PlayerRangeLogic.shouldSkipDueToPlayerRange(config.isRequirePlayerNearbyEnabled(), playerNearby);
    }

    /**
     * An unknown or malformed target id falls back to vanilla mud. It warns on every conversion,
     * not just once.
     */
    private static BlockState resolveMudConversionTarget(PrinoTiaConfig config) {
        Block target = ShoreConversionSupport.resolveConfiguredBlock(config.getMudConversionTarget());
        if (target == null) {
            PrinoTiaFabric.LOGGER.warn("Configured mud conversion target '{}' is not a valid block id, falling back to mud", config.getMudConversionTarget());
            target = Blocks.MUD;
        }
        return target.defaultBlockState();
    }

    /**
     * Counts the mud blocks immediately around the given dirt position
     * (horizontal 3x3 ring plus the block directly below) to inform the
     * scaled delay.
     */
    private static int countMudNeighbors(ServerLevel level, BlockPos pos) {
        // The result ranges from 0 to 9: eight horizontal neighbours plus the block below. The
        // block above is never counted.
        int count = 0;
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                if (dx == 0 && dz == 0) continue; // skip the center (self)
                if (level.getBlockState(pos.offset(dx, 0, dz)).is(Blocks.MUD)) count++;
            }
        }
        if (level.getBlockState(pos.below()).is(Blocks.MUD)) count++;
        return count;
    }
}
