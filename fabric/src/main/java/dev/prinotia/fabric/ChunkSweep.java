package dev.prinotia.fabric;

import com.mojang.serialization.Codec;

import dev.prinotia.ChunkSweepLogic;
import dev.prinotia.config.PrinoTiaConfig;

import it.unimi.dsi.fastutil.longs.Long2IntMap;
import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectIterator;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * On-chunk-load sweep. Schedules conversions for a loaded chunk's existing shore and mud
 * candidates once per chunk per sweep version.
 *
 * <p>Candidates go through the shared maybeSchedule* gates. A chunk is stamped as swept
 * only once every neighbour chunk within scan reach is loaded; until then it stays in the
 * pending queue and is re-evaluated on later ticks.
 */
public final class ChunkSweep {

    /** Sweep version stamp per chunk. */
    public static final AttachmentType<Integer> SWEPT_AT_VERSION = AttachmentRegistry.createPersistent(
            Identifier.fromNamespaceAndPath("prinotia", "swept_at_version"),
            Codec.INT);

    private ChunkSweep() {}

    /** Calling this loads the class, which runs the static attachment registration above. */
    public static void registerAttachments() {
    }

    /** Pending chunks per dimension mapped to their failed-evaluation count. */
    private static final Map<ResourceKey<Level>, Long2IntOpenHashMap> PENDING = new HashMap<>();

    /** At most this many full sweeps per call to {@link #drain}; the rest wait for later ticks. */
    private static final int MAX_SWEPT_PER_TICK = 8;

    /** Drop a pending chunk once it has failed this many evaluations, so the queue never grows without bound. */
    private static final int MAX_DEFERRALS = 600;

    /**
     * Queues a just-loaded chunk for a sweep. No-op when the config admits no sweep or the
     * chunk's stamp says it needs none.
     */
    public static void onChunkLoad(ServerLevel level, LevelChunk chunk) {
        // Reads the shared config directly; the stamp is then compared against the current sweep
        // version 3.
        PrinoTiaConfig config = PrinoTiaFabric.CONFIG;
        // NEVER_SWEPT marks a chunk that was never swept; 3 is the current sweep version.
        int stamped = chunk.getAttachedOrElse(SWEPT_AT_VERSION, ChunkSweepLogic.NEVER_SWEPT);
        if (!ChunkSweepLogic.shouldSweep(config.isModEnabled(), config.isChunkSweepEnabled(),
                config.isChunkSweepEveryLoad(), stamped, 3)) {
            return;
        }
        // putIfAbsent keeps an existing deferral count, so reloading a chunk that is still queued
        // does not reset its count.
        PENDING.computeIfAbsent(level.dimension(), k -> new Long2IntOpenHashMap())
                .putIfAbsent(chunk.getPos().pack(), 0);
    }

    /**
     * Re-evaluates the pending backlog for one dimension, sweeping up to
     * {@link #MAX_SWEPT_PER_TICK} ready chunks. Not-yet-eligible chunks stay queued.
     */
    public static void drain(ServerLevel level) {
        Long2IntOpenHashMap pending = PENDING.get(level.dimension());
        if (pending == null || pending.isEmpty()) {
            return;
        }
        int dispatched = 0;
        // The walk follows hash order, so a capped call may leave any subset of entries for later
        // ticks.
        ObjectIterator<Long2IntMap.Entry> iterator = pending.long2IntEntrySet().iterator();
        // Only successful sweeps count toward the cap. Dropped and deferred entries do not, so one
        // call can walk the whole backlog of deferred chunks.
        while (iterator.hasNext() && dispatched < MAX_SWEPT_PER_TICK) {
            Long2IntMap.Entry entry = iterator.next();
            ChunkPos pos = ChunkPos.unpack(entry.getLongKey());
            LevelChunk chunk = level.getChunkSource().getChunkNow(pos.x(), pos.z());
            if (chunk == null) {
                // Unloaded before its sweep ran: drop it.
                iterator.remove();
                continue;
            }
            // Counts start at 0 and the check runs before the increment, so an entry is dropped on
            // its 601st failed evaluation. A dropped chunk stays unstamped and is queued again on
            // its next load.
            if (!sweep(level, chunk)) {
                if (entry.getIntValue() >= MAX_DEFERRALS) {
                    iterator.remove();
                } else {
                    entry.setValue(entry.getIntValue() + 1);
                }
                continue;
            }
            // Stamped with the same version 3 that onChunkLoad compares against, so later loads
            // skip this chunk unless every-load sweeping is on.
            chunk.setAttached(SWEPT_AT_VERSION, 3);
            iterator.remove();
            dispatched++;
        }
        if (pending.isEmpty()) {
            // Removing the empty per-dimension map lets the next drain return at its first check.
            PENDING.remove(level.dimension());
        }
    }

    /** Drops all queued chunks across every dimension. */
    public static void clearPending() {
        PENDING.clear();
    }

    /**
     * Sweeps one chunk's shore and mud candidates. Returns false (= defer) when a
     * neighbour chunk within scan reach is not yet loaded.
     */
    public static boolean sweep(ServerLevel level, LevelChunk chunk) {
        // Checked before the fluid test, so a chunk with no fluid still defers until its
        // neighbours are loaded.
        if (!neighboursLoaded(level, chunk.getPos())) {
            return false;
        }
        LevelChunkSection[] sections = chunk.getSections();
        if (!anySectionHasFluid(sections)) {
            // No fluid anywhere in the chunk: nothing to schedule, but it counts as swept.
            return true;
        }
        int spreadTicks = sweepSpreadTicks(PrinoTiaFabric.CONFIG);
        sweepShoreCandidates(level, chunk, spreadTicks);
        sweepMudCandidates(level, chunk, sections, spreadTicks);
        return true;
    }

    /** True iff every chunk within the sweep's scan reach is loaded. */
    private static boolean neighboursLoaded(ServerLevel level, ChunkPos pos) {
        // A radius of r covers a (2r+1) by (2r+1) square of chunks. Depth 5 gives r = 1, which is
        // 9 chunks; depth 20 gives r = 2, which is 25 chunks.
        int radius = chunkRadiusForScan(PrinoTiaFabric.CONFIG.getShorelineDepth());
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                if (level.getChunkSource().getChunkNow(pos.x() + dx, pos.z() + dz) == null) {
                    return false;
                }
            }
        }
        return true;
    }

    /** {@code ceil(depth / 16)} chunks, at least one. */
    private static int chunkRadiusForScan(int shorelineDepth) {
        // Depth 16 gives 1 and depth 17 gives 2. Depth 0 or below still gives 1.
        return Math.max(1, (shorelineDepth + 15) / 16);
    }

    private static boolean anySectionHasFluid(LevelChunkSection[] sections) {
        for (LevelChunkSection section : sections) {
            if (section.hasFluid()) {
                return true;
            }
        }
        return false;
    }

    /** Checks the top block of each column, taken from the MOTION_BLOCKING_NO_LEAVES heightmap. */
    private static void sweepShoreCandidates(ServerLevel level, LevelChunk chunk, int spreadTicks) {
        int originX = chunk.getPos().getMinBlockX();
        int originZ = chunk.getPos().getMinBlockZ();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int localX = 0; localX < 16; localX++) {
            for (int localZ = 0; localZ < 16; localZ++) {
                int topY = chunk.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, localX, localZ);
                cursor.set(originX + localX, topY, originZ + localZ);
                BlockState state = chunk.getBlockState(cursor);
                if (state.is(ShoreConversionSupport.CONVERTIBLE_TO_SHORE)) {
                    // The cursor is reused across columns, so the scheduled position must be an
                    // immutable copy.
                    ShoreConversionSupport.maybeScheduleShore(state.getBlock(), level, cursor.immutable(), spreadTicks);
                }
            }
        }
    }

    /**
     * Scans sections whose palette may hold a convertible mud block and that have fluid in
     * the same or an adjacent section; every matching block goes through the shared gate.
     */
    private static void sweepMudCandidates(ServerLevel level, LevelChunk chunk,
                                           LevelChunkSection[] sections, int spreadTicks) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        int originX = chunk.getPos().getMinBlockX();
        int originZ = chunk.getPos().getMinBlockZ();
        for (int sectionIndex = 0; sectionIndex < sections.length; sectionIndex++) {
            LevelChunkSection section = sections[sectionIndex];
            // hasOnlyAir is the cheapest test, so it runs first. maybeHas is a palette test that
            // may answer true when no block matches, so each block is checked again below.
            if (section.hasOnlyAir()
                    || !section.maybeHas(state -> state.is(MudConversionSupport.CONVERTIBLE_TO_MUD))
                    || !fluidInReach(sections, sectionIndex)) {
                continue;
            }
            // Section index 0 is the lowest section. Its section Y is turned into a block Y by
            // multiplying by 16.
            int originY = SectionPos.sectionToBlockCoord(chunk.getSectionYFromSectionIndex(sectionIndex));
            for (int localY = 0; localY < 16; localY++) {
                for (int localX = 0; localX < 16; localX++) {
                    for (int localZ = 0; localZ < 16; localZ++) {
                        BlockState state = section.getBlockState(localX, localY, localZ);
                        if (!state.is(MudConversionSupport.CONVERTIBLE_TO_MUD)) {
                            continue;
                        }
                        cursor.set(originX + localX, originY + localY, originZ + localZ);
                        MudConversionSupport.maybeScheduleMud(state.getBlock(), level,
                                cursor.immutable(), spreadTicks);
                    }
                }
            }
        }
    }

    /** True iff the section or one directly above or below it has fluid. */
    private static boolean fluidInReach(LevelChunkSection[] sections, int sectionIndex) {
        for (int index = sectionIndex - 1; index <= sectionIndex + 1; index++) {
            // Bounds checks let the bottom and top sections test only the neighbour that exists.
            if (index >= 0 && index < sections.length && sections[index].hasFluid()) {
                return true;
            }
        }
        return false;
    }

    /** Spread for swept schedules: half the shoreline conversion delay, never negative. */
    private static int sweepSpreadTicks(PrinoTiaConfig config) {
        // A delay of 40 gives 20, an odd 5 gives 2, and a negative delay gives 0.
        return Math.max(0, config.getShorelineConversionTicks() / 2);
    }

    /**
     * Re-sweeps every loaded chunk within view distance of each player and stamps the
     * chunks that could be swept.
     */
    public static void resweepAroundPlayers(MinecraftServer server) {
        PrinoTiaConfig config = PrinoTiaFabric.CONFIG;
        // Ignores existing stamps, so every reachable loaded chunk is swept again. Chunks whose
        // neighbours are not loaded are skipped, not queued.
        if (!config.isModEnabled() || !config.isChunkSweepEnabled()) {
            return;
        }
        // Each player covers a square of (2r+1) squared chunks. Chunks shared by nearby players
        // are swept once per player.
        int radius = server.getPlayerList().getViewDistance();
        for (ServerLevel level : server.getAllLevels()) {
            for (ServerPlayer player : level.players()) {
                ChunkPos center = player.chunkPosition();
                for (int dx = -radius; dx <= radius; dx++) {
                    for (int dz = -radius; dz <= radius; dz++) {
                        LevelChunk chunk = level.getChunkSource().getChunkNow(
                                center.x() + dx, center.z() + dz);
                        if (chunk != null && sweep(level, chunk)) {
                            chunk.setAttached(SWEPT_AT_VERSION, 3);
                        }
                    }
                }
            }
        }
    }
}
