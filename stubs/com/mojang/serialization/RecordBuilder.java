// Stand-in for Mojang's com.mojang.serialization.RecordBuilder: only what ralvetix calls.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

public interface RecordBuilder<T> {
    DynamicOps<T> ops();

    RecordBuilder<T> add(T key, T value);

    RecordBuilder<T> add(T key, DataResult<T> value);

    DataResult<T> build(T prefix);

    default RecordBuilder<T> add(String key, T value) {
        return add(ops().createString(key), value);
    }

    default RecordBuilder<T> add(String key, DataResult<T> value) {
        return add(ops().createString(key), value);
    }

    final class MapBuilder<T> implements RecordBuilder<T> {
        private final DynamicOps<T> ops;
        private final Map<T, T> entries = new LinkedHashMap<>();
        /**
         * Only the first failing value is kept, and build returns that error alone, whereas
         * Mojang's builder joins the messages of every failing value and keeps the successful
         * entries as a partial result.
         */
        private DataResult.Error<T> error;

        public MapBuilder(DynamicOps<T> ops) {
            this.ops = ops;
        }

        public DynamicOps<T> ops() {
            return ops;
        }

        public RecordBuilder<T> add(T key, T value) {
            entries.put(key, value);
            return this;
        }

        public RecordBuilder<T> add(T key, DataResult<T> value) {
            if (value instanceof DataResult.Error<T> e) {
                if (error == null) error = e;
            } else {
                entries.put(key, value.getOrThrow());
            }
            return this;
        }

        public DataResult<T> build(T prefix) {
            if (error != null) return error;
            DataResult<T> result = DataResult.success(prefix == null || prefix.equals(ops.empty()) ? ops.emptyMap() : prefix);
            for (Map.Entry<T, T> e : entries.entrySet())
                result = result.flatMap(map -> ops.mergeToMap(map, e.getKey(), e.getValue()));
            return result;
        }
    }
}
