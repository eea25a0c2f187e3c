package com.ralvetix.blocks.machine;

import com.hbm.blocks.ITickingBlock;
import com.ralvetix.blockentity.machine.BlockEntityMachineStardar;
import com.ralvetix.blocks.multiblock.SpaceMultiblockCore;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Core block of the stardar: a 5x5 tower carrying the dish. The core sits three blocks above the
 * ground, where the model's origin is drawn three below it. Using it opens its menu.
 */
public class MachineStardar extends SpaceMultiblockCore implements ITickingBlock {
    /**
     * Twelve up and three down with the core makes the tower 16 tall, and two out on each side
     * makes the 5x5 footprint.
     */
    private static final int[] DIMENSIONS = {12, 3, 2, 2, 2, 2};

    public MachineStardar(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public int[] getDimensions() {
        return DIMENSIONS;
    }

    @Override
    public int getOffset() {
        return 2;
    }

    @Override
    public int getHeightOffset() {
        // Matches the three cells below the core in DIMENSIONS, where the model's origin lies.
        return 3;
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BlockEntityMachineStardar(pos, state);
    }
}
