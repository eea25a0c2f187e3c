// Stand-in for the base mod's com.hbm.blocks.fluid.BlockFluidClassicBase: only what ralvetix calls.
package com.hbm.blocks.fluid;

import com.hbm.backport.compat.BlockCompat;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import com.hbm.backport.Orientation;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

public abstract class BlockFluidClassicBase extends BlockCompat {
    protected final ClassicFluid fluid;

    protected BlockFluidClassicBase(ClassicFluid fluid, BlockBehaviour.Properties properties) {
        super(properties);
        this.fluid = fluid;
    }

    // 0 is the source; each step of spread away from it adds one, up to the fluid's quanta.
    public static final IntegerProperty LEVEL = IntegerProperty.create("level", 0, 15);

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LEVEL);
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        return state.getValue(LEVEL) == 0 ? fluid.defaultFluidState() : flowing().defaultFluidState();
    }

    private ClassicFluid flowing;

    // The flowing twin registered beside the block's source fluid.
    private ClassicFluid flowing() {
        if (flowing == null) {
            flowing = fluid;
            for (Fluid f : BuiltInRegistries.FLUID)
                if (f instanceof ClassicFluid c && c.spec() == fluid.spec() && !c.isSource(null)) flowing = c;
        }
        return flowing;
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        if (!oldState.is(this)) level.scheduleTick(pos, this, fluid.spec().tickDelay());
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block block, Orientation orientation, boolean moved) {
        level.scheduleTick(pos, this, fluid.spec().tickDelay());
    }

    // Spreads one step: down if it can, else sideways into air while its level is below the quanta.
    protected void spread(BlockState state, ServerLevel level, BlockPos pos) {
        BlockPos below = pos.below();
        if (level.getBlockState(below).isAir()) return;
        int next = state.getValue(LEVEL) + 1;
        if (level.getBlockState(below).is(this) || next >= fluid.spec().quanta()) return;
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            BlockPos side = pos.relative(dir);
            if (level.getBlockState(side).isAir()) level.setBlockAndUpdate(side, defaultBlockState().setValue(LEVEL, next));
        }
    }

    // A scheduled tick of the fluid block is its flow tick.
    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        flowTick(state, level, pos, random);
    }

    // The fluid at the position flows, and the next flow tick is scheduled after the fluid's delay.
    protected void flowTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        level.getFluidState(pos).tick(level, pos);
        if (level.getBlockState(pos).is(this)) spread(level.getBlockState(pos), level, pos);
        if (level.getBlockState(pos).is(this)) level.scheduleTick(pos, this, fluid.spec().tickDelay());
    }
}
