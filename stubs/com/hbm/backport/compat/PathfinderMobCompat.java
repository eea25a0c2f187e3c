// Stand-in for the base mod's com.hbm.backport.compat.PathfinderMobCompat: only what ralvetix calls.
package com.hbm.backport.compat;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public abstract class PathfinderMobCompat extends PathfinderMob {
    protected PathfinderMobCompat(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }
}
