// Stand-in for the base mod's com.hbm.api.fluidmk2.FluidFlushOutputs: only what ralvetix calls.
package com.hbm.api.fluidmk2;

import com.hbm.inventory.fluid.tank.FluidTankNTM;

import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;

// Pushes a machine's sending tanks into the fluid endpoints next to it.
public final class FluidFlushOutputs {
    public <T extends BlockEntity & FluidTankEndpoint> void provide(ServerLevel level, T machine) {
        for (Direction dir : Direction.values()) {
            if (!(level.getBlockEntity(machine.getBlockPos().relative(dir)) instanceof FluidTankEndpoint target)
                    || target == machine) continue;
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
}
