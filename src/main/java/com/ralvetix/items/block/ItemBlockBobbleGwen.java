package com.ralvetix.items.block;

import com.hbm.items.block.ItemBlockTrinket;
import com.ralvetix.blocks.generic.BobbleTypeSpace;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * Gwen's bobblehead item: the trinket item of the GWEN type, which places the bobblehead block.
 */
public class ItemBlockBobbleGwen extends ItemBlockTrinket<BobbleTypeSpace> {

    /**
     * The trinket type is fixed to GWEN. The block passed in is the one placed.
     */
    public ItemBlockBobbleGwen(Block block, Item.Properties properties) {
        super(block, properties, BobbleTypeSpace.GWEN);
    }
}
