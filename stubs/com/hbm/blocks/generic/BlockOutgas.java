// Stand-in for the base mod's com.hbm.blocks.generic.BlockOutgas: only what ralvetix calls.
package com.hbm.blocks.generic;

import com.hbm.backport.compat.BlockCompat;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class BlockOutgas extends BlockCompat {
    private final Supplier<? extends Block> gas;
    private final boolean randomTick;

    public BlockOutgas(BlockBehaviour.Properties properties, Supplier<? extends Block> gas, boolean randomTick) {
        super(randomTick ? properties.randomTicks() : properties);
        this.gas = gas;
        this.randomTick = randomTick;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (!randomTick) return;
        BlockPos out = pos.relative(Direction.getRandom(random));
        if (level.getBlockState(out).isAir()) level.setBlock(out, gas.get().defaultBlockState(), Block.UPDATE_ALL);
    }
}
