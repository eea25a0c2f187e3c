// Stand-in for the base mod's com.hbm.inventory.fluid.trait.FluidTraitCodecs: only what ralvetix calls.
package com.hbm.inventory.fluid.trait;

import com.mojang.serialization.MapCodec;

import java.util.HashMap;
import java.util.Map;

public final class FluidTraitCodecs {
    private static final Map<String, MapCodec<? extends FluidTrait>> CODECS = new HashMap<>();
    private static final Map<String, FluidTrait> FLAGS = new HashMap<>();

    private FluidTraitCodecs() {}

    public static void register(String name, MapCodec<? extends FluidTrait> codec) {
        CODECS.put(name, codec);
    }

    public static void registerFlag(String name, FluidTrait instance) {
        FLAGS.put(name, instance);
    }
}
