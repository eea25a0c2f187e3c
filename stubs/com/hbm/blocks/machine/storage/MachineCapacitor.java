// Stand-in for the base mod's com.hbm.blocks.machine.storage.MachineCapacitor: only what ralvetix calls.
package com.hbm.blocks.machine.storage;

import com.hbm.backport.compat.BlockCompat;
import com.hbm.blockentity.machine.storage.BlockEntityMachineCapacitor;
import com.hbm.blocks.ITickingBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class MachineCapacitor extends BlockCompat implements ITickingBlock {
    public final long power;

    public MachineCapacitor(long power, BlockBehaviour.Properties properties) {
        super(properties);
        this.power = power;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BlockEntityMachineCapacitor(pos, state);
    }
}
