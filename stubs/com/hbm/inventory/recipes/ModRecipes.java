// Stand-in for the base mod's com.hbm.inventory.recipes.ModRecipes: only what ralvetix calls.
package com.hbm.inventory.recipes;

import com.hbm.inventory.recipes.loader.GenericRecipes;
import com.hbm.platform.NeoForgeServerEvents;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;

public final class ModRecipes {
    private static final List<GenericRecipes<?, ?>> TABLES = new ArrayList<>();

    private static MinecraftServer loadedFor;

    static {
        // when the server starts (its first level loads), each added table reads its data
        NeoForgeServerEvents.onLevelLoad(level -> {
            if (loadedFor == level.getServer()) return;
            loadedFor = level.getServer();
            for (GenericRecipes<?, ?> table : TABLES) table.loadData();
        });
    }

    private ModRecipes() {}

    public static void addon(GenericRecipes<?, ?> table) {
        if (!TABLES.contains(table)) TABLES.add(table);
    }

}
