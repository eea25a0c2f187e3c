/*
 * Xenon thruster block that adds two side cells across the facing axis, marks the same two
 * positions as passive cells, and gives every state a BlockEntityXenonThruster. Its power and
 * fluid capabilities open on faces only while the block's level is in orbit. The look overlay is
 * also shown only in orbit. It either warns that the engine is not facing prograde or lists stored
 * power and each tank's fill.
 */
package com.ralvetix.blocks.machine;

import com.hbm.blocks.ITickingBlock;
import com.hbm.capability.ICapabilityBlock;
import com.hbm.capability.MachineCaps;
import com.hbm.interfaces.ILookOverlay;
import com.hbm.inventory.fluid.NTMFluidProperties;
import com.hbm.inventory.fluid.tank.FluidTankNTM;
import com.hbm.util.BobMathUtil;
import com.ralvetix.blockentity.machine.BlockEntityXenonThruster;
import com.ralvetix.blocks.StationBlockEntitiesSpace;
import com.ralvetix.blocks.multiblock.SpaceMultiblockCore;
import com.ralvetix.dim.CelestialBody;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class MachineXenonThruster extends SpaceMultiblockCore implements ITickingBlock, ICapabilityBlock, ILookOverlay {

    private static final int[] DIMENSIONS = {1, 1, 0, 1, 1, 1};

    public MachineXenonThruster(Properties props) {
        super(props);
    }

    @Override public int[] getDimensions() { return DIMENSIONS; }
    @Override public int getOffset() { return 1; }
    @Override public int getHeightOffset() { return 1; }
    @Override public int coreMask() { return 4; }

    @Override protected void visitCells(BlockPos core, net.minecraft.core.Direction facing, CellVisitor visitor) {
        super.visitCells(core, facing, visitor);
        // The two cells beside the core, across the facing axis.
        final net.minecraft.core.Direction rot = facing.getClockWise();
        visitor.cell(core.relative(rot.getOpposite()), 4);
        visitor.cell(core.relative(rot), 4);
    }

    @Override protected void visitPassiveCells(BlockPos core, net.minecraft.core.Direction facing, PassiveCellVisitor visitor) {
        // These are the same two side positions added in visitCells, so the passive data covers
        // exactly those added cells.
        final net.minecraft.core.Direction rot = facing.getClockWise();
        final int domains = 3;
        visitor.passiveCell(core.relative(rot.getOpposite()), 63, domains);
        visitor.passiveCell(core.relative(rot), 63, domains);
    }

    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BlockEntityXenonThruster(pos, state);
    }

    public MachineCaps caps() {
        // Both face predicates ignore the side and test only the block entity's level. When not in
        // orbit, no face passes for power or fluid; in orbit, every face passes.
        return MachineCaps.of(StationBlockEntitiesSpace.XENON_THRUSTER)
                .powerIn().fluidIn().fe()
                .faces(BlockEntityXenonThruster.class, (be, side) -> CelestialBody.inOrbit(be.getLevel()))
                .fluidFaces(BlockEntityXenonThruster.class, (be, face) -> CelestialBody.inOrbit(be.getLevel()));
    }

    public void buildLookOverlay(Level level, BlockPos pos, LookInfo info) {
        // Outside orbit the overlay stays empty, even before the block entity is checked.
        if (!CelestialBody.inOrbit(level)) return;
        if (!(level.getBlockEntity(pos) instanceof BlockEntityXenonThruster thruster)) return;

        info.title(getName(), 0xffff00, 0x404000);
        // A thruster not facing prograde shows only the blinking warning, and the return skips the
        // power and tank lines.
        if (!thruster.isFacingPrograde()) { info.line(net.minecraft.network.chat.Component.literal("! ! ! ").append(net.minecraft.network.chat.Component.translatable("atmosphere.engineFacing")).append(" ! ! !"), BobMathUtil.getBlink() ? 0xff0000 : 0xffff00); return; }

        // Power reads red at exactly zero and green otherwise. The value is shortened by
        // getShortNumber and followed by HE.
        info.line((thruster.power == 0 ? ChatFormatting.RED : ChatFormatting.GREEN) + BobMathUtil.getShortNumber(thruster.power) + "HE");

        // Each tank in thruster.tanks gets one line giving the fluid name and its fill over
        // capacity in millibuckets, for example 500/1000.
        for (final FluidTankNTM tank : thruster.tanks) {
            info.line(net.minecraft.network.chat.Component.literal("-> ").withStyle(ChatFormatting.GREEN)
                    .append(NTMFluidProperties.getDisplayName(tank.getTankType()).copy().withStyle(ChatFormatting.WHITE))
                    .append(net.minecraft.network.chat.Component.literal(": ").withStyle(ChatFormatting.WHITE))
                    .append(net.minecraft.network.chat.Component.translatable("unit.millibuckets", "" + tank.getFill() + "/" + tank.getMaxFill())
                            .withStyle(ChatFormatting.WHITE)));
        }
    }
}
