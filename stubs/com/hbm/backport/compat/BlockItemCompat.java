// Stand-in for the base mod's com.hbm.backport.compat.BlockItemCompat: only what ralvetix calls.
package com.hbm.backport.compat;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;

public class BlockItemCompat extends BlockItem {
    public BlockItemCompat(Block block, Properties properties) {
        super(block, properties);
    }
}
