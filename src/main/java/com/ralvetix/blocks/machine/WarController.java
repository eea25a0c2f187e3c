/*
 * Defines a machine block that creates a BlockEntityMachineWarController for each placed position
 * and declares its capabilities against the WAR_CONTROLLER_BE type with power input.
 */
package com.ralvetix.blocks.machine;

import com.hbm.blocks.machine.BlockMachineBase;
import com.hbm.blocks.ITickingBlock;
import com.hbm.capability.ICapabilityBlock;
import com.hbm.capability.MachineCaps;
import com.ralvetix.blockentity.machine.BlockEntityMachineWarController;
import com.ralvetix.blocks.WarBlocksSpace;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Block for the war controller. It creates its block entity, ticks it and takes power input.
 */
public class WarController extends BlockMachineBase implements ITickingBlock, ICapabilityBlock {

    public WarController(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // A new controller is built for every call, carrying the position and state it was given.
        return new BlockEntityMachineWarController(pos, state);
    }

    @Override
    public MachineCaps caps() {
        // Rebuilt on each call from the WAR_CONTROLLER_BE reference, with powerIn as the only
        // added capability.
        return MachineCaps.of(WarBlocksSpace.WAR_CONTROLLER_BE).powerIn();
    }
}
