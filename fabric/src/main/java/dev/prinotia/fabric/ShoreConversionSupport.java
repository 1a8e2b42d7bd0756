package dev.prinotia.fabric;

import dev.prinotia.ConversionNoise;
import dev.prinotia.GlobalToggleLogic;
import dev.prinotia.MudConversionLogic;
import dev.prinotia.PlayerRangeLogic;
import dev.prinotia.ProvenanceLogic;
import dev.prinotia.ShoreBandLogic;
import dev.prinotia.ShoreBiomeResolver;
import dev.prinotia.ShorelineScan;
import dev.prinotia.SurroundingWaterState;
import dev.prinotia.WaterAboveState;
import dev.prinotia.config.PrinoTiaConfig;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;

/**
 * Fabric wiring for the shoreline and dry-out conversions. The pure
 * predicates live in {@link ShoreBandLogic} / {@link MudConversionLogic};
 * this class bridges them to world access, sky/biome resolution and block
 * tags.
 */
public final class ShoreConversionSupport {

    private ShoreConversionSupport() {
    }

    /** Blocks that may be converted into shoreline blocks. */
    public static final TagKey<Block> CONVERTIBLE_TO_SHORE = TagKey.create(
            Registries.BLOCK,
            Identifier.fromNamespaceAndPath(PrinoTiaFabric.MOD_ID, "convertible_to_shore")
    );

    /** Blocks the dry-out pass may step down toward plain dirt. */
    public static final TagKey<Block> CONVERTIBLE_TO_DIRT = TagKey.create(
            Registries.BLOCK,
            Identifier.fromNamespaceAndPath(PrinoTiaFabric.MOD_ID, "convertible_to_dirt")
    );

    /**
     * Evaluates the shoreline and dry-out conditions and schedules a
     * conversion tick without a tick spread if one applies.
     */
    public static void maybeScheduleShore(Block self, ServerLevel level, BlockPos pos) {
        maybeScheduleShore(self, level, pos, 0);
    }

    public static void maybeScheduleShore(Block self, ServerLevel level, BlockPos pos, int spreadTicks) {
        PrinoTiaConfig config = PrinoTiaFabric.CONFIG;
        if (GlobalToggleLogic.shouldSkipConversions(config.isModEnabled())) return;
        // Read before the checks because the dry-out test below needs the current state.
        BlockState state = level.getBlockState(pos);
        if (isPlayerPlacedConversionPrevented(level, pos, config)) return;
        // A conversion is already scheduled for this block.
        if (level.getBlockTicks().hasScheduledTick(pos, self)) return;
        if (isBlockedByPlayerRange(level, pos, config)) {
            if (PlayerRangeLogic.shouldRetryAfterPlayerRangeSkip(config.isRequirePlayerNearbyEnabled(), config.isModEnabled())) {
                // Retry after 600 ticks (30 seconds at 20 ticks per second) in case a player comes
                // back in range.
                level.scheduleTick(pos, self, PlayerRangeLogic.RETRY_TICKS);
            }
            return;
        }

        ShoreEvaluation evaluation = evaluate(level, pos, config);
        int delay;
        if (evaluation.convertsToShore()) {
            // On a live shoreline: schedule the shore conversion.
            delay = config.getShorelineConversionTicks();
        } else {
            // Not on a shoreline: schedule a dry-out step if its conditions hold.
            if (!dryOutConditionsHold(state, level, pos, evaluation, config)) return;
            delay = MudConversionLogic.delayTicksForDryOut(config);
        }
        level.scheduleTick(pos, self, ConversionScheduling.spread(delay, spreadTicks, level.getRandom()));
    }

    /**
     * Tick callback: re-reads the shoreline conditions and converts to the
     * shore block if they still hold, otherwise dries the block one rung if
     * the dry-out conditions hold.
     */
    public static void convertIfStillShoreline(ServerLevel level, BlockPos pos) {
        PrinoTiaConfig config = PrinoTiaFabric.CONFIG;
        if (GlobalToggleLogic.shouldSkipConversions(config.isModEnabled())) return;
        // Read up front: the range retry reschedules for this block and both
        // branches below need it.
        BlockState state = level.getBlockState(pos);
        if (isPlayerPlacedConversionPrevented(level, pos, config)) return;
        if (isBlockedByPlayerRange(level, pos, config)) {
            if (PlayerRangeLogic.shouldRetryAfterPlayerRangeSkip(config.isRequirePlayerNearbyEnabled(), config.isModEnabled())) {
                // The state read above is used, so the retry tick is keyed to the block that is
                // actually here.
                level.scheduleTick(pos, state.getBlock(), PlayerRangeLogic.RETRY_TICKS);
            }
            return;
        }

        ShoreEvaluation evaluation = evaluate(level, pos, config);
        if (evaluation.convertsToShore()) {
            BlockState target = resolveShoreBlockState(evaluation, config);
            // Only replace the block when it is not already the target.
            if (!state.is(target.getBlock())) level.setBlockAndUpdate(pos, BlockProvenanceProperties.markModConverted(target, config));
            // Provenance is recorded even when the block already was the target, so it becomes
            // revertible either way.
            BlockProvenanceStore.markModConverted(level, pos, config);
        } else if (dryOutConditionsHold(state, level, pos, evaluation, config)) {
            // No longer a shoreline: step one rung down toward dirt.
            dryOutOneRung(state, level, pos, config);
        }
    }

    /**
     * True when the block is in {@link #CONVERTIBLE_TO_DIRT} and, given its
     * wetness, provenance and the dry-out toggle, should step toward dirt.
     */
    private static boolean dryOutConditionsHold(BlockState current, ServerLevel level, BlockPos pos, ShoreEvaluation evaluation, PrinoTiaConfig config) {
        // The cheap tag check runs first, so blocks outside the tag never trigger the water reads.
        if (!current.is(CONVERTIBLE_TO_DIRT)) return false;
        boolean modConverted = BlockProvenanceStore.isModConverted(level, pos);
        WaterAboveState waterAbove = WaterEnvironmentSupport.readWaterAbove(level, pos);
        SurroundingWaterState surroundingWater = WaterEnvironmentSupport.readSurroundingWater(level, pos);
        // Whether the block would still convert to shore is part of the wetness test, so a live
        // shoreline block never dries.
        boolean stillWet = MudConversionLogic.isStillWet(waterAbove, surroundingWater,
                evaluation.convertsToShore(), config);
        return MudConversionLogic.shouldScheduleDryOut(stillWet, modConverted, config.isDryOutEnabled());
    }

    /**
     * Steps a block one rung down: coarse dirt becomes dirt, anything else
     * becomes coarse dirt and stays marked as mod-converted.
     */
    private static void dryOutOneRung(BlockState current, ServerLevel level, BlockPos pos, PrinoTiaConfig config) {
        // The ladder runs from any tagged block to coarse dirt to dirt. The dirt step does not
        // re-mark provenance, and any existing record is left as it is.
        boolean lastRung = current.is(Blocks.COARSE_DIRT);
        level.setBlockAndUpdate(pos,
                lastRung ? Blocks.DIRT.defaultBlockState()
                        : BlockProvenanceProperties.markModConverted(Blocks.COARSE_DIRT.defaultBlockState(), config));
        if (!lastRung) {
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
     * Whether no motion-blocking (non-leaf) block sits above this block,
     * according to the heightmap.
     */
    private static boolean canSeeSky(Level level, BlockPos pos) {
        // The heightmap gives the y just above the highest motion-blocking, non-leaf block. If the
        // block at y=64 is the top one, the height is 65, and 65 <= 65 is true.
        return level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos.getX(), pos.getZ())
                <= pos.getY() + 1;
    }

    private static final class ShoreEvaluation {
        /**
         * A null target means no shore conversion, and band 0 is never looked up.
         */
        private static final ShoreEvaluation NONE = new ShoreEvaluation(0, null);

        private final int band;
        private final String targetId;

        private ShoreEvaluation(int band, String targetId) {
            this.band = band;
            this.targetId = targetId;
        }

        private boolean convertsToShore() {
            return targetId != null;
        }

        private int band() {
            return band;
        }

        private String targetId() {
            return targetId;
        }
    }

    private static ShoreEvaluation evaluate(ServerLevel level, BlockPos pos, PrinoTiaConfig config) {
        boolean canSeeSky = canSeeSky(level, pos);
        // Bails out before the biome lookups and the water scan when the result cannot convert.
        if (!config.isShorelineConversionEnabled() || !canSeeSky) return ShoreEvaluation.NONE;

        List<String> bands = resolveShoreBands(level, pos, config);

        ShoreBandLogic.ShoreBandProfile profile = ShoreBandLogic.profileFor(bands.size(),
                resolveDepthMultiplier(level, pos, config), config);
        // A radius below 1 would scan nothing, so no band can apply.
        if (profile.scanRadius() < 1) return ShoreEvaluation.NONE;

        ShorelineScan scan = scanForWater(level, pos, profile.scanRadius());
        // Noise seeded by world seed and position gives the same value when scheduling and when
        // ticking, so the two evaluations agree.
        long worldSeed = level.getSeed();
        // Optional patch noise that blends the edges between bands.
        double blendNoiseValue = config.isShorelineBandBlendEnabled()
                ? ConversionNoise.centredPatchValue(worldSeed, pos.getX(), pos.getY(), pos.getZ(),
                        config.getShorelineBandBlendScale())
                : 0.0;
        // Optional speckle dither, mapped to [-1, 1], that fades the band edges.
        double fadeDitherNoiseValue = config.isShorelineFadeEnabled()
                ? ConversionNoise.speckleValue(worldSeed, pos.getX(), pos.getY(), pos.getZ()) * 2.0 - 1.0
                : 0.0;

        int band = ShoreBandLogic.resolveBand(scan, profile, blendNoiseValue, fadeDitherNoiseValue, config);

        // Enabled and sky were already checked above, so in effect this gate rests on band.
        if (!MudConversionLogic.shouldConvertShoreline(band,
                config.isShorelineConversionEnabled(), canSeeSky)) return ShoreEvaluation.NONE;

        // Clamp so a smaller configured band count falls back to the deepest
        // configured band.
        return new ShoreEvaluation(band, bands.get(Math.min(band, bands.size()) - 1));
    }

    /**
     * Scans the horizontal square of the given radius at the block's height
     * for water sources, recording their count and the nearest Chebyshev
     * distance.
     */
    private static ShorelineScan scanForWater(Level level, BlockPos pos, int radius) {
        BlockPos.MutableBlockPos scanPos = new BlockPos.MutableBlockPos();
        int waterCount = 0;
        int nearestWaterDistance = ShorelineScan.NO_WATER;
        // Scans a square of (2r+1)^2 - 1 cells at the same y; radius 2 covers 24 cells. Flowing
        // water and water above or below are ignored.
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                if (dx == 0 && dz == 0) continue;
                scanPos.set(pos.getX() + dx, pos.getY(), pos.getZ() + dz);
                FluidState fluidState = level.getFluidState(scanPos);
                if (fluidState.is(FluidTags.WATER) && fluidState.isSource()) {
                    waterCount++;
                    // Chebyshev distance counts diagonals as one step, so water at (2, 1) is at
                    // distance 2.
                    int distance = Math.max(Math.abs(dx), Math.abs(dz));
                    if (nearestWaterDistance == ShorelineScan.NO_WATER || distance < nearestWaterDistance) {
                        nearestWaterDistance = distance;
                    }
                }
            }
        }
        // The NO_WATER sentinel never leaves this method, because no water returns none() instead.
        return waterCount == 0
                ? ShorelineScan.none()
                : new ShorelineScan(nearestWaterDistance, waterCount);
    }

    /**
     * Largest scan radius any configured biome band list and depth
     * multiplier can require.
     */
    public static int maxScanRadius(PrinoTiaConfig config) {
        // Starts at one band and multiplier 1.0, so empty maps still give a radius and multipliers
        // below 1.0 never shrink it. Null multipliers are skipped.
        int maximumBands = 1;
        for (List<String> biomeBands : config.getBiomeShoreBands().values()) {
            maximumBands = Math.max(maximumBands, biomeBands.size());
        }
        double maximumMultiplier = 1.0;
        for (Double multiplier : config.getBiomeShorelineDepthMultipliers().values()) {
            if (multiplier != null) maximumMultiplier = Math.max(maximumMultiplier, multiplier);
        }
        return ShoreBandLogic.profileFor(maximumBands, maximumMultiplier, config).scanRadius();
    }

    private static List<String> resolveShoreBands(ServerLevel level, BlockPos pos, PrinoTiaConfig config) {
        return ShoreBiomeResolver.resolveShoreBands(
                biomeId(level, pos), config.getBiomeShoreBands(), config.getDefaultShoreBlock());
    }

    private static double resolveDepthMultiplier(ServerLevel level, BlockPos pos, PrinoTiaConfig config) {
        return ShoreBiomeResolver.resolveDepthMultiplier(biomeId(level, pos), config.getBiomeShorelineDepthMultipliers());
    }

    private static String biomeId(ServerLevel level, BlockPos pos) {
        Holder<Biome> biomeHolder = level.getBiome(pos);
        return biomeHolder.unwrapKey()
                .map(key -> key.identifier().toString())
                .orElse("");
    }

    private static BlockState resolveShoreBlockState(ShoreEvaluation evaluation, PrinoTiaConfig config) {
        Block resolved = resolveConfiguredBlock(evaluation.targetId());
        if (resolved == null) {
            // An invalid band block falls back to the configured default shore
            // block, and that in turn to coarse dirt.
            PrinoTiaFabric.LOGGER.warn("Configured shore block '{}' (band {}) is not a valid block id, falling back to the configured default shore block",
                    evaluation.targetId(), evaluation.band());
            resolved = resolveConfiguredBlock(config.getDefaultShoreBlock());
        }
        if (resolved == null) {
            PrinoTiaFabric.LOGGER.warn("Configured default shore block '{}' is not a valid block id, falling back to coarse dirt",
                    config.getDefaultShoreBlock());
            resolved = Blocks.COARSE_DIRT;
        }
        return resolved.defaultBlockState();
    }

    /** Resolves a config block id string, or null if it's not a known block. */
    public static Block resolveConfiguredBlock(String blockId) {
        // A malformed id returns null here, and a well-formed but unknown id returns null from the
        // registry lookup.
        Identifier blockIdentifier = Identifier.tryParse(blockId);
        if (blockIdentifier == null) return null;
        return BuiltInRegistries.BLOCK.getOptional(blockIdentifier).orElse(null);
    }
}
