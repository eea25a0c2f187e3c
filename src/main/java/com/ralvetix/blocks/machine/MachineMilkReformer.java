/*
 * Defines the milk reformer multiblock core: base cells plus four corner cells that are open on
 * their outward sides and also registered as passive cells. It creates a
 * BlockEntityMachineMilkReformer and exposes power, FE, fluids and items on every side except the
 * bottom.
 */
package com.ralvetix.blocks.machine;

import com.hbm.blocks.ITickingBlock;
import com.hbm.capability.ICapabilityBlock;
import com.hbm.capability.MachineCaps;
import com.ralvetix.blockentity.machine.BlockEntityMachineMilkReformer;
import com.ralvetix.blocks.ModBlockEntitiesSpace;
import com.ralvetix.blocks.multiblock.SpaceMultiblockCore;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class MachineMilkReformer extends SpaceMultiblockCore implements ITickingBlock, ICapabilityBlock {

    private static final int[] DIMENSIONS = {6, 0, 1, 1, 1, 1};

    public MachineMilkReformer(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override public int[] getDimensions() { return DIMENSIONS; }
    @Override public int getOffset() { return 1; }

    @Override
    protected void visitCells(BlockPos core, Direction facing, CellVisitor visitor) {
        super.visitCells(core, facing, visitor);
        // each corner cell is open on its two outward sides
        visitor.cell(core.offset(1, 0, 1), 40);
        // Masks are direction bits. (1,0,1) lies east and south: 32 + 8 = 40. (1,0,-1) lies east
        // and north: 32 + 4 = 36. The same rule gives 24 and 20 for the west corners.
        visitor.cell(core.offset(1, 0, -1), 36);
        visitor.cell(core.offset(-1, 0, 1), 24);
        visitor.cell(core.offset(-1, 0, -1), 20);
    }

    @Override
    protected void visitPassiveCells(BlockPos core, Direction facing, PassiveCellVisitor visitor) {
        // The corners use world axes, not facing-relative ones, so the same four positions hold
        // for every facing. 63 sets all six direction bits.
        int domains = 3;
        visitor.passiveCell(core.offset(1, 0, 1), 63, domains);
        visitor.passiveCell(core.offset(1, 0, -1), 63, domains);
        visitor.passiveCell(core.offset(-1, 0, 1), 63, domains);
        visitor.passiveCell(core.offset(-1, 0, -1), 63, domains);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BlockEntityMachineMilkReformer(pos, state);
    }

    @Override
    public MachineCaps caps() {
        // Both the faces and fluidFaces filters reject DOWN, so nothing listed here is offered on
        // the bottom.
        return MachineCaps.of(ModBlockEntitiesSpace.MILK_REFORMER)
                .powerIn().fluidIn().fluidOut().items().fe()
                .faces(BlockEntityMachineMilkReformer.class, (be, side) -> side != Direction.DOWN)
                .fluidFaces(BlockEntityMachineMilkReformer.class, (be, face) -> face.side() != Direction.DOWN);
    }
}
