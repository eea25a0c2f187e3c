// Stand-in for the base mod's com.hbm.backport.SavedDataType: only what ralvetix calls.
package com.hbm.backport;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Supplier;

import com.mojang.serialization.Codec;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.DimensionDataStorage;

public record SavedDataType<T extends SavedDataCompat>(ResourceLocation id, Supplier<T> constructor, Codec<T> codec,
        Object fixType) {
    // data per level storage, by type id
    private static final Map<DimensionDataStorage, Map<ResourceLocation, SavedDataCompat>> DATA = new WeakHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T extends SavedDataCompat> T computeIfAbsent(DimensionDataStorage storage, SavedDataType<T> type) {
        // Builds fresh data and never reads the codec; vanilla storage loads the saved file first.
        return (T) DATA.computeIfAbsent(storage, s -> new HashMap<>()).computeIfAbsent(type.id(), id -> type.constructor().get());
    }
}
