// Stand-in for the base mod's com.hbm.inventory.fluid.tank.FluidTankAccess: only what ralvetix calls.
package com.hbm.inventory.fluid.tank;

public interface FluidTankAccess {
    int tankCount();

    FluidTankNTM tank(int index);
}
