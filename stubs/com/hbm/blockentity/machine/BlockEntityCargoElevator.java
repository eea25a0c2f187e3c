// Stand-in for the base mod's com.hbm.blockentity.machine.BlockEntityCargoElevator: only what ralvetix calls.
package com.hbm.blockentity.machine;

import com.hbm.blockentity.BlockEntityMachineBase;
import com.hbm.blocks.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityCargoElevator extends BlockEntityMachineBase {
    public BlockEntityCargoElevator(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CARGO_ELEVATOR.get(), pos, state, 0);
    }
}
