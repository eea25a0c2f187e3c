// Stand-in for the base mod's com.hbm.backport.compat.MonsterCompat: only what ralvetix calls.
package com.hbm.backport.compat;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

// Routes the monster's damage hook to its ServerLevel overload.
public abstract class MonsterCompat extends Monster {
    protected MonsterCompat(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    @Override
    public final boolean hurt(DamageSource source, float amount) {
        return level() instanceof ServerLevel server ? hurtServer(server, source, amount) : super.hurt(source, amount);
    }

    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return super.hurt(source, amount);
    }
}
