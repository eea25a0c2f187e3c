// Stand-in for the base mod's com.hbm.items.block.ItemBlockTrinket: only what ralvetix calls.
package com.hbm.items.block;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class ItemBlockTrinket<T> extends BlockItem {
    public final T type;

    public ItemBlockTrinket(Block block, Item.Properties properties, T type) {
        super(block, properties);
        this.type = type;
    }
}
