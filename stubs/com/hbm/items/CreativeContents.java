// Stand-in for the base mod's com.hbm.items.CreativeContents: only what ralvetix calls.
package com.hbm.items;

import com.hbm.inventory.material.MaterialShapes;
import com.hbm.inventory.material.Mats;
import com.hbm.inventory.material.NTMMaterial;
import com.hbm.items.special.MaterialShapeItem;
import com.hbm.lib.Library;
import com.hbm.registration.Reg;
import com.hbm.registration.RegistryHandle;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

// The base mod's creative tabs: its own entries, with the addons' edits applied in the order they were made.
public final class CreativeContents {
    private static final Map<Tab, List<Edit>> EDITS = new EnumMap<>(Tab.class);
    private static final Map<Tab, Reg.Handle<CreativeModeTab>> TABS = new EnumMap<>(Tab.class);

    static {
        for (Tab tab : Tab.values())
            TABS.put(tab, new Reg.Handle<>(Registries.CREATIVE_MODE_TAB, Library.id(tab.name().toLowerCase(Locale.ROOT)), CreativeModeTab::new));
    }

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

    // Fills the base mod's tab the event builds. The parts tab lists the base mod's material items and bedrock ores; an
    // entry is listed once, and one whose anchor the tab does not list goes at the end.
    public static void fill(BuildCreativeModeTabContentsEvent event) {
        for (Tab tab : Tab.values()) {
            if (!TABS.get(tab).id().equals(event.getTabKey().location())) continue;
            List<ItemStack> entries = new ArrayList<>();
            if (tab == Tab.PARTS) {
                for (MaterialShapes shape : MaterialShapes.allShapes)
                    for (NTMMaterial material : Mats.orderedList) {
                        RegistryHandle<MaterialShapeItem> item = MaterialShapeRoster.find(shape, material);
                        if (item != null && item.id().getNamespace().equals("hbm")) entries.add(new ItemStack(item.get()));
                    }
                entries.add(new ItemStack(ModItems.BEDROCK_ORE_BASE.get()));
                entries.add(new ItemStack(ModItems.BEDROCK_ORE_NEW.get()));
            }
            for (Edit edit : EDITS.getOrDefault(tab, List.of())) {
                int at = 0;
                while (at < entries.size() && !BuiltInRegistries.ITEM.getKey(entries.get(at).getItem()).equals(edit.anchor)) at++;
                if (edit.stack == null) {
                    if (at < entries.size()) entries.remove(at);
                    continue;
                }
                ItemStack stack = edit.stack.get();
                if (entries.stream().noneMatch(e -> ItemStack.isSameItemSameComponents(e, stack)))
                    entries.add(at < entries.size() ? at + edit.offset : entries.size(), stack);
            }
            entries.forEach(event::accept);
        }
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
