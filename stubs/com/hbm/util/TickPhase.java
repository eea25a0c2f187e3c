// Stand-in for the base mod's com.hbm.util.TickPhase: only what ralvetix calls.
package com.hbm.util;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;

// Spreads periodic work: each owner runs on its own phase of the interval.
public final class TickPhase {
    private TickPhase() {}

    public static boolean every(BlockEntity be, int interval) {
        return be.getLevel() != null && Math.floorMod(be.getLevel().getGameTime() + be.getBlockPos().hashCode(), interval) == 0;
    }

    public static boolean every(Entity entity, int interval) {
        return Math.floorMod(entity.tickCount + entity.getId(), interval) == 0;
    }
}
