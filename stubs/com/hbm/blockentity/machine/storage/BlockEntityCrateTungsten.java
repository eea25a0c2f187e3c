// Stand-in for the base mod's com.hbm.blockentity.machine.storage.BlockEntityCrateTungsten: only what ralvetix calls.
package com.hbm.blockentity.machine.storage;

import com.hbm.blockentity.BlockEntityMachineBase;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityCrateTungsten extends BlockEntityMachineBase {
    public long heat;

    public BlockEntityCrateTungsten(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, 54);
    }

    public void addEnergy(Level level, BlockPos pos, long energy, Direction side) {
        // Only builds heat in this stub; the base mod's crate smelts its contents with this
        // energy.
        heat += energy;
        setChanged();
    }
}
