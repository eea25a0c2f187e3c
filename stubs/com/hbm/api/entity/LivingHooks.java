// Stand-in for the base mod's com.hbm.api.entity.LivingHooks: only what ralvetix calls.
package com.hbm.api.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.world.entity.LivingEntity;

// Hooks run on every living entity tick; the living entity calls tick(this) from its own tick.
public final class LivingHooks {
    private static final List<Consumer<LivingEntity>> TICK = new ArrayList<>();

    private LivingHooks() {}

    public static void onTick(Consumer<LivingEntity> hook) {
        TICK.add(hook);
    }

    public static void tick(LivingEntity entity) {
        for (Consumer<LivingEntity> hook : TICK) hook.accept(entity);
    }
}
