// Stand-in for the base mod's com.hbm.backport.item.food.effects.ApplyStatusEffectsConsumeEffect: only what ralvetix calls.
package com.hbm.backport.item.food.effects;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

// Gives the effect with the given probability when the item is consumed.
public record ApplyStatusEffectsConsumeEffect(MobEffectInstance effect, float probability) implements ConsumeEffect {
    @Override
    public boolean apply(Level level, ItemStack stack, LivingEntity entity) {
        if (level.getRandom().nextFloat() >= probability) return false;
        return entity.addEffect(new MobEffectInstance(effect));
    }
}
