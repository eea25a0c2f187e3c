// Stand-in for the base mod's com.hbm.items.armor.ItemModLens: only what ralvetix calls.
package com.hbm.items.armor;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class ItemModLens extends ItemArmorMod {
    private static final List<Target> TARGETS = new ArrayList<>();
    private static final List<Supplier<? extends Block>[]> ALIASES = new ArrayList<>();

    public ItemModLens(Item.Properties properties) {
        super(properties, 0, true, false, false, false);
    }

    public static void addTarget(Supplier<? extends Block> block, int range, Component marker, int color) {
        TARGETS.add(new Target(block, range, marker, color));
    }

    @SuppressWarnings("unchecked")
    public static void alias(Supplier<? extends Block> block, Supplier<? extends Block> original) {
        ALIASES.add(new Supplier[] {block, original});
    }

    public record Target(Supplier<? extends Block> block, int range, Component marker, int color) {}
}
