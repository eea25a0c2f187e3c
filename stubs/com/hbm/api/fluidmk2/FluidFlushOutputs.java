// Stand-in for the base mod's com.hbm.api.fluidmk2.FluidFlushOutputs: only what ralvetix calls.
package com.hbm.api.fluidmk2;

import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.inventory.fluid.tank.FluidTankNTM;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;

// Pushes a machine's sending tanks into the fluid endpoints next to it, and next to its fluid ports when it is a
// multiblock (whose own cells stand around its core).
public final class FluidFlushOutputs {
    public <T extends BlockEntity & FluidTankEndpoint> void provide(ServerLevel level, T machine) {
        for (Direction dir : Direction.values()) push(level, machine, machine.getBlockPos().relative(dir));
        if (machine.getBlockState().getBlock() instanceof BlockMultiblockCore core)
            core.visitFluidPorts(level, machine.getBlockPos(), (cell, side) -> push(level, machine, cell.relative(side)));
    }

    private static <T extends BlockEntity & FluidTankEndpoint> void push(ServerLevel level, T machine, BlockPos pos) {
        if (!(level.getBlockEntity(pos) instanceof FluidTankEndpoint target) || target == machine) return;
        for (FluidTankNTM tank : machine.getSendingTanks()) {
            if (tank.getFill() <= 0 || tank.getTankType() == null) continue;
            long refused = target.transferFluid(tank.getTankType(), tank.getPressure(), tank.getFill());
            if (refused != tank.getFill()) {
                tank.setFill(refused);
                machine.setChanged();
            }
        }
    }
}
