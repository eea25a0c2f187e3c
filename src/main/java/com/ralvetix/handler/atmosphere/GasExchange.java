package com.ralvetix.handler.atmosphere;

import com.hbm.inventory.fluid.NTMFluids;
import com.ralvetix.dim.CelestialBody;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.material.Fluid;

import org.jspecify.annotations.Nullable;

/**
 * Moves gas between machines and the atmosphere of the level's body. Orbit has no atmosphere of
 * its own: there a release is lost and a capture finds nothing.
 */
public final class GasExchange {

    private GasExchange() {}

    /** Releases {@code mB} of a gas into the body's atmosphere, creating one if the body has none. */
    public static void release(ServerLevel level, @Nullable Fluid fluid, double mB) {
        // Null, NONE, and amounts that are zero, negative or NaN are ignored. The !(mB > 0) form
        // rejects NaN as well.
        if (fluid == null || fluid == NTMFluids.NONE || !(mB > 0)) return;
        CelestialBody.emitGas(level, fluid, mB);
    }

    /** Takes {@code mB} of a gas out of the body's atmosphere; false, and nothing taken, when there is too little. */
    public static boolean capture(ServerLevel level, @Nullable Fluid fluid, double mB) {
        // The same inputs return false without touching the atmosphere.
        if (fluid == null || fluid == NTMFluids.NONE || !(mB > 0)) return false;
        return CelestialBody.consumeGas(level, fluid, mB);
    }
}
