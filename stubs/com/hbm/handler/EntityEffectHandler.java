// Stand-in for the base mod's com.hbm.handler.EntityEffectHandler: only what ralvetix calls.
package com.hbm.handler;

import com.hbm.extprop.HbmLivingProps;
import com.hbm.util.ContaminationUtil;
import net.minecraft.world.entity.LivingEntity;

public final class EntityEffectHandler {
    private EntityEffectHandler() {}

    // The ambient dose rate, per second, is taken in one twentieth each tick; the immune take none.
    public static void handleRadiation(LivingEntity entity) {
        if (entity.level().isClientSide() || ContaminationUtil.isRadImmune(entity)) return;
        double env = HbmLivingProps.getRadEnv(entity);
        if (env > 0) HbmLivingProps.incrementRadiation(entity, env / 20D * ContaminationUtil.calculateRadiationMod(entity));
    }
}
