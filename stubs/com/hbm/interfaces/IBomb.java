// Stand-in for the base mod's com.hbm.interfaces.IBomb: only what ralvetix calls.
package com.hbm.interfaces;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public interface IBomb {
    BombReturnCode explode(Level level, BlockPos pos, Entity detonator);

    enum BombReturnCode {
        UNDEFINED,
        DETONATED,
        ERROR_MISSING_COMPONENT,
        ERROR_TNT_DISABLED
    }
}
