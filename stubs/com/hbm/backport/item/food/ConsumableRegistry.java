// Stand-in for the base mod's com.hbm.backport.item.food.ConsumableRegistry: only what ralvetix calls.
package com.hbm.backport.item.food;

import com.hbm.registration.NeoForgeRegistrar;

import net.minecraft.core.component.DataComponentType;

public final class ConsumableRegistry {
    public static final DataComponentType<Consumable> CONSUMABLE = register("consumable");
    public static final DataComponentType<UseRemainder> USE_REMAINDER = register("use_remainder");

    private ConsumableRegistry() {}

    // a transient component type, registered with the base mod's content
    public static <T> DataComponentType<T> register(String name) {
        DataComponentType<T> type = DataComponentType.<T>builder().build();
        NeoForgeRegistrar.registerDataComponent("hbm:" + name, type);
        return type;
    }
}
