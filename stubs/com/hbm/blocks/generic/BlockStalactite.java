// Stand-in for the base mod's com.hbm.blocks.generic.BlockStalactite: only what ralvetix calls.
package com.hbm.blocks.generic;

import com.hbm.backport.compat.BlockCompat;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class BlockStalactite extends BlockCompat {
    public BlockStalactite(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
