// Stand-in for the game's net.minecraft.core.component.DataComponentPatch: only what ralvetix calls.
package net.minecraft.core.component;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapLike;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

// Changes against an item's default components: a value set, or Optional.empty() for one removed.
public final class DataComponentPatch {
    public static final DataComponentPatch EMPTY = new DataComponentPatch(Map.of());
    private static final String REMOVED_PREFIX = "!";
    // Saved as a map from component id to value; "!id" marks a removal. Components without a codec are not saved.
    public static final Codec<DataComponentPatch> CODEC = new Codec<>() {
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <T> DataResult<T> encode(DataComponentPatch input, DynamicOps<T> ops, T prefix) {
            List<Pair<T, T>> entries = new ArrayList<>();
            for (Map.Entry<DataComponentType<?>, Optional<?>> e : input.map.entrySet()) {
                DataComponentType type = e.getKey();
                ResourceLocation id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type);
                if (id == null || type.codec() == null) continue;
                if (e.getValue().isEmpty()) {
                    entries.add(Pair.of(ops.createString(REMOVED_PREFIX + id), ops.emptyMap()));
                    continue;
                }
                DataResult<T> value = type.codec().encodeStart(ops, e.getValue().get());
                if (value.isError()) return value;
                entries.add(Pair.of(ops.createString(id.toString()), value.getOrThrow()));
            }
            return ops.mergeToPrimitive(prefix, ops.createMap(entries.stream()));
        }

        public <T> DataResult<Pair<DataComponentPatch, T>> decode(DynamicOps<T> ops, T input) {
            DataResult<MapLike<T>> map = ops.getMap(input);
            if (map.isError()) return DataResult.error(() -> "Not a map: " + input);
            Map<DataComponentType<?>, Optional<?>> out = new IdentityHashMap<>();
            for (Pair<T, T> e : (Iterable<Pair<T, T>>) map.getOrThrow().entries()::iterator) {
                DataResult<String> key = ops.getStringValue(e.getFirst());
                if (key.isError()) return DataResult.error(() -> "Not a component id: " + e.getFirst());
                String name = key.getOrThrow();
                boolean removed = name.startsWith(REMOVED_PREFIX);
                ResourceLocation id = ResourceLocation.tryParse(removed ? name.substring(1) : name);
                DataComponentType<?> type = id == null ? null : BuiltInRegistries.DATA_COMPONENT_TYPE.get(id);
                if (type == null || type.codec() == null) return DataResult.error(() -> "No persistent component type " + name);
                if (removed) {
                    out.put(type, Optional.empty());
                } else {
                    DataResult<?> value = type.codec().parse(ops, e.getSecond());
                    if (value instanceof DataResult.Error<?> err) return DataResult.error(err.messageSupplier());
                    out.put(type, Optional.of(value.getOrThrow()));
                }
            }
            return DataResult.success(Pair.of(new DataComponentPatch(out), ops.empty()));
        }
    };

    final Map<DataComponentType<?>, Optional<?>> map;

    DataComponentPatch(Map<DataComponentType<?>, Optional<?>> map) {
        this.map = map;
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        // Patches from the codec or a PatchedDataComponentMap hold IdentityHashMaps, which compare
        // values by reference, so equal values in separate Optionals are unequal; the game
        // compares values with equals.
        return o instanceof DataComponentPatch p && map.equals(p.map);
    }

    @Override
    public int hashCode() {
        return map.hashCode();
    }
}
