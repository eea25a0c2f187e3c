/*
 * Defines a larger orbital thruster multiblock that takes HE power (with FE also declared) and
 * fluid. Its power and fluid faces are exposed only while the level is in orbit. The feed port
 * sits nine blocks to the side of the core. visitCells adds the two cells on either side of the
 * feed, and visitPassiveCells registers the feed and both of those cells. The look overlay follows
 * the same orbit and prograde gates as the smaller thruster. It then shows the stored power and
 * the tanks, and labels the feed cell as plasma and its two neighbours as power.
 */
package com.ralvetix.blocks.machine;

import com.hbm.blocks.ITickingBlock;
import com.hbm.capability.ICapabilityBlock;
import com.hbm.capability.MachineCaps;
import com.hbm.interfaces.ILookOverlay;
import com.hbm.inventory.fluid.NTMFluidProperties;
import com.hbm.inventory.fluid.tank.FluidTankNTM;
import com.hbm.util.BobMathUtil;
import com.ralvetix.blockentity.machine.BlockEntityMachineHTRF4;
import com.ralvetix.blocks.StationBlockEntitiesSpace;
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

public class MachineHTRF4 extends SpaceMultiblockCore implements ITickingBlock, ICapabilityBlock, ILookOverlay {

    private static final int[] DIMENSIONS = new int[] {2, 2, 2, 2, 11, 9};

    public MachineHTRF4(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public int[] getDimensions() {
        return DIMENSIONS;
    }

    @Override
    public int getOffset() {
        return 11;
    }

    @Override
    public int getHeightOffset() {
        return 2;
    }

    @Override
    public Direction getDirModified(Direction dir) {
        return dir.getCounterClockWise();
    }

    // Position of the plasma feed port cell.
    private static BlockPos feedCell(BlockPos core, Direction coreFacing) {
        // This is the core facing turned counter-clockwise, nine blocks out from the core.
        return core.relative(coreFacing.getClockWise().getOpposite(), 9);
    }

    @Override
    protected void visitCells(BlockPos core, Direction facing, SpaceMultiblockCore.CellVisitor visitor) {
        super.visitCells(core, facing, visitor);
        BlockPos feed = feedCell(core, facing);
        // The feed cell itself is not added as a cell here. Only its two neighbours, one step
        // forward and one step back along the core facing, are added, each with mask 32 and 1 as
        // the extra argument.
        visitor.cell(feed.relative(facing), 32, 1);
        visitor.cell(feed.relative(facing.getOpposite()), 32, 1);
    }

    @Override
    protected void visitPassiveCells(BlockPos core, Direction facing, SpaceMultiblockCore.PassiveCellVisitor visitor) {
        BlockPos feed = feedCell(core, facing);
        // All three port positions are registered as passive with mask 63 and the same value 3.
        int n = 3;
        visitor.passiveCell(feed, 63, n);
        visitor.passiveCell(feed.relative(facing), 63, n);
        visitor.passiveCell(feed.relative(facing.getOpposite()), 63, n);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BlockEntityMachineHTRF4(pos, state);
    }

    /**
     * Power and fluid input faces are only exposed while the engine is in orbit.
     */
    @Override
    public MachineCaps caps() {
        return MachineCaps.of(StationBlockEntitiesSpace.HTRF4)
                .powerIn()
                .fluidIn()
                .fe()
                .faces(BlockEntityMachineHTRF4.class, (be, side) -> CelestialBody.inOrbit(be.getLevel()))
                .fluidFaces(BlockEntityMachineHTRF4.class, (be, face) -> CelestialBody.inOrbit(be.getLevel()));
    }

    @Override
    public void buildLookOverlay(Level level, BlockPos pos, LookInfo info) {
        // As in the other thrusters, nothing at all is shown outside orbit or when the core's
        // block entity is missing or of another type.
        if (!CelestialBody.inOrbit(level)) return;
        if (!(level.getBlockEntity(pos) instanceof BlockEntityMachineHTRF4 thruster)) return;

        info.title(getName(), 0xFFFF00, 0x404040);
        if (!thruster.isFacingPrograde()) {
            info.line(Component.literal("! ! ! ")
                            .append(Component.translatable("atmosphere.engineFacing"))
                            .append(" ! ! !"),
                    BobMathUtil.getBlink() ? 0xFF0000 : 0xFFFF00);
            return;
        }

        // Stored power is shortened by getShortNumber. It is coloured red only when exactly zero
        // and green otherwise.
        info.line((thruster.power==0?ChatFormatting.RED:ChatFormatting.GREEN)+BobMathUtil.getShortNumber(thruster.power)+"HE");

        for (FluidTankNTM tank : thruster.tanks) {
            info.line(Component.literal("-> ").withStyle(ChatFormatting.GREEN)
                    .append(NTMFluidProperties.getDisplayName(tank.getTankType()).copy().withStyle(ChatFormatting.WHITE))
                    .append(Component.literal(": ").withStyle(ChatFormatting.WHITE))
                    .append(Component.translatable("unit.millibuckets", (tank.getFill() + "/" + tank.getMaxFill())).withStyle(ChatFormatting.WHITE)));
        }

        Direction facing = coreFacing(level.getBlockState(pos));
        BlockPos feed = feedCell(pos, facing);
        BlockPos hit = info.getHitPos();
        // The feed cell gets the plasma hint. The cells one step forward or back along the facing,
        // which are the two extra cells from visitCells, get the power hint instead.
        if (feed.equals(hit)) {
            info.line(Component.translatable("overlay.ralvetix.htrf4.plasma"));
        } else if (feed.relative(facing).equals(hit) || feed.relative(facing.getOpposite()).equals(hit)){
            info.line(Component.translatable("overlay.ralvetix.htrf4.power"));
        }
    }

}
