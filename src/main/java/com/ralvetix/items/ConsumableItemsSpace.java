/*
 * Registers a butter item with default properties and places it after the base mod's pancake in
 * the CONSUMABLES tab. FoodItemsSpace later uses this butter as an anchor.
 */
package com.ralvetix.items;

import com.hbm.items.CreativeContents;
import com.hbm.lib.Library;
import com.hbm.registration.Reg;
import com.ralvetix.RalveTix;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Food items with their creative placement. */
public final class ConsumableItemsSpace {

    private ConsumableItemsSpace() {}

    // ---- Foods ----

    public static final Reg.Handle<Item> BUTTER = RalveTix.REG.item("butter", Item::new, Item.Properties::new);

    // Creative content

    static {
        // The supplier waits to resolve the handle until the tab builds its stack.
        CreativeContents.insertAfter(CreativeContents.Tab.CONSUMABLES, Library.id("pancake"),
                () -> new ItemStack(BUTTER.get()));
    }
}
