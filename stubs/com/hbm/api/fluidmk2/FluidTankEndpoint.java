// Stand-in for the base mod's com.hbm.api.fluidmk2.FluidTankEndpoint: only what ralvetix calls.
package com.hbm.api.fluidmk2;

import com.hbm.inventory.fluid.tank.FluidTankNTM;

import net.minecraft.world.level.material.Fluid;

// A machine that takes fluid into its receiving tanks and gives it from its sending tanks.
public interface FluidTankEndpoint {
    FluidTankNTM[] NONE = new FluidTankNTM[0];

    default FluidTankNTM[] getSendingTanks() {
        return NONE;
    }

    default FluidTankNTM[] getReceivingTanks() {
        return NONE;
    }

    // Fills the receiving tanks holding this fluid at no more than their pressure; returns the amount refused.
    default long transferFluid(Fluid type, int pressure, long amount) {
        for (FluidTankNTM tank : getReceivingTanks()) {
            if (amount <= 0) break;
            if (tank.getTankType() != type || tank.getPressure() != pressure) continue;
            long taken = Math.min(amount, tank.getMaxFill() - tank.getFill());
            if (taken <= 0) continue;
            tank.setFill(tank.getFill() + taken);
            amount -= taken;
        }
        return amount;
    }
}
