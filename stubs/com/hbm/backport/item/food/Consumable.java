// Stand-in for the base mod's com.hbm.backport.item.food.Consumable: only what ralvetix calls.
package com.hbm.backport.item.food;

import java.util.ArrayList;
import java.util.List;

import com.hbm.backport.item.food.effects.ConsumeEffect;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

// How an item is consumed, and the effects eating or drinking it applies.
public record Consumable(float consumeSeconds, boolean drink, List<ConsumeEffect> onConsumeEffects) {
    // Applies the consume effects; called by the item when its use finishes.
    public void onConsume(Level level, LivingEntity entity, ItemStack stack) {
        for (ConsumeEffect effect : onConsumeEffects) effect.apply(level, stack, entity);
    }

    public static final class Builder {
        private final float consumeSeconds;
        private final boolean drink;
        private final List<ConsumeEffect> effects = new ArrayList<>();

        Builder(float consumeSeconds, boolean drink) {
            this.consumeSeconds = consumeSeconds;
            this.drink = drink;
        }

        public Builder onConsume(ConsumeEffect effect) {
            effects.add(effect);
            return this;
        }

        public Consumable build() {
            return new Consumable(consumeSeconds, drink, List.copyOf(effects));
        }
    }
}
