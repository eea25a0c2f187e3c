// Stand-in for the base mod's com.hbm.registration.RegistryHandle: only what ralvetix calls.
package com.hbm.registration;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

public interface RegistryHandle<T> extends Supplier<T>, ItemLike {
    @Override
    T get();

    ResourceLocation id();

    @Override
    default Item asItem() {
        return ((ItemLike) get()).asItem();
    }
}
