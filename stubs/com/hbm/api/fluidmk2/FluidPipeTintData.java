// Stand-in for the base mod's com.hbm.api.fluidmk2.FluidPipeTintData: only what ralvetix calls.
package com.hbm.api.fluidmk2;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public final class FluidPipeTintData {
    private FluidPipeTintData() {}

    // Opaque pipe tint of a fluid: white when empty, else a colour fixed by the fluid's id.
    public static int colorFor(Fluid fluid) {
        if (fluid == Fluids.EMPTY) return 0xFFFFFFFF;
        return 0xFF000000 | BuiltInRegistries.FLUID.getKey(fluid).hashCode() & 0xFFFFFF;
    }
}
