package com.ralvetix.main;

import com.hbm.platform.NeoForgeServerEvents;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

/**
 * Keeps the chunks of machines that must run unwatched, such as transporters, loaded. Each chunk
 * stays forced while at least one owner in it holds it; the game keeps forced chunks across
 * restarts, and owners hold them again when they tick after loading.
 */
public final class ChunkLoaderManager {

    /**
     * Maps dimension to packed chunk position to the owner positions holding that chunk. It lives
     * in memory only and is cleared when the server stops.
     */
    private static final Map<ResourceKey<Level>, Map<Long, Set<BlockPos>>> OWNERS = new HashMap<>();

    static {
        NeoForgeServerEvents.onServerStopping(server -> OWNERS.clear());
    }

    private ChunkLoaderManager() {}

    /** Forces the chunk the owner stands in; holding it again changes nothing. */
    public static void forceChunk(ServerLevel level, BlockPos owner) {
        ChunkPos chunk = new ChunkPos(owner);
        Set<BlockPos> owners = OWNERS.computeIfAbsent(level.dimension(), k -> new HashMap<>())
                .computeIfAbsent(chunk.toLong(), k -> new HashSet<>());
        // Only the first owner forces the chunk; adding the same owner again or a second owner
        // does nothing. The position is stored immutable so a mutable position passed in cannot
        // change the set's contents later.
        if (owners.add(owner.immutable()) && owners.size() == 1) level.setChunkForced(chunk.x, chunk.z, true);
    }

    /** Lets the owner's chunk go once no other owner in it holds it. */
    public static void releaseChunk(ServerLevel level, BlockPos owner) {
        ChunkPos chunk = new ChunkPos(owner);
        Map<Long, Set<BlockPos>> chunks = OWNERS.get(level.dimension());
        Set<BlockPos> owners = chunks == null ? null : chunks.get(chunk.toLong());
        if (owners != null) owners.remove(owner);
        // The chunk is unforced even when no record exists, as after a restart, when the game has
        // kept the chunk forced but this map is empty.
        if (owners == null || owners.isEmpty()) {
            // The empty set is dropped so the map does not keep dead chunk entries.
            if (chunks != null) chunks.remove(chunk.toLong());
            level.setChunkForced(chunk.x, chunk.z, false);
        }
    }
}
