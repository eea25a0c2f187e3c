/*
 * A two-block underwater plant, made of one block whose halves are told apart by TOP. Placement
 * checks the clicked spot and the spot above for still water, then setPlacedBy writes the upper
 * half. After that, updateShape and canSurvive keep the pair together. The upper half needs a
 * lower half beneath it. The lower half needs a sturdy floor and an upper half above it. Either
 * half that fails becomes a water source. Both halves report water as their fluid, so they stand
 * waterlogged.
 */
package com.ralvetix.blocks.generic;

import com.hbm.backport.ScheduledTickAccess;
import com.hbm.backport.compat.BlockCompat;
import com.mojang.serialization.MapCodec;
import com.ralvetix.blocks.BlockWaterPlant;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

import org.jspecify.annotations.Nullable;

/**
 * A two-block water plant: the lower half roots on a solid floor and the upper half ({@link #TOP})
 * stands on it. Both halves hold water, and a half that loses its partner turns back to water.
 */
public class BlockTallPlantWater extends BlockCompat {

    public static final MapCodec<BlockTallPlantWater> CODEC = simpleCodec(BlockTallPlantWater::new);
    /**
     * False marks the lower half and true the upper half. The constructor makes the lower half the
     * default.
     */
    public static final BooleanProperty TOP = BooleanProperty.create("top");

    public BlockTallPlantWater(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(TOP, false));
    }

    @Override
    protected MapCodec<? extends BlockTallPlantWater> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(TOP);
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        return Fluids.WATER.defaultFluidState();
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockState below = level.getBlockState(pos.below());
        // The upper half survives only on a lower half of this same block. An upper half resting
        // on another upper half fails.
        if (state.getValue(TOP)) return below.is(this) && !below.getValue(TOP);
        // The lower half needs the top face of the block below to be sturdy.
        return below.isFaceSturdy(level, pos.below(), Direction.UP);
    }

    /** Only into still water with still water above it for the upper half. */
    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        // Both spots must hold still water, so the upper half also lands in water. canSurvive runs
        // on the default lower-half state, so only the floor is checked.
        return BlockWaterPlant.inStillWater(level, pos) && BlockWaterPlant.inStillWater(level, pos.above()) && canSurvive(defaultBlockState(), level, pos)
                ? defaultBlockState() : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // Writes the upper half straight after placement, replacing the water above. UPDATE_ALL
        // notifies neighbours and clients.
        level.setBlock(pos.above(), state.setValue(TOP, true), Block.UPDATE_ALL);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
            Direction direction, BlockPos neighborPos, BlockState neighbor, RandomSource random) {
        boolean top = state.getValue(TOP);
        // The lower half also needs its upper half above it.
        boolean whole = top || direction != Direction.UP || neighbor.is(this) && neighbor.getValue(TOP);
        // Example: a lower half whose upper neighbour turns to plain water gets whole false and
        // reverts to water. An upper half always has whole true, so only the block beneath it
        // decides.
        return whole && canSurvive(state, level, pos) ? state : Blocks.WATER.defaultBlockState();
    }
}
