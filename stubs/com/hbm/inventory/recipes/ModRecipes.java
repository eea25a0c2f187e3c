// Stand-in for the base mod's com.hbm.inventory.recipes.ModRecipes: only what ralvetix calls.
package com.hbm.inventory.recipes;

import com.hbm.inventory.recipes.loader.GenericRecipes;

import java.util.ArrayList;
import java.util.List;

public final class ModRecipes {
    private static final List<GenericRecipes<?, ?>> TABLES = new ArrayList<>();

    private ModRecipes() {}

    public static void addon(GenericRecipes<?, ?> table) {
        if (!TABLES.contains(table)) TABLES.add(table);
    }

}
