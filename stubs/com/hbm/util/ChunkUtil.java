// Stand-in for the base mod's com.hbm.util.ChunkUtil: only what ralvetix calls.
package com.hbm.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class ChunkUtil {
    private ChunkUtil() {}

    // The state at pos, or null if its chunk is not loaded (nothing gets loaded for the lookup).
    public static BlockState blockStateIfLoaded(Level level, BlockPos pos) {
        return level.hasChunkAt(pos) ? level.getBlockState(pos) : null;
    }
}
