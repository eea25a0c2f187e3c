// Stand-in for the base mod's com.hbm.backport.compat.MobCompat: only what ralvetix calls.
package com.hbm.backport.compat;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

// Routes the mob's damage and AI hooks to their ServerLevel overloads.
public abstract class MobCompat extends Mob {
    protected MobCompat(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    @Override
    public final boolean hurt(DamageSource source, float amount) {
        return level() instanceof ServerLevel server ? hurtServer(server, source, amount) : super.hurt(source, amount);
    }

    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return super.hurt(source, amount);
    }

    @Override
    protected final void customServerAiStep() {
        customServerAiStep((ServerLevel) level());
    }

    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep();
    }
}
