// Stand-in for the base mod's com.hbm.inventory.recipes.SolderingRecipes: only what ralvetix calls.
package com.hbm.inventory.recipes;

import com.hbm.inventory.recipes.ingredient.CountIngredient;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public final class SolderingRecipes {
    private SolderingRecipes() {}

    public static boolean matchesGroup(Container inv, int[] slots, CountIngredient[] group) {
        boolean[] used = new boolean[slots.length];
        for (CountIngredient ing : group) {
            boolean found = false;
            for (int i = 0; i < slots.length && !found; i++)
                if (!used[i] && ing.test(inv.getItem(slots[i]))) used[i] = found = true;
            if (!found) return false;
        }
        for (int i = 0; i < slots.length; i++) {
            ItemStack stack = inv.getItem(slots[i]);
            if (!used[i] && !stack.isEmpty()) return false;
        }
        return true;
    }
}
