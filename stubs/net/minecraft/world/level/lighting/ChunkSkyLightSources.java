// Stand-in for the game's net.minecraft.world.level.lighting.ChunkSkyLightSources: only what ralvetix calls.
package net.minecraft.world.level.lighting;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.chunk.ChunkAccess;

// Computed from the chunk's blocks on each query: the lowest y from which the sky is seen in a column.
public final class ChunkSkyLightSources {
    private final ChunkAccess chunk;

    public ChunkSkyLightSources(ChunkAccess chunk) {
        this.chunk = chunk;
    }

    public int getLowestSourceY(int x, int z) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        int minX = chunk.getPos().getMinBlockX(), minZ = chunk.getPos().getMinBlockZ();
        for (int y = chunk.getMaxBuildHeight() - 1; y >= chunk.getMinBuildHeight(); y--) {
            pos.set(minX + (x & 15), y, minZ + (z & 15));
            if (!chunk.getBlockState(pos).propagatesSkylightDown(chunk, pos)) return y + 1;
        }
        return chunk.getMinBuildHeight();
    }
}
