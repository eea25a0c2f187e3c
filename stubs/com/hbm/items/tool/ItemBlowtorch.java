// Stand-in for the base mod's com.hbm.items.tool.ItemBlowtorch: only what ralvetix calls.
package com.hbm.items.tool;

import net.minecraft.world.item.Item;

public class ItemBlowtorch extends Item {
    public ItemBlowtorch(Item.Properties properties) {
        super(properties);
    }
}
