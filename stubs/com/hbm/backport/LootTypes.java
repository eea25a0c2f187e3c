// Stand-in for the base mod's com.hbm.backport.LootTypes: only what ralvetix calls.
package com.hbm.backport;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.storage.loot.providers.number.LootNumberProviderType;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public final class LootTypes {
    private LootTypes() {}

    // The registered number provider type of the codec, or a fresh one when none is registered.
    public static LootNumberProviderType numberProvider(MapCodec<? extends NumberProvider> codec) {
        return BuiltInRegistries.LOOT_NUMBER_PROVIDER_TYPE.stream().filter(type -> type.codec() == codec).findFirst()
                .orElseGet(() -> new LootNumberProviderType(codec));
    }
}
