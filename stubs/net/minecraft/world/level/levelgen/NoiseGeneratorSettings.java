// Stand-in for the game's net.minecraft.world.level.levelgen.NoiseGeneratorSettings: only what ralvetix calls.
package net.minecraft.world.level.levelgen;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public record NoiseGeneratorSettings(BlockState defaultBlock, BlockState defaultFluid, int seaLevel) {
    // Settings are named by id and read from the data packs' noise settings files
    // (data/<namespace>/worldgen/noise_settings/<path>.json), of which the default block, fluid and sea level are kept.
    public static final Codec<Holder<NoiseGeneratorSettings>> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encode(Holder<NoiseGeneratorSettings> input, DynamicOps<T> ops, T prefix) {
            return input.unwrapKey().map(key -> ops.mergeToPrimitive(prefix, ops.createString(key.location().toString())))
                    .orElseGet(() -> DataResult.error(() -> "Unnamed noise settings"));
        }

        @Override
        public <T> DataResult<Pair<Holder<NoiseGeneratorSettings>, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input).flatMap(id -> {
                ResourceLocation location = ResourceLocation.parse(id);
                // Each decode reads the file again and builds a new holder, where the game looks
                // the id up in its noise settings registry.
                InputStream file = NoiseGeneratorSettings.class.getResourceAsStream("/data/" + location.getNamespace() + "/worldgen/noise_settings/" + location.getPath() + ".json");
                if (file == null) return DataResult.error(() -> "Unknown noise settings " + location);
                try (Reader reader = new InputStreamReader(file, StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    NoiseGeneratorSettings settings = new NoiseGeneratorSettings(state(json, "default_block"), state(json, "default_fluid"), json.get("sea_level").getAsInt());
                    Holder<NoiseGeneratorSettings> holder = new Holder.Reference<>(ResourceKey.create(Registries.NOISE_SETTINGS, location), settings) {
                    };
                    return DataResult.success(Pair.of(holder, input));
                } catch (IOException | RuntimeException e) {
                    return DataResult.error(() -> location + ": " + e);
                }
            });
        }
    };

    private static BlockState state(JsonObject json, String field) {
        // Only Name is read, so any Properties are dropped and the default state is kept, unlike
        // the game's block state codec.
        return BuiltInRegistries.BLOCK.get(ResourceLocation.parse(json.getAsJsonObject(field).get("Name").getAsString())).defaultBlockState();
    }
}
