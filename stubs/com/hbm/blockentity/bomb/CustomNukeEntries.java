// Stand-in for the base mod's com.hbm.blockentity.bomb.CustomNukeEntries: only what ralvetix calls.
package com.hbm.blockentity.bomb;

import com.hbm.handler.AddonHook;
import com.hbm.items.ModItems;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.world.item.Item;

public final class CustomNukeEntries {
    public static final AddonHook<Consumer<Map<Item, Entry>>> EDITS = new AddonHook<>();

    private CustomNukeEntries() {}

    public static Map<Item, Entry> table() {
        Map<Item, Entry> table = new HashMap<>();
        table.put(ModItems.EGG_BALEFIRE_SHARD.get(), new Entry(Stage.BALE, 15.0F, false));
        table.put(ModItems.EGG_BALEFIRE.get(), new Entry(Stage.BALE, 150.0F, false));
        for (Consumer<Map<Item, Entry>> edit : EDITS.installed()) edit.accept(table);
        return table;
    }

    public enum Stage {
        TNT,
        NUKE,
        HYDRO,
        BALE,
        DIRTY,
        SCHRAB,
        SOL,
        EUPH,
        AMAT
    }

    public record Entry(Stage stage, float value, boolean multiply) {}
}
