// Stand-in for the base mod's com.hbm.backport.item.food.ConsumableProps: only what ralvetix calls.
package com.hbm.backport.item.food;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;

public final class ConsumableProps {
    private ConsumableProps() {}

    public static Item.Properties food(Item.Properties props, FoodProperties food, Consumable consumable) {
        return props.food(food).component(ConsumableRegistry.CONSUMABLE, consumable);
    }
}
