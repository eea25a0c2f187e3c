package com.ralvetix.items;

import com.hbm.items.ModItems;
import com.hbm.items.special.ItemSpawnEgg;
import com.hbm.registration.Reg;
import com.ralvetix.entity.MobEntitiesSpace;
import com.ralvetix.entity.MobsSpace;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Tab placement for items in vanilla creative tabs, given as data.
 */
public final class VanillaCreativeSpace {

    /** Insert {@code stacks} into {@code tab} immediately before {@code before}. */
    public record Insertion(ResourceKey<CreativeModeTab> tab, Item before, List<ItemStack> stacks) {}

    private VanillaCreativeSpace() {}

    public static List<Insertion> insertions() {
        // Eggs are picked by position, so this needs at least nine entries in
        // MobEntitiesSpace.EGGS, and reordering that list moves eggs between anchors.
        List<Reg.Handle<ItemSpawnEgg>> eggs = MobEntitiesSpace.EGGS;
        // Every anchor is resolved when this method runs, so it must be called after the host's
        // items are registered, or anchor throws.
        return List.of(
                // combat tab: the butter sword goes before the schrabidium sword
                new Insertion(CreativeModeTabs.COMBAT, ModItems.SCHRABIDIUM_SWORD.get(),
                        List.of(new ItemStack(FoodItemsSpace.BUTTER_SWORD.get()))),
                // spawn-egg tab, before the given host egg entries
                new Insertion(CreativeModeTabs.SPAWN_EGGS, anchor("entity_mob_nuclear_creeper_spawn_egg"),
                        List.of(new ItemStack(MobsSpace.SIEGE_UFO_EGG.get()),
                                new ItemStack(eggs.get(0).get()), new ItemStack(eggs.get(1).get()),
                                new ItemStack(MobsSpace.BF_ANGEL_EGG.get()))),
                new Insertion(CreativeModeTabs.SPAWN_EGGS, anchor("entity_mob_hunter_chopper_spawn_egg"),
                        List.of(new ItemStack(eggs.get(2).get()))),
                new Insertion(CreativeModeTabs.SPAWN_EGGS, anchor("entity_fbi_spawn_egg"),
                        List.of(new ItemStack(eggs.get(3).get()), new ItemStack(eggs.get(4).get()),
                                new ItemStack(eggs.get(5).get()), new ItemStack(eggs.get(6).get()),
                                new ItemStack(eggs.get(7).get()), new ItemStack(eggs.get(8).get()),
                                new ItemStack(MobsSpace.SIEGE_CRAFT_EGG.get()))));
    }

    /** Resolve an item in the hbm namespace as the insertion anchor (throws if absent). */
    private static Item anchor(String path) {
        // Throws NoSuchElementException if the host no longer registers the named item.
        return BuiltInRegistries.ITEM.getOptional(ResourceLocation.fromNamespaceAndPath("hbm", path)).orElseThrow();
    }
}
