// Stand-in for the base mod's com.hbm.backport.item.food.effects.ConsumeEffect: only what ralvetix calls.
package com.hbm.backport.item.food.effects;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface ConsumeEffect {
    boolean apply(Level level, ItemStack stack, LivingEntity entity);
}
