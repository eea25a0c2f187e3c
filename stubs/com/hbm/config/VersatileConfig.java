// Stand-in for the base mod's com.hbm.config.VersatileConfig: only what ralvetix calls.
package com.hbm.config;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;

public final class VersatileConfig {
    // game time at which each entity's potion sickness ends
    private static final Map<LivingEntity, Long> SICK_UNTIL = new WeakHashMap<>();

    private VersatileConfig() {}

    public static void applyPotionSickness(LivingEntity entity, int seconds) {
        SICK_UNTIL.put(entity, entity.level().getGameTime() + seconds * 20L);
    }

    public static boolean hasPotionSickness(LivingEntity entity) {
        Long until = SICK_UNTIL.get(entity);
        return until != null && entity.level().getGameTime() < until;
    }
}
