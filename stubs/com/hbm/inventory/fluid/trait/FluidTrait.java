// Stand-in for the base mod's com.hbm.inventory.fluid.trait.FluidTrait: only what ralvetix calls.
package com.hbm.inventory.fluid.trait;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;

public abstract class FluidTrait {
    private static final Map<String, Class<? extends FluidTrait>> TRAITS = new HashMap<>();
    private static final List<String> ORDER = new ArrayList<>();

    public static void registerTrait(String name, Class<? extends FluidTrait> type, String after) {
        TRAITS.put(name, type);
        ORDER.remove(name);
        int at = ORDER.indexOf(after);
        if (at < 0) ORDER.add(name);
        else ORDER.add(at + 1, name);
    }

    public void addInfo(List<Component> info) {}

    public enum FluidReleaseType {
        VOID,
        BURN,
        SPILL
    }
}
