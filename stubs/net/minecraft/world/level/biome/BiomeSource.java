// Stand-in for the game's net.minecraft.world.level.biome.BiomeSource: only what ralvetix calls.
package net.minecraft.world.level.biome;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public abstract class BiomeSource {
    // Dispatches on "type", the key of the source's codec in the biome source registry.
    public static final Codec<BiomeSource> CODEC = new Codec<>() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> DataResult<T> encode(BiomeSource input, DynamicOps<T> ops, T prefix) {
            ResourceLocation type = BuiltInRegistries.BIOME_SOURCE.getKey(input.codec());
            if (type == null) return DataResult.error(() -> "Unregistered biome source " + input);
            return ((MapCodec<BiomeSource>) input.codec()).encode(input, ops, ops.mapBuilder().add("type", ops.createString(type.toString()))).build(prefix);
        }

        @Override
        public <T> DataResult<Pair<BiomeSource, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(map -> {
                T type = map.get("type");
                if (type == null) return DataResult.error(() -> "Missing type in " + input);
                return ops.getStringValue(type).flatMap(name -> {
                    MapCodec<? extends BiomeSource> codec = BuiltInRegistries.BIOME_SOURCE.get(ResourceLocation.parse(name));
                    if (codec == null) return DataResult.error(() -> "Unknown biome source " + name);
                    return codec.decode(ops, map).map(source -> Pair.of((BiomeSource) source, input));
                });
            });
        }
    };
    protected BiomeSource() {
    }

    protected abstract MapCodec<? extends BiomeSource> codec();

    protected abstract Stream<Holder<Biome>> collectPossibleBiomes();

    public Set<Holder<Biome>> possibleBiomes() {
        // Collects the stream anew on each call into an unordered set, unlike the game, which
        // caches one immutable set in the stream's order.
        return collectPossibleBiomes().collect(Collectors.toSet());
    }

    public abstract Holder<Biome> getNoiseBiome(int x, int y, int z, Climate.Sampler sampler);
}
