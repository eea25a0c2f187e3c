// Stand-in for the base mod's com.hbm.inventory.recipes.SILEXRecipes: only what ralvetix calls.
package com.hbm.inventory.recipes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;

public final class SILEXRecipes {
    private static final List<TinyWaste> TINY_WASTE = new ArrayList<>();

    private SILEXRecipes() {}

    public static void addonTinyWaste(TinyWaste[] pairs) {
        Collections.addAll(TINY_WASTE, pairs);
    }

    // The full waste a tiny waste item pairs with (SILEX treats the tiny one as a tenth of it); null if none.
    public static Item tinyWasteOf(Item tiny) {
        for (TinyWaste pair : TINY_WASTE) if (pair.tiny().get() == tiny) return pair.full().get();
        return null;
    }

    public record TinyWaste(Supplier<? extends Item> tiny, Supplier<? extends Item> full) {}
}
