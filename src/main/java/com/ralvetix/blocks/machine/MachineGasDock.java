/*
 * Defines a small space-station dock block that anchors a multiblock: a ring of eight cells, one
 * step out in every horizontal direction around the core block, each using the same
 * three-quarter-height box shape. The core's block entity holds the fluid tanks. The capability
 * setup declares both fluid input and fluid output. The look overlay reads those tanks back and
 * prints one line per tank, with the first tank marked as outgoing and the rest as incoming.
 */
package com.ralvetix.blocks.machine;

import com.hbm.blocks.ITickingBlock;
import com.hbm.capability.ICapabilityBlock;
import com.hbm.capability.MachineCaps;
import com.hbm.interfaces.ILookOverlay;
import com.hbm.inventory.fluid.NTMFluidProperties;
import com.hbm.inventory.fluid.tank.FluidTankNTM;
import com.ralvetix.blockentity.machine.BlockEntityMachineGasDock;
import com.ralvetix.blocks.StationBlockEntitiesSpace;
import com.ralvetix.blocks.multiblock.SpaceMultiblockCore;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

public class MachineGasDock extends SpaceMultiblockCore implements ITickingBlock, ICapabilityBlock, ILookOverlay {

    private static final int[] DIMENSIONS = new int[] {0, 0, 1, 1, 1, 1};

    /**
     * The box spans the full block width and depth but only 0.75 of its height, so every dock cell
     * is lower than a full block.
     */
    private static final VoxelShape SHAPE =  Shapes.box(0, 0, 0, 1, .75, 1);

    public MachineGasDock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public int[] getDimensions() {
        return DIMENSIONS;
    }

    @Override
    public int getOffset() {
        return 1;
    }

    @Override
    public @Nullable VoxelShape cellShape(int x, int y, int z, Direction coreFacing, boolean fullBounds, boolean forCollision) {
        // Every cell gets this same box regardless of position, core facing or whether the shape
        // is wanted for collision, so the arguments are ignored.
        return SHAPE;
    }

    @Override
    public int coreMask() { return 1; }

    @Override
    protected void visitCells(BlockPos core, Direction facing, SpaceMultiblockCore.CellVisitor visitor) {
        // Cells are laid out on two axes: z steps along the core's facing, and x steps along the
        // facing turned counter-clockwise.
        Direction back = facing.getCounterClockWise();
        for (int x = -1; x <= 1; x++) {
            for(int z = -1; z <= 1; z++) {
                // The core's own position is skipped, leaving the eight surrounding cells of the
                // 3x3 ring.
                if (x == 0 && z == 0) continue;
                // edge cells get an extra bit per outward side
                int m = 1;
                // The bits for the x and z sides combine, so a corner gets two. For example, x = 1
                // and z = -1 gives 1 | 0x20 | 4 = 0x25, while the side cell x = 0, z = 1 gives
                // only 1 | 8 = 9.
                if (x == 1) m |= 0x20;
                if (x == -1) m |= 0x10;
                if (z == 1) m |= 8;
                if (z == -1) m |= 4;

                visitor.cell(
                        core.relative(facing, z).relative(back, x),
                        m
                );
            }
        }
    }

    @Override
    protected void visitPassiveCells(BlockPos core, Direction facing, SpaceMultiblockCore.PassiveCellVisitor visitor) {
        passiveEverywhere(core, facing, visitor, 2);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BlockEntityMachineGasDock(pos, state);
    }

    @Override
    public MachineCaps caps() {
        return MachineCaps.of(StationBlockEntitiesSpace.GAS_DOCK)
                .fluidIn().fluidOut();
    }

    @Override
    public void buildLookOverlay(Level level, BlockPos pos, LookInfo info) {
        if (!(level.getBlockEntity(pos) instanceof BlockEntityMachineGasDock dock)) return;

        info.title(getName().getString(), 0xFFFF00, 0x404040);

        for (int i = 0; i < dock.tanks.length; i++) {
            FluidTankNTM tank = dock.tanks[i];

            // Only tank index 0 gets the red "<-" arrow. Every later tank gets the green "->"
            // arrow, and each line shows fill over capacity in millibuckets.
            info.line((i<1?ChatFormatting.RED+"<- ":ChatFormatting.GREEN+"-> ")
                    + ChatFormatting.RESET + NTMFluidProperties.clientName(tank.getTankType())
                    + ": " + tank.getFill() + "/" + tank.getMaxFill() + "mB"
            );
        }
    }

}
