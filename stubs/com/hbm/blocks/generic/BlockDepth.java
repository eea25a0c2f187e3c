// Stand-in for the base mod's com.hbm.blocks.generic.BlockDepth: only what ralvetix calls.
package com.hbm.blocks.generic;

import com.hbm.backport.compat.BlockCompat;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class BlockDepth extends BlockCompat {
    public BlockDepth(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
