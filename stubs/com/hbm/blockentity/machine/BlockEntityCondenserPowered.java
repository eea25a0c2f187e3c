// Stand-in for the base mod's com.hbm.blockentity.machine.BlockEntityCondenserPowered: only what ralvetix calls.
package com.hbm.blockentity.machine;

import com.hbm.blockentity.BlockEntityMachineBase;
import com.hbm.blocks.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityCondenserPowered extends BlockEntityMachineBase {
    // The fans' spin in degrees, this tick and last.
    public float spin, lastSpin;

    public BlockEntityCondenserPowered(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CONDENSER_POWERED.get(), pos, state, 0);
    }
}
