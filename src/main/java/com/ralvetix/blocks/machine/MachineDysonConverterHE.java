/*
 * Core block of a multiblock whose block entity is BlockEntityDysonConverterHE, declared to the
 * capability system as an FE power output. Its cell set is the base class's footprint plus one
 * extra cell four blocks behind the core.
 */
package com.ralvetix.blocks.machine;

import com.hbm.blocks.ITickingBlock;
import com.hbm.capability.ICapabilityBlock;
import com.hbm.capability.MachineCaps;
import com.ralvetix.blockentity.machine.BlockEntityDysonConverterHE;
import com.ralvetix.blocks.SkyBlockEntitiesSpace;
import com.ralvetix.blocks.multiblock.SpaceMultiblockCore;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class MachineDysonConverterHE extends SpaceMultiblockCore implements ITickingBlock, ICapabilityBlock {
    private static final int[] DIMENSIONS = {2, 0, 4, 4, 1, 1};

    public MachineDysonConverterHE(BlockBehaviour.Properties properties) {
        super(properties);
    }


    @Override
    public int[] getDimensions() {
        return DIMENSIONS;
    }

    @Override
    public int getOffset() {
        return 4;
    }

    @Override
    protected void visitCells(BlockPos core, Direction facing, CellVisitor visitor) {
        super.visitCells(core, facing, visitor);
        // Extra cell four blocks opposite the facing direction, passed to the visitor with the
        // value 4, on top of the cells the base class already visits.
        visitor.cell(core.relative(facing.getOpposite(), 4), 4);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BlockEntityDysonConverterHE(pos, state);
    }

    @Override
    public MachineCaps caps() {
        // Exposes only power output, as FE, for this machine's block entity type.
        return MachineCaps.of(SkyBlockEntitiesSpace.DYSON_CONVERTER_HE).powerOut().fe();
    }
}
