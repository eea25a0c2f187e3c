// Stand-in for the base mod's com.hbm.items.ItemExpensive: only what ralvetix calls.
package com.hbm.items;

import net.minecraft.world.item.Item;

public class ItemExpensive extends Item {
    public ItemExpensive(Item.Properties properties) {
        super(properties);
    }
}
