// Stand-in for the base mod's com.hbm.hazard.helper.HazardHelper: only what ralvetix calls.
package com.hbm.hazard.helper;

import com.hbm.items.ModItems;

import net.minecraft.world.entity.LivingEntity;

public final class HazardHelper {
    private HazardHelper() {}

    public static boolean isHoldingReacher(LivingEntity entity) {
        return entity.getMainHandItem().is(ModItems.REACHER.get()) || entity.getOffhandItem().is(ModItems.REACHER.get());
    }
}
