// Stand-in for the base mod's com.hbm.backport.compat.BushBlockCompat: only what ralvetix calls.
package com.hbm.backport.compat;

import net.minecraft.world.level.block.BushBlock;

public abstract class BushBlockCompat extends BushBlock {
    protected BushBlockCompat(Properties properties) {
        super(properties);
    }
}
