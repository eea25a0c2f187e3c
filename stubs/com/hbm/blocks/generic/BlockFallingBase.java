// Stand-in for the base mod's com.hbm.blocks.generic.BlockFallingBase: only what ralvetix calls.
package com.hbm.blocks.generic;

import com.hbm.backport.compat.FallingBlockCompat;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class BlockFallingBase extends FallingBlockCompat {
    public static final MapCodec<BlockFallingBase> CODEC = simpleCodec(BlockFallingBase::new);

    public BlockFallingBase(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public int getDustColor(BlockState state, BlockGetter level, BlockPos pos) {
        return 0xFF000000 | defaultMapColor().col;
    }

    @Override
    protected MapCodec<? extends BlockFallingBase> codec() {
        return CODEC;
    }
}
