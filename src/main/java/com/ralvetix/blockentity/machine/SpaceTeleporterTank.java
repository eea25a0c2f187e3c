/*
 * Lets other code reach an implementer's FluidTankNTM through one accessor.
 */
package com.ralvetix.blockentity.machine;

import com.hbm.inventory.fluid.tank.FluidTankNTM;

public interface SpaceTeleporterTank {
    FluidTankNTM ralvetix$tank();
}
