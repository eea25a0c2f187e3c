// Stand-in for the base mod's com.hbm.items.CreativeContents: only what ralvetix calls.
package com.hbm.items;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class CreativeContents {
    private static final Map<Tab, List<Edit>> EDITS = new EnumMap<>(Tab.class);

    private CreativeContents() {}

    public static void insertAfter(Tab tab, ResourceLocation anchor, Supplier<ItemStack> stack) {
        EDITS.computeIfAbsent(tab, t -> new ArrayList<>()).add(new Edit(anchor, stack, 1));
    }

    public static void insertBefore(Tab tab, ResourceLocation anchor, Supplier<ItemStack> stack) {
        EDITS.computeIfAbsent(tab, t -> new ArrayList<>()).add(new Edit(anchor, stack, 0));
    }

    public static void remove(Tab tab, ResourceLocation id) {
        EDITS.computeIfAbsent(tab, t -> new ArrayList<>()).add(new Edit(id, null, -1));
    }

    private record Edit(ResourceLocation anchor, Supplier<ItemStack> stack, int offset) {}

    public enum Tab {
        PARTS,
        CONTROL,
        TEMPLATES,
        BLOCKS,
        MACHINES,
        NUKES,
        MISSILES,
        CONSUMABLES
    }
}
