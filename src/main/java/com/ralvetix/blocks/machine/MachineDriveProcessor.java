/*
 * Defines a drive processor multiblock core whose core cell sets all six direction bits. Its
 * passive cells come from the base helper passiveEverywhere. It creates the drive processor block
 * entity and declares only power input and FE.
 */
package com.ralvetix.blocks.machine;

import com.hbm.blocks.ITickingBlock;
import com.hbm.capability.ICapabilityBlock;
import com.hbm.capability.MachineCaps;
import com.ralvetix.blockentity.machine.BlockEntityMachineDriveProcessor;
import com.ralvetix.blocks.RocketryBlocksSpace;
import com.ralvetix.blocks.multiblock.SpaceMultiblockCore;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class MachineDriveProcessor extends SpaceMultiblockCore implements ITickingBlock, ICapabilityBlock {
    private static final int[] DIMENSIONS = new int[]{0, 0, 0, 0, 0, 1};

    public MachineDriveProcessor(Properties properties) {
        super(properties);
    }

    @Override
    public int[] getDimensions() {
        return DIMENSIONS;
    }

    @Override
    public int getOffset() {
        return 0;
    }

    @Override
    public int coreMask() {
        // Sets the bit for each of the six directions, 0b111111 = 63, on the core cell.
        return 0b111111;
    }

    @Override
    protected void visitPassiveCells(BlockPos corePos, Direction coreFacing, PassiveCellVisitor passive) {
        // Delegates passive cell placement to the base helper, passing 1 as its last argument.
        passiveEverywhere(corePos, coreFacing, passive, 1);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BlockEntityMachineDriveProcessor(pos, state);
    }

    @Override
    public MachineCaps caps() {
        // Only power input and FE are declared. There are no fluid caps and no face filters,
        // unlike the fluid machines.
        return MachineCaps.of(RocketryBlocksSpace.DRIVE_PROCESSOR_BE)
                .powerIn()
                .fe();
    }
}
