// Stand-in for the base mod's com.hbm.entity.mob.EntityQuackos: only what ralvetix calls.
package com.hbm.entity.mob;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.entity.Entity;

public class EntityQuackos extends EntityDuck {
    public EntityQuackos(EntityType<? extends EntityQuackos> type, Level level) {
        super(type, level);
    }

    // Quackos cannot be killed; it leaves the world only in other ways.
    @Override
    public void remove(Entity.RemovalReason reason) {
        if (reason != Entity.RemovalReason.KILLED) super.remove(reason);
    }

    // It never takes fall damage either.
    @Override
    public void aiStep() {
        super.aiStep();
        fallDistance = 0.0F;
    }
}
