// Stand-in for the base mod's com.hbm.blocks.fluid.BlockFluidClassicBase: only what ralvetix calls.
package com.hbm.blocks.fluid;

import com.hbm.backport.compat.BlockCompat;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockFluidClassicBase extends BlockCompat {
    protected final ClassicFluid fluid;

    protected BlockFluidClassicBase(ClassicFluid fluid, BlockBehaviour.Properties properties) {
        super(properties);
        this.fluid = fluid;
    }

    // A scheduled tick of the fluid block is its flow tick.
    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        flowTick(state, level, pos, random);
    }

    // The fluid at the position flows, and the next flow tick is scheduled after the fluid's delay.
    protected void flowTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        fluid.tick(level, pos, level.getFluidState(pos));
        if (level.getBlockState(pos).is(this)) level.scheduleTick(pos, this, fluid.spec().tickDelay());
    }
}
