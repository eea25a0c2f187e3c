/*
 * Defines a multiblock machine core that adds six extra cells around its core. A held item that
 * names a fluid sets the type of the first tank, and the look overlay shows power and each typed
 * tank's fill. visitCells and visitPassiveCells walk the same six positions. Those are one pad on
 * each side of the core, plus a cell two blocks ahead of and two blocks behind each pad. The block
 * entity holds the tanks and power. This block only reads them for the overlay and writes the
 * first tank's type on use.
 */
package com.ralvetix.blocks.machine;

import com.hbm.backport.InteractionResult;
import com.hbm.blocks.ITickingBlock;
import com.hbm.capability.ICapabilityBlock;
import com.hbm.capability.MachineCaps;
import com.hbm.interfaces.ILookOverlay;
import com.hbm.inventory.fluid.NTMFluidProperties;
import com.hbm.inventory.fluid.tank.FluidTankNTM;
import com.hbm.util.BobMathUtil;
import com.ralvetix.blockentity.machine.BlockEntityMachineAlkylation;
import com.ralvetix.blocks.IndustryBlockEntitiesSpace;
import com.ralvetix.blocks.multiblock.SpaceMultiblockCore;
import com.ralvetix.handler.atmosphere.AtmosphereText;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

public class MachineAlkylation extends SpaceMultiblockCore implements ITickingBlock, ILookOverlay, ICapabilityBlock {
    /**
     * Returned directly by getDimensions, so every caller gets this one shared array and must not
     * change its contents.
     */
    private static final int[] DIMENSIONS = new int[]{3, 0, 2, 2, 1, 1};

    public MachineAlkylation(Properties properties) {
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
    protected void visitCells(BlockPos core, Direction coreFacing, CellVisitor cells) {
        // Keeps the base structure's cells and adds the pads. Each pad's mask has the bit of the
        // side it sits on. The cells ahead and behind also get the bit of coreFacing or its
        // opposite. Example: facing NORTH (ordinal 2), the clockwise side is EAST (ordinal 5), so
        // the centre pad's mask is 1<<5 = 32. The pad two ahead is 32|4 = 36, and the pad two
        // behind adds SOUTH (ordinal 3), giving 32|8 = 40.
        super.visitCells(core, coreFacing, cells);
        for (Direction side : new Direction[]{coreFacing.getClockWise(), coreFacing.getCounterClockWise()}) {
            BlockPos pad = core.relative(side);
            int padMask = 1 << side.ordinal();
            cells.cell(pad, padMask);
            cells.cell(pad.relative(coreFacing, 2), padMask | 1 << coreFacing.ordinal());
            cells.cell(pad.relative(coreFacing, -2), padMask | 1 << coreFacing.getOpposite().ordinal());
        }
    }

    @Override
    protected void visitPassiveCells(BlockPos core, Direction coreFacing, PassiveCellVisitor passive) {
        // All six direction bits, (1<<6)-1 = 63. The passive cells are exactly the six pad
        // positions that visitCells adds.
        int bits = (1 << 6) - 1;
        int mask = 3;
        for (Direction side : new Direction[]{coreFacing.getClockWise(), coreFacing.getCounterClockWise()}) {
            BlockPos pad = core.relative(side);
            passive.passiveCell(pad, bits, mask);
            passive.passiveCell(pad.relative(coreFacing, 2), bits, mask);
            passive.passiveCell(pad.relative(coreFacing, -2), bits, mask);
        }
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BlockEntityMachineAlkylation(pos, state);
    }

    @Override
    protected InteractionResult useItemOnAtCore(ItemStack fillStack, BlockState state, Level level, BlockPos core, Player player, InteractionHand hand, BlockHitResult rayTrace) {
        // Sneaking ends the use without changing anything, on both client and server.
        if (player.isShiftKeyDown()) return InteractionResult.SUCCESS;
        Fluid gas = AtmosphereText.identified(fillStack);
        // Items that name no fluid are passed on, so the ordinary empty-hand use can run instead.
        if (gas == null) return InteractionResult.TRY_WITH_EMPTY_HAND;
        // Only the server retypes tank 0 and marks the entity changed. The client still returns
        // SUCCESS below.
        if (!level.isClientSide() && level.getBlockEntity(core) instanceof BlockEntityMachineAlkylation be) {
            be.tanks[0].setTankTypeByIdentifier(gas);
            be.setChanged();
            AtmosphereText.changedType(player, gas);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public void buildLookOverlay(Level level, BlockPos pos, LookInfo lookInfo) {
        if (level.getBlockEntity(pos) instanceof BlockEntityMachineAlkylation be) {
            lookInfo.title(getName().getString(), 0xFFFF00, 0x404000);
            // Stored power below 50000 HE is shown in red, and anything else in green.
            lookInfo.line(((be.power < 50000) ? ChatFormatting.RED : ChatFormatting.GREEN) + "Power: " + BobMathUtil.getShortNumber(be.power) + "HE");
            for (int i = 0; i < be.tanks.length; i++) {
                FluidTankNTM tank = be.tanks[i];
                // Tanks with no type set are left out of the overlay entirely.
                if (tank.getTankType() != null) {
                    String prefix;
                    // Tanks 0 and 1 are labelled as inputs with a green arrow; every later tank is
                    // labelled as an output with a red arrow.
                    prefix = (i < 2) ? (ChatFormatting.GREEN + "-> " + ChatFormatting.RESET) : (ChatFormatting.RED + "<- " + ChatFormatting.RESET);
                    lookInfo.line(prefix + NTMFluidProperties.clientName(tank.getFluid()) + ": " + tank.getFill() + "/" + tank.getMaxFill() + "mB");
                }
            }
        }
    }

    @Override
    public MachineCaps caps() {
        // Declares power and fluid input, fluid output and FE. Both the power-face and fluid-face
        // filters accept every side except DOWN.
        return MachineCaps.of(IndustryBlockEntitiesSpace.ALKYLATION)
                .powerIn()
                .fluidIn()
                .fluidOut()
                .fe()
                .faces(BlockEntityMachineAlkylation.class, (be, side) -> side != Direction.DOWN)
                .fluidFaces(BlockEntityMachineAlkylation.class, (be, f) -> f.side() != Direction.DOWN);
    }
}
