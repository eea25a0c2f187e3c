// Stand-in for the base mod's com.hbm.hazard.modifier.HazardModifierRBMKRadiation: only what ralvetix calls.
package com.hbm.hazard.modifier;

import com.hbm.items.ModDataComponents;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public class HazardModifierRBMKRadiation implements IHazardModifier {
    private final double target;
    private final boolean linear;

    public HazardModifierRBMKRadiation(double target, boolean linear) {
        this.target = target;
        this.linear = linear;
    }

    @Override
    public double modify(ItemStack stack, @Nullable LivingEntity holder, double level) {
        double depletion = stack.getOrDefault(ModDataComponents.PELLET_STAGE.get(), 0) % 5 / 4D;
        if (!linear) depletion = depletion * depletion;
        return level + (target - level) * depletion;
    }
}
