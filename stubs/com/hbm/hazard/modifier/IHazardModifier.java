// Stand-in for the base mod's com.hbm.hazard.modifier.IHazardModifier: only what ralvetix calls.
package com.hbm.hazard.modifier;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public interface IHazardModifier {
    double modify(ItemStack stack, @Nullable LivingEntity holder, double level);

    static double evalAllModifiers(ItemStack stack, @Nullable LivingEntity holder, double level, List<IHazardModifier> modifiers) {
        for (IHazardModifier modifier : modifiers) level = modifier.modify(stack, holder, level);
        return level;
    }
}
