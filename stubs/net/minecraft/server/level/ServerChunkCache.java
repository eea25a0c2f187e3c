// Stand-in for the game's net.minecraft.server.level.ServerChunkCache: only what ralvetix calls.
package net.minecraft.server.level;

import it.unimi.dsi.fastutil.longs.Long2ObjectLinkedOpenHashMap;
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

// Holds the level's chunks; a chunk is made on first use, filled by the generator if the level has one.
public class ServerChunkCache extends ChunkSource {
    private final ServerLevel level;
    @Nullable
    private final ChunkGenerator generator;
    private final RandomState randomState;
    private final Long2ObjectLinkedOpenHashMap<LevelChunk> chunks = new Long2ObjectLinkedOpenHashMap<>();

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

    @Nullable
    @Override
    public ChunkAccess getChunk(int x, int z, ChunkStatus status, boolean load) {
        long key = ChunkPos.asLong(x, z);
        LevelChunk chunk = chunks.get(key);
        if (chunk == null && load) {
            ProtoChunk proto = new ProtoChunk(new ChunkPos(x, z), level);
            if (generator != null) {
                generator.fillFromNoise(Blender.empty(), randomState, level.structureManager(), proto).join();
                proto.setPersistedStatus(ChunkStatus.NOISE);
                generator.buildSurface(new WorldGenRegion(level, proto), level.structureManager(), randomState, proto);
                proto.setPersistedStatus(ChunkStatus.SURFACE);
            }
            chunk = new LevelChunk(level, proto);
            chunks.put(key, chunk);
            chunk.runPostLoad();
        }
        return chunk;
    }

    List<LevelChunk> loadedChunks() {
        return List.copyOf(chunks.values());
    }

    @Override
    public String gatherStats() {
        return Integer.toString(chunks.size());
    }

    @Override
    public int getLoadedChunksCount() {
        return chunks.size();
    }

    @Override
    public ServerLevel getLevel() {
        return level;
    }
}
