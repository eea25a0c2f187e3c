/*
 * Defines a radiator multiblock core. Its base cells are joined by four corner cells, one on each
 * side of the core, each one block above or below it. One helper visits these corners both as
 * active cells and as passive cells. The BlockEntityRadiator's input and output tanks are shown in
 * the look overlay, and the block exposes only fluid input and output.
 */
package com.ralvetix.blocks.machine;

import com.hbm.blocks.ITickingBlock;
import com.hbm.capability.ICapabilityBlock;
import com.hbm.capability.MachineCaps;
import com.hbm.interfaces.ILookOverlay;
import com.hbm.inventory.fluid.NTMFluidProperties;
import com.hbm.inventory.fluid.tank.FluidTankNTM;
import com.ralvetix.blockentity.machine.BlockEntityRadiator;
import com.ralvetix.blocks.StationBlockEntitiesSpace;
import com.ralvetix.blocks.multiblock.SpaceMultiblockCore;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class MachineRadiator extends SpaceMultiblockCore implements ITickingBlock, ICapabilityBlock, ILookOverlay {

    private static final int[] DIMENSIONS = {1, 1, 0, 0, 1, 1};

    public MachineRadiator(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override public int[] getDimensions() { return DIMENSIONS; }
    @Override public int getOffset() { return 0; }
    @Override public int getHeightOffset() { return 1; }

    @Override
    protected void visitCells(BlockPos core, Direction facing, CellVisitor visitor) {
        super.visitCells(core, facing, visitor);
        corners(core, facing, pos -> visitor.cell(pos, 4, 12));
    }

    @Override
    protected void visitPassiveCells(BlockPos core, Direction facing, PassiveCellVisitor visitor) {
        // 63 sets all six direction bits on each corner; the domain value is 2.
        corners(core, facing, pos -> visitor.passiveCell(pos, 63, 2));
    }

    private static void corners(BlockPos core, Direction facing, Consumer<BlockPos> visitor) {
        // side and dy each take -1 and 1, giving four positions: left and right of the core across
        // rot, each one block above and one below.
        Direction rot = facing.getClockWise();
        for(int side = -1; side <= 1; side += 2) {
            for(int dy = -1; dy <= 1; dy += 2) {
                visitor.accept(core.relative(rot, side).above(dy));
            }
        }
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BlockEntityRadiator(pos, state);
    }

    @Override
    public MachineCaps caps() {
        return MachineCaps.of(StationBlockEntitiesSpace.RADIATOR).fluidIn().fluidOut();
    }

    @Override
    public void buildLookOverlay(Level level, BlockPos pos, LookInfo info) {
        if(!(level.getBlockEntity(pos) instanceof BlockEntityRadiator radiator)) return;
        // The title uses the resolved block name string.
        info.title(this.getName().getString(), 0xFFFF00, 0x404000);
        // Input tank with a green arrow, output tank with a red one.
        info.line(tank(ChatFormatting.GREEN + "-> ", radiator.input));
        info.line(tank(ChatFormatting.RED + "<- ", radiator.output));
    }

    private static String tank(String arrow, FluidTankNTM tank) {
        // RESET after the arrow keeps its colour off the fluid name and amounts.
        return arrow + ChatFormatting.RESET
                + NTMFluidProperties.clientName(tank.getTankType()) + ": " + tank.getFill() + "/" + tank.getMaxFill() + "mB";
    }
}
