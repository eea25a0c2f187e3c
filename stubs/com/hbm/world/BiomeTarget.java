// Stand-in for the base mod's com.hbm.world.BiomeTarget: only what ralvetix calls.
package com.hbm.world;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;

// The biomes a feature goes into: named vanilla biomes, or every biome in the tags.
public record BiomeTarget(List<ResourceLocation> biomes, List<TagKey<Biome>> tags) {
    public static BiomeTarget vanilla(String[] names) {
        return new BiomeTarget(java.util.Arrays.stream(names).map(ResourceLocation::withDefaultNamespace).toList(), List.of());
    }

    @SuppressWarnings("unchecked")
    public static BiomeTarget tags(TagKey[] tags) {
        return new BiomeTarget(List.of(), List.of((TagKey<Biome>[]) tags));
    }

    public boolean matches(Holder<Biome> biome) {
        for (ResourceLocation id : biomes) if (biome.is(id)) return true;
        for (TagKey<Biome> tag : tags) if (biome.is(tag)) return true;
        return false;
    }
}
