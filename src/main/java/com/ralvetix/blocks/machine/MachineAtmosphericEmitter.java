/*
 * Builds on the intake machine block, swapping in its own block entity, dimensions and passive
 * cells. The runtime layout is built by LegacyLayouts from the nested Shape rather than from this
 * block. Using an item that names a fluid hands the stack to AtmosphereText.retypeGaseous on the
 * server together with the single tank. The overlay shows the running state and that tank's fill.
 * The declared capabilities are power input, fluid input and FE, with no fluid output.
 */
package com.ralvetix.blocks.machine;

import com.hbm.backport.InteractionResult;
import com.hbm.blocks.machine.MachineIntake;
import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.blocks.multiblock.MultiblockLayout;
import com.hbm.capability.MachineCaps;
import com.hbm.interfaces.ILookOverlay;
import com.hbm.inventory.fluid.NTMFluidProperties;
import com.hbm.util.BobMathUtil;
import com.ralvetix.blockentity.machine.BlockEntityAtmosphericEmitter;
import com.ralvetix.blocks.AtmosphereBlockEntitiesSpace;
import com.ralvetix.blocks.multiblock.CoreShapes102;
import com.ralvetix.blocks.multiblock.LegacyLayouts;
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
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

public class MachineAtmosphericEmitter extends MachineIntake {
    /**
     * Read only by the nested Shape, whose getDimensions returns it when runtimeLayout builds the
     * layout.
     */
    private static final int[] DIMENSIONS = new int[]{2, 0, 1, 0, 1, 0};

    public MachineAtmosphericEmitter(Properties properties) {
        super(properties);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BlockEntityAtmosphericEmitter(pos, state);
    }

    @Override
    protected InteractionResult useItemOnAtCore(ItemStack fillStack, BlockState state, Level level,
                                                BlockPos core, Player player, InteractionHand hand, BlockHitResult rayTrace) {
        // Sneaking ends the use with no change.
        if (player.isShiftKeyDown()) return InteractionResult.SUCCESS;
        // Items that name no fluid fall through to the empty-hand use.
        if (AtmosphereText.identified(fillStack) == null) return InteractionResult.TRY_WITH_EMPTY_HAND;
        if (!level.isClientSide() && level.getBlockEntity(core) instanceof BlockEntityAtmosphericEmitter be) {
            // Only the server retypes. The stack, player, tank and block entity all go to
            // retypeGaseous, while the client just reports SUCCESS.
            AtmosphereText.retypeGaseous(fillStack, player, be.tank, be);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public void buildLookOverlay(Level level, BlockPos pos, ILookOverlay.LookInfo lookInfo) {
        if (level.getBlockEntity(pos) instanceof BlockEntityAtmosphericEmitter be) {
            lookInfo.title(getName().getString(), 0xFFFF00, 0x404000);
            // The power line is coloured by whether the emitter reports running, not by a power
            // threshold.
            lookInfo.line((be.isRunning() ? ChatFormatting.GREEN : ChatFormatting.RED) + "Power: " + BobMathUtil.getShortNumber(be.power) + "HE");
            // The single tank is always labelled as an input.
            lookInfo.line(ChatFormatting.GREEN + "-> " + ChatFormatting.RESET + NTMFluidProperties.clientName(be.tank.getFluid()) + ": " + be.tank.getFill() + "/" + be.tank.getMaxFill() + "mB");
        }
    }

    @Override
    public MachineCaps caps() {
        return MachineCaps.of(AtmosphereBlockEntitiesSpace.ATMOSPHERIC_EMITTER)
                .powerIn()
                .fluidIn()
                .fe();
    }

    @Override
    protected MultiblockLayout runtimeLayout(int declaredCaps) {
        // The layout is built from a Shape wrapping this block, combined with the declared caps.
        // The dimensions and passive cells therefore come from Shape's overrides.
        return LegacyLayouts.build(new Shape(this), declaredCaps);
    }

    /** The intake's cell shape with the emitter's dimensions and passive cells. */
    static final class Shape extends CoreShapes102.MachineIntake {
        Shape(BlockMultiblockCore block) {
            super(block);
        }

        @Override
        public int[] getDimensions() {
            return DIMENSIONS;
        }

        @Override
        protected void visitPassiveCells(BlockPos core, Direction coreFacing, SpaceMultiblockCore.PassiveCellVisitor passive) {
            // All six direction bits set, 63. The three passive cells are behind the core, beside
            // it on the clockwise side, and diagonally between those two. With the core, they form
            // a 2x2 footprint.
            int caps = (1 << Direction.values().length) - 1;
            int mask = 3;
            Direction left = coreFacing.getClockWise();
            BlockPos back = core.relative(coreFacing.getOpposite());
            passive.passiveCell(back, caps, mask);
            passive.passiveCell(core.relative(left), caps, mask);
            passive.passiveCell(back.relative(left), caps, mask);
        }
    }
}
