// Stand-in for the base mod's com.hbm.inventory.fluid.NTMFluidProperties: only what ralvetix calls.
package com.hbm.inventory.fluid;

import com.hbm.inventory.fluid.trait.FluidTrait;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.material.Fluid;

import org.jspecify.annotations.Nullable;

public final class NTMFluidProperties {
    private static final Map<Fluid, List<FluidTrait>> TRAITS = new IdentityHashMap<>();

    private NTMFluidProperties() {}

    static void addTrait(Fluid fluid, FluidTrait trait) {
        TRAITS.computeIfAbsent(fluid, f -> new ArrayList<>()).add(trait);
    }

    public static boolean hasTrait(@Nullable Fluid fluid, Class<? extends FluidTrait> type) {
        return getTrait(fluid, type) != null;
    }

    public static <T extends FluidTrait> @Nullable T getTrait(@Nullable Fluid fluid, Class<T> type) {
        if (fluid == null) return null;
        for (FluidTrait trait : TRAITS.getOrDefault(fluid, List.of()))
            if (type.isInstance(trait)) return type.cast(trait);
        return null;
    }

    public static Component getDisplayName(@Nullable Fluid fluid) {
        return Component.translatable("hbmfluid." + NTMFluids.legacyName(fluid).toLowerCase(Locale.ROOT));
    }

    public static String clientName(@Nullable Fluid fluid) {
        return getDisplayName(fluid).getString();
    }
}
