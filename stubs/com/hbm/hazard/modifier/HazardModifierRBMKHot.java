// Stand-in for the base mod's com.hbm.hazard.modifier.HazardModifierRBMKHot: only what ralvetix calls.
package com.hbm.hazard.modifier;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public class HazardModifierRBMKHot implements IHazardModifier {
    @Override
    public double modify(ItemStack stack, @Nullable LivingEntity holder, double level) {
        return level;
    }
}
