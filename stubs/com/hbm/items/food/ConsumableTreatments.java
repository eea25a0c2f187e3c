// Stand-in for the base mod's com.hbm.items.food.ConsumableTreatments: only what ralvetix calls.
package com.hbm.items.food;

import com.hbm.backport.item.food.Consumable;

import java.util.List;

import net.minecraft.world.food.FoodProperties;

public final class ConsumableTreatments {
    public static final FoodProperties MEDICINE_FOOD = new FoodProperties.Builder().nutrition(0).saturationModifier(0F).alwaysEdible().build();
    public static final Consumable MEDICINE_CONSUMABLE = new Consumable(1.6F, false, List.of());

    private ConsumableTreatments() {}
}
