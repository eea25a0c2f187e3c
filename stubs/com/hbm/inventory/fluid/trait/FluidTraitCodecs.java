// Stand-in for the base mod's com.hbm.inventory.fluid.trait.FluidTraitCodecs: only what ralvetix calls.
package com.hbm.inventory.fluid.trait;

import com.mojang.serialization.MapCodec;

import java.util.HashMap;
import java.util.Map;

public final class FluidTraitCodecs {
    private static final Map<String, MapCodec<? extends FluidTrait>> CODECS = new HashMap<>();
    private static final Map<String, FluidTrait> FLAGS = new HashMap<>();

    // the base mod's own traits that data may name
    static {
        registerFlag("gaseous", new FluidTraitSimple.FT_Gaseous());
        registerFlag("gaseous_art", new FluidTraitSimple.FT_Gaseous_ART());
        register("heatable", FT_Heatable.CODEC);
    }

    private FluidTraitCodecs() {}

    public static void register(String name, MapCodec<? extends FluidTrait> codec) {
        CODECS.put(name, codec);
    }

    public static void registerFlag(String name, FluidTrait instance) {
        FLAGS.put(name, instance);
    }

    // The trait a data entry names, read through its registered codec (or the flag's instance); null for an unknown name.
    public static <T> @org.jspecify.annotations.Nullable FluidTrait decode(String name, com.mojang.serialization.DynamicOps<T> ops, T value) {
        if (FLAGS.containsKey(name)) return FLAGS.get(name);
        MapCodec<? extends FluidTrait> codec = CODECS.get(name);
        if (codec == null) return null;
        return codec.codec().parse(ops, value).getOrThrow(e -> new IllegalStateException("fluid trait " + name + ": " + e));
    }
}
