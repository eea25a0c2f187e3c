/*
 * Registers the single-stack time wand and, when the class is first initialized, inserts it into
 * the consumables creative tab directly before the entry with id structure_custommachine.
 */
package com.ralvetix.items.tool;

import com.hbm.items.CreativeContents;
import com.hbm.lib.Library;
import com.hbm.registration.Reg;
import com.ralvetix.RalveTix;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class WandTimeItemsSpace {
    public static final Reg.Handle<ItemWandTimeSpace> WAND_TIME = RalveTix.REG.item("wand_time",
            ItemWandTimeSpace::new,
            () -> new Item.Properties().stacksTo(1));

    static {
        CreativeContents.insertBefore(CreativeContents.Tab.CONSUMABLES, Library.id("structure_custommachine"),
                () -> new ItemStack(WAND_TIME.get()));
    }

    private WandTimeItemsSpace() {}
}
