// Stand-in for the base mod's com.hbm.backport.compat.MobEffectCompat: only what ralvetix calls.
package com.hbm.backport.compat;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

// Routes the effect tick to its ServerLevel overload; client ticks keep the effect.
public class MobEffectCompat extends MobEffect {
    protected MobEffectCompat(MobEffectCategory category, int color) {
        super(category, color);
    }

    @Override
    public final boolean applyEffectTick(LivingEntity entity, int amplifier) {
        return !(entity.level() instanceof ServerLevel server) || applyEffectTick(server, entity, amplifier);
    }

    public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) {
        return super.applyEffectTick(entity, amplifier);
    }
}
