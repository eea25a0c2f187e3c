/*
 * Defines a magma drill multiblock core whose cells come from the base class plus six port cells
 * on its back face, which are also registered as passive cells. Its look overlay shows, in order
 * of priority, a wrong-body warning, an invalid-position warning, or the power level and each
 * stored liquid material. The block exposes only power input and FE.
 */
package com.ralvetix.blocks.machine;

import com.hbm.blocks.ITickingBlock;
import com.hbm.capability.ICapabilityBlock;
import com.hbm.capability.MachineCaps;
import com.hbm.interfaces.ILookOverlay;
import com.hbm.inventory.material.Mats;
import com.hbm.util.BobMathUtil;
import com.ralvetix.blockentity.machine.BlockEntityMachineMagma;
import com.ralvetix.blocks.IndustryBlockEntitiesSpace;
import com.ralvetix.blocks.multiblock.SpaceMultiblockCore;
import com.ralvetix.dim.CelestialBody;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class MachineMagma extends SpaceMultiblockCore implements ITickingBlock, ILookOverlay, ICapabilityBlock {

    /**
     * The same extent of 3 in every slot; getOffset and getHeightOffset also return 3.
     */
    private static final int[] DIMENSIONS = {3, 3, 3, 3, 3, 3};

    public MachineMagma(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override public int[] getDimensions() {
        return DIMENSIONS;
    }
    @Override
    public int getOffset() {
        return 3;
    }

    @Override
    public int getHeightOffset() {
        return 3;
    }

    @Override
    protected void visitCells(BlockPos core, Direction facing, CellVisitor visitor) {
        super.visitCells(core, facing, visitor);
        // Mask bit of the side facing away from the front. Facing NORTH gives SOUTH, ordinal 3, so
        // back = 8.
        int back = 1 << facing.getOpposite().ordinal();
        for(BlockPos port : ports(core, facing)) visitor.cell(port, back, 1);
    }

    @Override
    protected void visitPassiveCells(BlockPos core, Direction facing, PassiveCellVisitor visitor) {
        // 63 sets all six direction bits on each port.
        for(BlockPos port : ports(core, facing)) visitor.passiveCell(port, 63, 1);
    }

    private static BlockPos[] ports(BlockPos core, Direction facing) {
        Direction rot = facing.getClockWise();
        // Ports lie in the plane three blocks behind the core. There are two rows, one and two
        // blocks below, each three wide across rot, giving six positions.
        BlockPos back = core.relative(facing, -3);
        return new BlockPos[] {back.below(), back.below(2), back.below().relative(rot), back.below().relative(rot, -1), back.below(2).relative(rot), back.below(2).relative(rot, -1)};
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BlockEntityMachineMagma(pos, state);
    }

    @Override
    public void buildLookOverlay(Level level, BlockPos pos, LookInfo info) {
        if(!(level.getBlockEntity(pos) instanceof BlockEntityMachineMagma drill)) return;
        info.title(Component.translatable(this.getDescriptionId()), 0xFFFF00, 0x404000);
        // Warning lines alternate between red and yellow depending on getBlink.
        int blink = BobMathUtil.getBlink() ? 0xFF0000 : 0xFFFF00;
        // The body check comes first, so a drill off the moho body shows only that warning, even
        // if its position is also invalid.
        if(!"moho".equals(CelestialBody.getBody(level).name)) {
            info.line(Component.literal("! ! ! ").append(Component.translatable("desc.ralvetix.magma.notMoho")).append(" ! ! !"), blink);
        } else if(!drill.validPosition) {
            info.line(Component.literal("! ! ! ").append(Component.translatable("desc.ralvetix.magma.noLava")).append(" ! ! !"), blink);
        } else {
            // Red when stored power is below CONSUMPTION, green when it equals or exceeds it.
            info.line((drill.power < BlockEntityMachineMagma.CONSUMPTION ? "" + ChatFormatting.RED : "" + ChatFormatting.GREEN) + "Power: " + BobMathUtil.getShortNumber(drill.power) + "HE");
            // One yellow line per liquid material the drill holds, with its formatted amount.
            for(Mats.MaterialStack stack : drill.liquids) {
                info.line(stack.material.getLocalizedName() + ": " + Mats.formatAmount(stack.amount, false), 0xFFFF55);
            }
        }
    }

    @Override
    public MachineCaps caps() {
        return MachineCaps.of(IndustryBlockEntitiesSpace.MAGMA).powerIn().fe();
    }
}
