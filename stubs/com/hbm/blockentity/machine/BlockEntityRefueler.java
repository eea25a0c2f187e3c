// Stand-in for the base mod's com.hbm.blockentity.machine.BlockEntityRefueler: only what ralvetix calls.
package com.hbm.blockentity.machine;

import com.hbm.blockentity.BlockEntityMachineBase;
import com.hbm.inventory.fluid.tank.FluidTankNTM;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * No tick in this stub; the base mod's refueler fills players' fluid-using items.
 */
public class BlockEntityRefueler extends BlockEntityMachineBase {
    public final FluidTankNTM tank = new FluidTankNTM(100);

    public BlockEntityRefueler(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, 2);
    }
}
