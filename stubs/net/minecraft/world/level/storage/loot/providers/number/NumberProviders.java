// Stand-in for the game's net.minecraft.world.level.storage.loot.providers.number.NumberProviders: only what ralvetix calls.
package net.minecraft.world.level.storage.loot.providers.number;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.RecordBuilder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class NumberProviders {
    // Typed objects dispatch on "type", the provider type's key; a bare number reads as a constant.
    public static final Codec<NumberProvider> CODEC = new Codec<>() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> DataResult<T> encode(NumberProvider input, DynamicOps<T> ops, T prefix) {
            if (input instanceof ConstantValue constant) return ops.mergeToPrimitive(prefix, ops.createFloat(constant.value()));
            ResourceLocation type = BuiltInRegistries.LOOT_NUMBER_PROVIDER_TYPE.getKey(input.getType());
            if (type == null) return DataResult.error(() -> "Unregistered number provider " + input);
            return ((MapCodec<NumberProvider>) input.getType().codec()).encode(input, ops, ops.mapBuilder().add("type", ops.createString(type.toString()))).build(prefix);
        }

        @Override
        public <T> DataResult<Pair<NumberProvider, T>> decode(DynamicOps<T> ops, T input) {
            DataResult<Number> number = ops.getNumberValue(input);
            if (number.result().isPresent()) return number.map(n -> Pair.of(ConstantValue.exactly(n.floatValue()), input));
            return ops.getMap(input).flatMap(map -> {
                T type = map.get("type");
                if (type == null) return DataResult.error(() -> "Missing type in " + input);
                return ops.getStringValue(type).flatMap(name -> {
                    LootNumberProviderType found = BuiltInRegistries.LOOT_NUMBER_PROVIDER_TYPE.get(ResourceLocation.parse(name));
                    if (found == null) return DataResult.error(() -> "Unknown number provider " + name);
                    return found.codec().decode(ops, map).map(p -> Pair.of((NumberProvider) p, input));
                });
            });
        }
    };

    /**
     * Only constant and uniform are registered, so any other type name the game knows, such as
     * binomial, decodes here as an unknown number provider.
     */
    public static final LootNumberProviderType CONSTANT = register("constant", ConstantValue.CODEC);
    // UniformGenerator's codec reads CODEC above, so it is looked up when used, not while this class initializes.
    public static final LootNumberProviderType UNIFORM = register("uniform", new MapCodec<UniformGenerator>() {
        @Override
        public <T> DataResult<UniformGenerator> decode(DynamicOps<T> ops, MapLike<T> input) {
            return UniformGenerator.CODEC.decode(ops, input);
        }

        @Override
        public <T> RecordBuilder<T> encode(UniformGenerator input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
            return UniformGenerator.CODEC.encode(input, ops, prefix);
        }
    });

    private static LootNumberProviderType register(String name, MapCodec<? extends NumberProvider> codec) {
        return Registry.register(BuiltInRegistries.LOOT_NUMBER_PROVIDER_TYPE, ResourceLocation.withDefaultNamespace(name), new LootNumberProviderType(codec));
    }
}
