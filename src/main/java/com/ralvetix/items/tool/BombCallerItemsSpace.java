/*
 * Registers the single-stack airliner caller item and, when the class is first initialized,
 * inserts it into the consumables creative tab directly after the entry with id
 * bomb_caller_atomic_bomb.
 */
package com.ralvetix.items.tool;

import com.hbm.items.CreativeContents;
import com.hbm.lib.Library;
import com.hbm.registration.Reg;
import com.ralvetix.RalveTix;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class BombCallerItemsSpace {
    public static final Reg.Handle<ItemAirlinerCaller> AIRLINER = RalveTix.REG.item("bomb_caller_airliner",
            ItemAirlinerCaller::new,
            () -> new Item.Properties().stacksTo(1));

    static {
        CreativeContents.insertAfter(CreativeContents.Tab.CONSUMABLES, Library.id("bomb_caller_atomic_bomb"),
                () -> new ItemStack(AIRLINER.get()));
    }

    private BombCallerItemsSpace() {}
}
