// Stand-in for the base mod's com.hbm.blocks.machine.BlockMachineHorizontal: only what ralvetix calls.
package com.hbm.blocks.machine;

import com.hbm.backport.compat.BlockCompat;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public abstract class BlockMachineHorizontal extends BlockCompat {
    public static final EnumProperty<Direction> FACING = EnumProperty.create("facing", Direction.class);

    protected BlockMachineHorizontal(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }
}
