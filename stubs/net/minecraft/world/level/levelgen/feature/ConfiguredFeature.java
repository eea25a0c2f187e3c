// Stand-in for the game's net.minecraft.world.level.levelgen.feature.ConfiguredFeature: only what ralvetix calls.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public record ConfiguredFeature<FC extends FeatureConfiguration, F extends Feature<FC>>(F feature, FC config) {
    // Dispatches on "type", the key of the feature in the feature registry.
    public static final Codec<ConfiguredFeature<?, ?>> DIRECT_CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encode(ConfiguredFeature<?, ?> input, DynamicOps<T> ops, T prefix) {
            // Encoding always fails here, while the game's dispatch codec writes the type and
            // config.
            return DataResult.error(() -> "Configured features are only read here");
        }

        @Override
        public <T> DataResult<Pair<ConfiguredFeature<?, ?>, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(map -> {
                T type = map.get("type");
                if (type == null) return DataResult.error(() -> "Missing type in " + input);
                return ops.getStringValue(type).flatMap(name -> {
                    Feature<?> feature = BuiltInRegistries.FEATURE.get(ResourceLocation.parse(name));
                    if (feature == null) return DataResult.error(() -> "Unknown feature " + name);
                    return feature.configuredCodec().decode(ops, map).map(configured -> Pair.of((ConfiguredFeature<?, ?>) configured, input));
                });
            });
        }
    };

    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        return feature.place(config, level, generator, random, origin);
    }
}
