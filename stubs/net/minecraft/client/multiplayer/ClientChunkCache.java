// Stand-in for the game's net.minecraft.client.multiplayer.ClientChunkCache: only what ralvetix calls.
package net.minecraft.client.multiplayer;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import org.jetbrains.annotations.Nullable;

// Chunks are made empty on first use, as if the server had sent them.
public class ClientChunkCache extends ChunkSource {
    private final ClientLevel level;
    private final Long2ObjectOpenHashMap<LevelChunk> chunks = new Long2ObjectOpenHashMap<>();

    /**
     * viewDistance is ignored, so chunks are never dropped by distance. The game sizes its chunk
     * storage from this value.
     */
    public ClientChunkCache(ClientLevel level, int viewDistance) {
        this.level = level;
    }

    @Override
    public @Nullable ChunkAccess getChunk(int x, int z, ChunkStatus status, boolean load) {
        long key = ChunkPos.asLong(x, z);
        LevelChunk chunk = chunks.get(key);
        if (chunk == null && load) {
            chunk = new LevelChunk(level, new ChunkPos(x, z));
            chunks.put(key, chunk);
        }
        return chunk;
    }

    @Override
    public ClientLevel getLevel() {
        return level;
    }
}
