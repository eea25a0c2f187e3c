/*
 * Keeps tilled rubber soil only while nothing solid sits on it. Placing it under a solid block
 * yields rubber silt at once, and a later solid block above turns it into silt.
 */
package com.ralvetix.blocks;

import com.hbm.backport.ScheduledTickAccess;
import com.hbm.backport.compat.BlockCompat;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Tilled rubber soil, the ground of the paraffin crop. Like farmland it sits a pixel low and
 * falls back to rubber silt once something solid covers it.
 */
public class BlockRubberFarm extends BlockCompat {
    public static final MapCodec<BlockRubberFarm> CODEC = simpleCodec(BlockRubberFarm::new);
    /**
     * In pixels: a full block, but one pixel short at the top.
     */
    private static final VoxelShape SHAPE = Block.box(0.0D, 0.0D, 0.0D, 16.0D, 15.0D, 16.0D);

    public BlockRubberFarm(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BlockRubberFarm> codec() {
        return CODEC;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // Only the block above matters; air and other non-solid blocks leave it standing.
        return !level.getBlockState(pos.above()).isSolid();
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Checks the target position before placing, so soil placed under a solid block comes out
        // as silt.
        return canSurvive(defaultBlockState(), context.getLevel(), context.getClickedPos())
                ? defaultBlockState() : TerrainBlocksSpace.RUBBER_SILT.get().defaultBlockState();
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
            Direction direction, BlockPos neighborPos, BlockState neighbor, RandomSource random) {
        // Reacts only to updates from above, so changes below or beside never revert it. It
        // reverts straight away rather than on a scheduled tick.
        return direction == Direction.UP && !canSurvive(state, level, pos)
                ? TerrainBlocksSpace.RUBBER_SILT.get().defaultBlockState() : state;
    }
}
