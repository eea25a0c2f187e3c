/*
 * Core block of a multiblock whose block entity is BlockEntityDysonConverterTU, with two
 * heat-source cells directly above the local origin that double as proxy cells.
 */
package com.ralvetix.blocks.machine;

import com.ralvetix.blockentity.machine.BlockEntityDysonConverterTU;
import com.ralvetix.blocks.multiblock.SpaceMultiblockCore;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class MachineDysonConverterTU extends SpaceMultiblockCore implements EntityBlock {
    private static final int[] DIMENSIONS = {2, 0, 1, 6, 1, 1};

    public MachineDysonConverterTU(BlockBehaviour.Properties properties) {
        super(properties);
    }


    @Override
    public int[] getDimensions() {
        return DIMENSIONS;
    }

    @Override
    public int getOffset() {
        return 6;
    }

    @Override
    public boolean heatSourceAt(int x, int y, int z) {
        // True only for the two local cells (0, 1, 0) and (0, 2, 0).
        return x == 0 && z == 0 && (y == 1 || y == 2);
    }

    @Override
    protected boolean proxyCellAt(int x, int y, int z) {
        // Proxy cells are defined as exactly the heat-source cells, so editing heatSourceAt moves
        // both sets together.
        return heatSourceAt(x, y, z);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BlockEntityDysonConverterTU(pos, state);
    }
}
