// Stand-in for the base mod's com.hbm.blockentity.machine.BlockEntityChungus: only what ralvetix calls.
package com.hbm.blockentity.machine;

import com.hbm.blocks.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityChungus extends BlockEntityTurbineBase {
    // The turbine's spin in degrees, this tick and last.
    public float rotor, lastRotor;

    public BlockEntityChungus(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CHUNGUS.get(), pos, state);
    }
}
