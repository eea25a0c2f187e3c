// Stand-in for the base mod's com.hbm.entity.mob.EntityGhost: only what ralvetix calls.
package com.hbm.entity.mob;

import com.hbm.backport.compat.PathfinderMobCompat;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;

public class EntityGhost extends PathfinderMobCompat {
    public EntityGhost(EntityType<? extends EntityGhost> type, Level level) {
        super(type, level);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(1, new RandomStrollGoal(this, 0.6D));
    }
}
