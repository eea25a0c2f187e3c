/*
 * Defines a large multiblock distillation core whose body is the union of boxes in BOXES. Its
 * ports are single cells two blocks below the core. Four output terminals sit three blocks ahead,
 * and one fluid input and one power cell sit two blocks toward the counter-clockwise side. input
 * and power compute the two port positions, so visitCells, visitPassiveCells and buildLookOverlay
 * place and match them identically. The overlay names what a port carries only when the player
 * looks at that exact cell.
 */
package com.ralvetix.blocks.machine;

import com.hbm.blocks.ITickingBlock;
import com.hbm.blocks.multiblock.MultiblockHandlerXR;
import com.hbm.capability.ICapabilityBlock;
import com.hbm.capability.MachineCaps;
import com.hbm.interfaces.ILookOverlay;
import com.hbm.inventory.fluid.NTMFluidProperties;
import com.ralvetix.blockentity.machine.BlockEntityMachineCryoDistill;
import com.ralvetix.blocks.IndustryBlockEntitiesSpace;
import com.ralvetix.blocks.multiblock.SpaceMultiblockCore;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class MachineCryoDistill extends SpaceMultiblockCore implements ITickingBlock, ILookOverlay, ICapabilityBlock {

    private static final int[] DIMENSIONS = new int[]{3, 2, 3, 3, 2, 2};
    /**
     * Each row is passed to MultiblockHandlerXR.visitBox with the core and facing, and the union
     * of the visited boxes forms the body.
     */
    private static final int[][] BOXES = new int[][]{
            {0, 0, 3, 3, 2, 2},
            {0, 2, 3, 0, 2, 2},
            {0, 2, -2, 3, 2, 2},
            {2, 0, 3, -1, 2, 2},
            {3, 0, -2, 3, 2, 2}
    };

    public MachineCryoDistill(Properties properties) {
        super(properties);
    }

    @Override
    public int[] getDimensions() {
        return DIMENSIONS;
    }

    @Override
    public int getOffset() {
        return 3;
    }

    @Override
    public int getHeightOffset() {
        return 2;
    }

    @Override
    protected void visitCells(BlockPos core, Direction coreFacing, CellVisitor cells) {
        for (int[] box : BOXES) {
            MultiblockHandlerXR.visitBox(core, box, coreFacing, cells);
        }

        // Port offsets sideways are measured along the clockwise turn of the facing.
        Direction left = coreFacing.getClockWise();
        int facingMask = 1 << coreFacing.ordinal();
        // Lateral offsets for the four terminals: -2, -1, 1 and 2, with 0 skipped so the middle
        // cell is not a terminal.
        int[] terminalGrid = {-2, -1, 1, 2};
        for (int u : terminalGrid) {
            // Terminals carry the facing bit.
            cells.cell(core.below(2).relative(coreFacing, 3).relative(left, u), facingMask, 8);
        }

        // The two back ports lie two blocks toward the counter-clockwise side and carry that
        // side's bit. Example: facing NORTH, left is EAST, so the mask is 1 << WEST.ordinal() =
        // 1<<4 = 16.
        int backMask = 1 << left.getOpposite().ordinal();
        cells.cell(input(core, coreFacing), backMask, 4);
        cells.cell(power(core, coreFacing), backMask, 1);
    }

    /**
     * Fluid input port: two below the core, one step back against the facing, two toward the
     * counter-clockwise side. Changing it moves the cell, its passive entry and its overlay match
     * together.
     */
    private static BlockPos input(BlockPos core, Direction coreFacing) {
        return core.below(2).relative(coreFacing, -1).relative(coreFacing.getClockWise(), -2);
    }

    /**
     * Power port: the same as the input but one block further back.
     */
    private static BlockPos power(BlockPos core, Direction coreFacing) {
        return core.below(2).relative(coreFacing, -2).relative(coreFacing.getClockWise(), -2);
    }

    @Override
    protected void visitPassiveCells(BlockPos core, Direction coreFacing, PassiveCellVisitor passive) {
        // All six direction bits, 63. The passive cells are exactly the six port cells from
        // visitCells.
        int all = (1 << Direction.values().length) - 1;
        int hands = 3;
        Direction left = coreFacing.getClockWise();
        int[] terminalGrid = {-2, -1, 1, 2};
        for (int u : terminalGrid) {
            passive.passiveCell(core.below(2).relative(coreFacing, 3).relative(left, u), all, hands);
        }
        passive.passiveCell(input(core, coreFacing), all, hands);
        passive.passiveCell(power(core, coreFacing), all, hands);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BlockEntityMachineCryoDistill(pos, state);
    }
    @Override
    public void buildLookOverlay(Level level, BlockPos pos, LookInfo lookInfo) {
        // Without a hit position no port can be matched, so nothing is added.
        BlockPos hit = lookInfo.getHitPos();
        if (hit == null) return;
        if (level.getBlockEntity(pos) instanceof BlockEntityMachineCryoDistill be) {
            // Port positions are recomputed from the core's stored facing, and the hit must equal
            // a port cell exactly.
            Direction coreFacing = be.getBlockState().getValue(FACING);
            Direction left = coreFacing.getClockWise();
            BlockPos in = input(pos, coreFacing);
            if (hit.equals(in)) {
                // The input line shows tank 0's fluid type, not its fill.
                lookInfo.line(ChatFormatting.GREEN + "-> " + ChatFormatting.RESET + NTMFluidProperties.clientName(be.tanks[0].getTankType()));
            }
            if (hit.equals(power(pos, coreFacing))) {
                lookInfo.line(ChatFormatting.GREEN + "-> " + ChatFormatting.RESET + "Power");
            }
            int[] terminalGrid = {-2, -1, 1, 2};
            for (int u : terminalGrid) {
                if (hit.equals(pos.below(2).relative(coreFacing, 3).relative(left, u))) {
                    // Looking at any of the four terminals lists every tank from index 1 upward as
                    // an output, so all terminals show the same list.
                    for (int i = 1; i < be.tanks.length; i++) {
                        lookInfo.line(ChatFormatting.RED + "<- " + ChatFormatting.RESET + NTMFluidProperties.clientName(be.tanks[i].getTankType()));
                    }
                }
            }
            // The title is added only when some port line matched, so a non-port cell leaves the
            // overlay empty.
            if (!lookInfo.isEmpty()) {
                lookInfo.title(Component.translatable(getDescriptionId()), 0xFFFF00, 0x404000);
            }
        }
    }

    @Override
    public MachineCaps caps() {
        // Declares power and fluid input, fluid output and FE, with power and fluid faces
        // accepting every side except DOWN.
        return MachineCaps.of(IndustryBlockEntitiesSpace.CRYO_DISTILL)
                .powerIn()
                .fluidIn()
                .fluidOut()
                .fe()
                .faces(BlockEntityMachineCryoDistill.class, (be, side) -> side != Direction.DOWN)
                .fluidFaces(BlockEntityMachineCryoDistill.class, (be, f) -> f.side() != Direction.DOWN);
    }
}
