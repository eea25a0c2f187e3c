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
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * A plant that grows under water and holds the water it stands in: it is placed only into still
 * water, clings to any solid neighbour, and leaves its water behind when it loses its hold.
 */
public class BlockWaterPlant extends BlockCompat {

    public static final MapCodec<BlockWaterPlant> CODEC = simpleCodec(BlockWaterPlant::new);
    /**
     * In pixels of a 16-pixel block: a 12-wide column centred on the cell, leaving a 2-pixel gap
     * at each side and 4 pixels clear at the top.
     */
    private static final VoxelShape SHAPE = Block.box(2.0D, 0.0D, 2.0D, 14.0D, 12.0D, 14.0D);

    public BlockWaterPlant(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BlockWaterPlant> codec() {
        return CODEC;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        // Every state reports a water source, so the plant's cell stays full of water and the
        // plant keeps the water it was placed in.
        return Fluids.WATER.defaultFluidState();
    }

    /** True when some neighbour is solid enough to hold the plant. */
    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // All six faces count, above and below included, so the plant can hang from a ceiling or
        // cling to a wall as well as stand on a floor.
        for (Direction dir : Direction.values()) {
            if (level.getBlockState(pos.relative(dir)).isSolid()) return true;
        }
        return false;
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockPos pos = context.getClickedPos();
        // Returns null, refusing the placement, unless the cell is a water source and already has
        // a solid neighbour.
        return inStillWater(context.getLevel(), pos) && canSurvive(defaultBlockState(), context.getLevel(), pos)
                ? defaultBlockState() : null;
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
            Direction direction, BlockPos neighborPos, BlockState neighbor, RandomSource random) {
        // Losing its last solid neighbour turns the plant into a water source, not air, so its
        // water stays behind.
        return canSurvive(state, level, pos) ? state : Blocks.WATER.defaultBlockState();
    }

    /** Whether the position holds a water source, the only place water plants go. */
    public static boolean inStillWater(LevelReader level, BlockPos pos) {
        FluidState fluid = level.getFluidState(pos);
        return fluid.is(Fluids.WATER) && fluid.isSource();
    }
}
