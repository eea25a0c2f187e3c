// Stand-in for the base mod's com.hbm.world.HbmPlacedFeatures: only what ralvetix calls.
package com.hbm.world;

import com.hbm.lib.Library;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public final class HbmPlacedFeatures {
    public static final ResourceKey<PlacedFeature> ORE_AUSTRALIUM = ResourceKey.create(Registries.PLACED_FEATURE, Library.id("ore_australium"));
    public static final ResourceKey<PlacedFeature> ORE_GNEISS_LITHIUM = ResourceKey.create(Registries.PLACED_FEATURE, Library.id("ore_gneiss_lithium"));

    private HbmPlacedFeatures() {}
}
