// Stand-in for the base mod's com.hbm.blockentity.machine.BlockEntityTurbineBase: only what ralvetix calls.
package com.hbm.blockentity.machine;

import com.hbm.blockentity.BlockEntityMachineBase;
import com.hbm.inventory.fluid.NTMFluids;
import com.hbm.inventory.fluid.tank.FluidTankNTM;
import net.minecraft.world.level.block.entity.BlockEntityType;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * No tick in this stub, so steam never becomes spent steam and power, as it does in the base mod's
 * turbines.
 */
public abstract class BlockEntityTurbineBase extends BlockEntityMachineBase {
    // 0 = steam in, 1 = spent steam out
    public final FluidTankNTM[] tanks = {new FluidTankNTM(NTMFluids.STEAM, 1_000_000_000),
            new FluidTankNTM(NTMFluids.SPENTSTEAM, 1_000_000_000)};

    public BlockEntityTurbineBase(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, 0);
    }
}
