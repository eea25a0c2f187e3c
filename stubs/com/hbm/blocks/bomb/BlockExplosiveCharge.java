// Stand-in for the base mod's com.hbm.blocks.bomb.BlockExplosiveCharge: only what ralvetix calls.
package com.hbm.blocks.bomb;

import com.hbm.backport.compat.BlockCompat;
import com.hbm.interfaces.IBomb;

import net.minecraft.world.level.block.state.BlockBehaviour;

public abstract class BlockExplosiveCharge extends BlockCompat implements IBomb {
    protected BlockExplosiveCharge(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
