// Stand-in for the base mod's com.hbm.blocks.machine.BlockRefueler: only what ralvetix calls.
package com.hbm.blocks.machine;

import com.hbm.backport.compat.BlockCompat;

import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

public abstract class BlockRefueler extends BlockCompat implements EntityBlock {
    protected BlockRefueler(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
