// Stand-in for the base mod's com.hbm.entity.mob.EntityDuck: only what ralvetix calls.
package com.hbm.entity.mob;

import com.hbm.backport.compat.PathfinderMobCompat;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntityDuck extends PathfinderMobCompat {
    public EntityDuck(EntityType<? extends EntityDuck> type, Level level) {
        super(type, level);
    }
}
