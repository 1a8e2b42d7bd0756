// Stand-in for the game's server level: a flat world (stone, three layers of
// dirt, grass at y 63) of one biome, chunk loading and unloading (persistent
// attachments pass through their codecs), scheduled and random ticks, players.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.attachment.v1.AttachmentTarget;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.ticks.LevelTicks;

/**
 * A flat, single-biome level whose chunks live in memory: on unload the chunk's section array is
 * kept as it is and only attachments pass through their codecs, where the game writes everything
 * to disk.
 */
public class ServerLevel extends Level implements AttachmentTarget {
    /** Random-tick picks per section per tick, as the game's default. */
    private static final int RANDOM_TICK_SPEED = 3;

    private record SavedChunk(LevelChunkSection[] sections, Map<String, Object> attachments) {
    }

    private final MinecraftServer server;
    private final long seed;
    private final Holder<Biome> biome;
    private final RandomSource random;
    private final ServerChunkCache chunkSource = new ServerChunkCache();
    private final Map<Long, SavedChunk> savedChunks = new HashMap<>();
    private final LevelTicks<Block> blockTicks = new LevelTicks<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
    private long gameTime;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed, ResourceKey<Biome> biome) {
        super(dimension);
        this.server = server;
        this.seed = seed;
        this.biome = new Holder<>(biome);
        // Seeded from the world seed, so random ticks repeat from run to run; the game's level
        // random is not tied to the seed.
        this.random = RandomSource.create(seed);
    }

    public MinecraftServer getServer() {
        return server;
    }

    public long getSeed() {
        return seed;
    }

    public RandomSource getRandom() {
        return random;
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    public LevelTicks<Block> getBlockTicks() {
        return blockTicks;
    }

    public List<ServerPlayer> players() {
        return players;
    }

    @Override
    public Holder<Biome> getBiome(BlockPos pos) {
        return biome;
    }

    @Override
    protected LevelChunk loadedChunk(int chunkX, int chunkZ) {
        return chunkSource.getChunkNow(chunkX, chunkZ);
    }

    public void scheduleTick(BlockPos pos, Block block, int delay) {
        blockTicks.schedule(pos, block, gameTime + delay);
    }

    /** Loads a chunk from its save, or generates it, and fires the chunk-load event. */
    public LevelChunk loadChunk(int chunkX, int chunkZ) {
        ChunkPos pos = new ChunkPos(chunkX, chunkZ);
        LevelChunk chunk = chunkSource.getChunkNow(chunkX, chunkZ);
        if (chunk != null) {
            return chunk;
        }
        SavedChunk saved = savedChunks.remove(pos.pack());
        chunk = new LevelChunk(this, pos, saved == null ? generateFlat() : saved.sections());
        if (saved != null) {
            chunk.loadAttachments(saved.attachments());
        }
        chunkSource.loaded.put(pos.pack(), chunk);
        ServerChunkEvents.CHUNK_LOAD.invoker().onChunkLoad(this, chunk, saved == null);
        return chunk;
    }

    /** Unloads a chunk, saving its blocks and its persistent attachments through their codecs. */
    public void unloadChunk(int chunkX, int chunkZ) {
        // No chunk-unload event fires here, unlike the game.
        LevelChunk chunk = chunkSource.loaded.remove(new ChunkPos(chunkX, chunkZ).pack());
        if (chunk != null) {
            savedChunks.put(chunk.getPos().pack(), new SavedChunk(chunk.getSections(), chunk.saveAttachments()));
        }
    }

    private LevelChunkSection[] generateFlat() {
        LevelChunkSection[] sections = new LevelChunkSection[(getMaxY() - getMinY() + 1) >> 4];
        for (int i = 0; i < sections.length; i++) {
            sections[i] = new LevelChunkSection();
        }
        for (int y = getMinY(); y <= 63; y++) {
            BlockState state = (y == 63 ? Blocks.GRASS_BLOCK : y >= 60 ? Blocks.DIRT : Blocks.STONE).defaultBlockState();
            LevelChunkSection section = sections[(y - getMinY()) >> 4];
            for (int x = 0; x < 16; x++) {
                for (int z = 0; z < 16; z++) {
                    section.setBlockState(x, y, z, state);
                }
            }
        }
        return sections;
    }

    /** One game tick: due scheduled ticks, then random ticks in every loaded chunk. */
    public void tick() {
        gameTime++;
        blockTicks.tick(gameTime, pos -> loadedChunk(pos.getX() >> 4, pos.getZ() >> 4) != null, (pos, block) -> {
            BlockState state = getBlockState(pos);
            if (state.is(block)) {
                state.tick(this, pos, random);
            }
        });
        // Every loaded chunk gets random ticks, not only those near players as in the game, and
        // fluid states get no random tick of their own.
        for (LevelChunk chunk : List.copyOf(chunkSource.getLoadedChunks())) {
            LevelChunkSection[] sections = chunk.getSections();
            for (int index = 0; index < sections.length; index++) {
                if (sections[index].hasOnlyAir()) {
                    continue;
                }
                for (int i = 0; i < RANDOM_TICK_SPEED; i++) {
                    BlockPos pos = new BlockPos(chunk.getPos().getMinBlockX() + random.nextInt(16),
                            (chunk.getSectionYFromSectionIndex(index) << 4) + random.nextInt(16),
                            chunk.getPos().getMinBlockZ() + random.nextInt(16));
                    BlockState state = chunk.getBlockState(pos);
                    if (state.isRandomlyTicking()) {
                        state.randomTick(this, pos, random);
                    }
                }
            }
        }
    }

    @Override
    public Map<AttachmentType<?>, Object> attachments() {
        return attachments;
    }
}
