/*
 * Registers one plain item, divine_shard, with default properties and no creative tab placement.
 */
package com.ralvetix.items;

import com.hbm.registration.Reg;
import com.ralvetix.RalveTix;

import net.minecraft.world.item.Item;

public final class HiddenItemsSpace {
    public static final Reg.Handle<Item> DIVINE_SHARD = RalveTix.REG.item("divine_shard", Item::new, Item.Properties::new);

    private HiddenItemsSpace() { }
}
