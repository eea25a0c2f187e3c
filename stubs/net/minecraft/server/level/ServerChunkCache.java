// Stand-in for the game's net.minecraft.server.level.ServerChunkCache: only what ralvetix calls.
package net.minecraft.server.level;

import it.unimi.dsi.fastutil.longs.Long2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import java.util.List;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.ProtoChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;
import org.jetbrains.annotations.Nullable;

// Holds the level's chunks; a chunk is made on first use, generated and decorated by the generator if the level has one.
public class ServerChunkCache extends ChunkSource {
    private final ServerLevel level;
    @Nullable
    private final ChunkGenerator generator;
    private final RandomState randomState;
    private final Long2ObjectLinkedOpenHashMap<LevelChunk> chunks = new Long2ObjectLinkedOpenHashMap<>();
    private final Long2ObjectLinkedOpenHashMap<ProtoChunk> protos = new Long2ObjectLinkedOpenHashMap<>();
    private final LongOpenHashSet decorated = new LongOpenHashSet();

    public ServerChunkCache(ServerLevel level, @Nullable ChunkGenerator generator) {
        this.level = level;
        this.generator = generator;
        this.randomState = RandomState.create(level.getSeed());
    }

    @Nullable
    public ChunkGenerator getGenerator() {
        return generator;
    }

    public RandomState randomState() {
        return randomState;
    }

    /**
     * The status argument is ignored: this gives only full chunks or null, where the game can
     * return a chunk at an earlier status. Chunks are never unloaded or saved here.
     */
    @Nullable
    @Override
    public ChunkAccess getChunk(int x, int z, ChunkStatus status, boolean load) {
        long key = ChunkPos.asLong(x, z);
        LevelChunk chunk = chunks.get(key);
        if (chunk == null && load) {
            // As in the game, a chunk is full once it and its 8 neighbours are decorated, so no later
            // decoration writes into it.
            if (generator != null) for (int i = -1; i <= 1; i++) for (int j = -1; j <= 1; j++) decorate(x + i, z + j);
            ProtoChunk proto = generator != null ? protos.remove(key) : new ProtoChunk(new ChunkPos(x, z), level);
            chunk = new LevelChunk(level, proto);
            chunks.put(key, chunk);
            chunk.runPostLoad();
        }
        return chunk;
    }

    // A chunk past noise and surface (or full), made on demand; null for none in a level without generator.
    @Nullable
    ChunkAccess generated(int x, int z, boolean make) {
        long key = ChunkPos.asLong(x, z);
        ChunkAccess chunk = chunks.get(key);
        if (chunk == null) chunk = protos.get(key);
        if (chunk == null && make && generator != null) {
            ProtoChunk proto = new ProtoChunk(new ChunkPos(x, z), level);
            generator.fillFromNoise(Blender.empty(), randomState, level.structureManager(), proto).join();
            proto.setPersistedStatus(ChunkStatus.NOISE);
            generator.buildSurface(new WorldGenRegion(level, proto), level.structureManager(), randomState, proto);
            proto.setPersistedStatus(ChunkStatus.SURFACE);
            protos.put(key, proto);
            chunk = proto;
        }
        return chunk;
    }

    // The features step: once the 3x3 neighbours exist, the generator decorates the chunk, writing into them too.
    private void decorate(int x, int z) {
        long key = ChunkPos.asLong(x, z);
        if (chunks.containsKey(key) || !decorated.add(key)) return;
        for (int i = -1; i <= 1; i++) for (int j = -1; j <= 1; j++) generated(x + i, z + j, true);
        ProtoChunk proto = protos.get(key);
        generator.applyBiomeDecoration(new WorldGenRegion(level, proto, 1), proto, level.structureManager());
    }

    List<LevelChunk> loadedChunks() {
        return List.copyOf(chunks.values());
    }

    @Override
    public ServerLevel getLevel() {
        return level;
    }
}
