// Stand-in for the base mod's com.hbm.data.DataGroup: only what ralvetix calls.
package com.hbm.data;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

// A data pack entry overriding the parameters of one group: parameter name to value (booleans as 0/1).
public record DataGroup(Map<String, Number> values) {
    public static final Codec<DataGroup> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encode(DataGroup group, DynamicOps<T> ops, T prefix) {
            return DataResult.success(ops.createMap(group.values().entrySet().stream()
                    .map(e -> Pair.of(ops.createString(e.getKey()), ops.createNumeric(e.getValue())))));
        }

        @Override
        public <T> DataResult<Pair<DataGroup, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(map -> {
                Map<String, Number> values = new LinkedHashMap<>();
                for (Pair<T, T> entry : map.entries().toList()) {
                    String key = ops.getStringValue(entry.getFirst()).result().orElse(null);
                    DataResult<Number> value = ops.getNumberValue(entry.getSecond());
                    if (value.result().isEmpty()) value = ops.getBooleanValue(entry.getSecond()).map(b -> b ? 1 : 0);
                    if (key == null || value.result().isEmpty()) return DataResult.error(() -> "bad data group entry " + entry);
                    values.put(key, value.getOrThrow());
                }
                return DataResult.success(Pair.of(new DataGroup(values), input));
            });
        }
    };
}
