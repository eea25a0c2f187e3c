// Stand-in for the game's net.minecraft.world.level.biome.Biome: only what ralvetix calls.
package net.minecraft.world.level.biome;

import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.TagKey;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Biome {
    // Biome lists are written as their keys and read back from the biome files.
    public static final Codec<HolderSet<Biome>> LIST_CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encode(HolderSet<Biome> input, DynamicOps<T> ops, T prefix) {
            List<T> keys = new ArrayList<>();
            for (Holder<Biome> biome : input) {
                var key = biome.unwrapKey();
                if (key.isEmpty()) return DataResult.error(() -> "Unnamed biome in " + input);
                keys.add(ops.createString(key.get().location().toString()));
            }
            return ops.mergeToPrimitive(prefix, ops.createList(keys.stream()));
        }

        // Each id names a biome file of the data packs on the class path (data/<namespace>/worldgen/biome/<path>.json).
        @Override
        public <T> DataResult<Pair<HolderSet<Biome>, T>> decode(DynamicOps<T> ops, T input) {
            // Only a list of plain biome ids is read here, unlike the game, whose biome list codec
            // also accepts a tag reference in place of the list.
            return ops.getStream(input).flatMap(ids -> {
                List<Holder<Biome>> biomes = new ArrayList<>();
                for (T id : ids.toList()) {
                    DataResult<String> name = ops.getStringValue(id);
                    if (!name.isSuccess()) return DataResult.error(() -> "Not a biome id: " + id);
                    DataResult<Holder<Biome>> biome = byId(name.getOrThrow());
                    if (!biome.isSuccess()) return DataResult.error(() -> "Unknown biome " + id);
                    biomes.add(biome.getOrThrow());
                }
                return DataResult.success(Pair.of((HolderSet<Biome>) HolderSet.direct(biomes), input));
            });
        }
    };
    public static final Codec<Holder<Biome>> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encode(Holder<Biome> input, DynamicOps<T> ops, T prefix) {
            return input.unwrapKey().map(key -> ops.mergeToPrimitive(prefix, ops.createString(key.location().toString())))
                    .orElseGet(() -> DataResult.error(() -> "Unnamed biome"));
        }

        @Override
        public <T> DataResult<Pair<Holder<Biome>, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input).flatMap(Biome::byId).map(biome -> Pair.of(biome, input));
        }
    };
    private static final Map<ResourceKey<Biome>, Holder<Biome>> DATA_PACK = new ConcurrentHashMap<>();

    private static final java.util.Set<String> NOT_OVERWORLD = java.util.Set.of("nether_wastes", "soul_sand_valley", "crimson_forest",
            "warped_forest", "basalt_deltas", "the_end", "small_end_islands", "end_midlands", "end_highlands", "end_barrens", "the_void");

    // The game's own biomes need no file; those of the overworld carry its tag.
    private static DataResult<Holder<Biome>> byId(String id) {
        ResourceLocation location = ResourceLocation.parse(id);
        if (location.getNamespace().equals("minecraft"))
            return DataResult.success(DATA_PACK.computeIfAbsent(ResourceKey.create(Registries.BIOME, location), key -> new Holder.Reference<>(key, new Biome()) {
                @Override
                public boolean is(TagKey<Biome> tag) {
                    return tag.equals(BiomeTags.IS_OVERWORLD) && !NOT_OVERWORLD.contains(location.getPath());
                }
            }));
        // Other namespaces need only the biome file to exist on the class path; its contents are
        // never read, so the holder wraps an empty Biome.
        if (Biome.class.getResource("/data/" + location.getNamespace() + "/worldgen/biome/" + location.getPath() + ".json") == null)
            return DataResult.error(() -> "Unknown biome " + location);
        return DataResult.success(DATA_PACK.computeIfAbsent(ResourceKey.create(Registries.BIOME, location), key -> new Holder.Reference<>(key, new Biome()) {
        }));
    }

    Biome() {
    }

    public static class BiomeBuilder {
        /**
         * Returns an empty Biome without checking that anything was set, unlike the game, whose
         * builder throws when parameters are missing.
         */
        public Biome build() {
            return new Biome();
        }
    }
}
