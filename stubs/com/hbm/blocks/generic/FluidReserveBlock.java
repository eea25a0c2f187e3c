// Stand-in for the base mod's com.hbm.blocks.generic.FluidReserveBlock: only what ralvetix calls.
package com.hbm.blocks.generic;

import com.hbm.handler.AddonHook;

import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.util.RandomSource;

import org.jspecify.annotations.Nullable;

public interface FluidReserveBlock {
    AddonHook<Function<Block, @Nullable FluidReserveBlock>> RESERVE_OF = new AddonHook<>();

    default void scarSurface(Level level, RandomSource random, int x, int z, int range) {
        for (int i = 0; i < range * 4; i++) {
            int sx = x + random.nextInt(range * 2 + 1) - range;
            int sz = z + random.nextInt(range * 2 + 1) - range;
            for (int y = level.getMaxBuildHeight() - 1; y > level.getMinBuildHeight(); y--) {
                BlockPos pos = new BlockPos(sx, y, sz);
                BlockState state = level.getBlockState(pos);
                if (state.isAir()) continue;
                if (state.is(Blocks.GRASS_BLOCK)) level.setBlock(pos, Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);
                break;
            }
        }
    }
}
