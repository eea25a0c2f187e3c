// Stand-in for the base mod's com.hbm.items.block.ItemBlockPlushie: only what ralvetix calls.
package com.hbm.items.block;

import com.hbm.blocks.generic.BlockPlushie;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class ItemBlockPlushie extends BlockItem {
    public final BlockPlushie.Plushie type;

    public ItemBlockPlushie(Block block, Item.Properties properties, BlockPlushie.Plushie type) {
        super(block, properties);
        this.type = type;
    }
}
