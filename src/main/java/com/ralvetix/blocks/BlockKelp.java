package com.ralvetix.blocks;

import com.hbm.backport.ScheduledTickAccess;
import com.hbm.backport.compat.BlockCompat;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

import org.jspecify.annotations.Nullable;

/**
 * Laythe kelp: a column of water-filled stems rooted on a solid floor, growing upwards through
 * still water a block at a time until it reaches {@link #MAX_HEIGHT}.
 */
public class BlockKelp extends BlockCompat {

    public static final MapCodec<BlockKelp> CODEC = simpleCodec(BlockKelp::new);
    /** Tallest a column grows on its own. */
    public static final int MAX_HEIGHT = 25;
    /** Chance that a random tick grows the column, as for sea kelp. */
    private static final double GROWTH = 0.14D;

    public BlockKelp(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BlockKelp> codec() {
        return CODEC;
    }

    /** A block with more of the same kelp above it is a stem; the top of the column is not. */
    public static boolean isStem(BlockGetter level, BlockPos pos, BlockState state) {
        return level.getBlockState(pos.above()).is(state.getBlock());
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        // Every kelp block reports water, so the whole column counts as waterlogged.
        return Fluids.WATER.defaultFluidState();
    }

    /** Stands on more of itself or on a solid floor. */
    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockState below = level.getBlockState(pos.below());
        // A stem must stand on more kelp or on an upward face that is sturdy.
        return below.is(this) || below.isFaceSturdy(level, pos.below(), Direction.UP);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockPos pos = context.getClickedPos();
        return BlockWaterPlant.inStillWater(context.getLevel(), pos) && canSurvive(defaultBlockState(), context.getLevel(), pos)
                ? defaultBlockState() : null;
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
            Direction direction, BlockPos neighborPos, BlockState neighbor, RandomSource random) {
        // A block that loses its support turns to water. That change updates the block above, so a
        // cut column gives way to water upwards.
        return canSurvive(state, level, pos) ? state : Blocks.WATER.defaultBlockState();
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        return true;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        BlockPos above = pos.above();
        // Only the top block grows, and only into still water.
        if (!BlockWaterPlant.inStillWater(level, above) || level.getBlockState(above).is(this)) return;
        // 14 percent of random ticks pass.
        if (random.nextDouble() >= GROWTH) return;
        int height = 1;
        while (height < MAX_HEIGHT && level.getBlockState(pos.below(height)).is(this)) height++;
        if (height < MAX_HEIGHT) level.setBlockAndUpdate(above, defaultBlockState());
    }
}
