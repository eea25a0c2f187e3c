// Stand-in for the base mod's com.hbm.backport.compat.FallingBlockCompat: only what ralvetix calls.
package com.hbm.backport.compat;

import net.minecraft.world.level.block.FallingBlock;

public abstract class FallingBlockCompat extends FallingBlock {
    protected FallingBlockCompat(Properties properties) {
        super(properties);
    }
}
