// Stand-in for the base mod's com.hbm.inventory.fluid.trait.FT_Polluting: only what ralvetix calls.
package com.hbm.inventory.fluid.trait;

import com.hbm.inventory.fluid.tank.FluidTankNTM;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class FT_Polluting extends FluidTrait {
    public void onFluidRelease(Level level, BlockPos pos, FluidTankNTM tank, int amount, FluidReleaseType type) {}
}
