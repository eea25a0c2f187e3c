// Stand-in for Mojang's com.mojang.serialization.DynamicOps: only what ralvetix calls.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    T empty();

    T createNumeric(Number value);

    T createString(String value);

    T createList(Stream<T> input);

    T createMap(Stream<Pair<T, T>> map);

    DataResult<Number> getNumberValue(T input);

    DataResult<String> getStringValue(T input);

    DataResult<Stream<T>> getStream(T input);

    DataResult<MapLike<T>> getMap(T input);

    DataResult<T> mergeToMap(T map, T key, T value);

    default T emptyMap() {
        return createMap(Stream.empty());
    }

    default T createByte(byte value) {
        return createNumeric(value);
    }

    default T createInt(int value) {
        return createNumeric(value);
    }

    default T createLong(long value) {
        return createNumeric(value);
    }

    default T createFloat(float value) {
        return createNumeric(value);
    }

    default T createDouble(double value) {
        return createNumeric(value);
    }

    default T createBoolean(boolean value) {
        return createByte((byte) (value ? 1 : 0));
    }

    default DataResult<Boolean> getBooleanValue(T input) {
        return getNumberValue(input).map(n -> n.byteValue() != 0);
    }

    default T createIntList(IntStream input) {
        return createList(input.mapToObj(this::createInt));
    }

    default DataResult<IntStream> getIntStream(T input) {
        return getStream(input).flatMap(stream -> {
            var values = stream.map(this::getNumberValue).toList();
            for (DataResult<Number> v : values)
                if (v.isError()) return DataResult.error(() -> "Some elements are not ints: " + input);
            return DataResult.success(values.stream().mapToInt(v -> v.getOrThrow().intValue()));
        });
    }

    default DataResult<T> mergeToPrimitive(T prefix, T value) {
        if (prefix != null && !prefix.equals(empty())) return DataResult.error(() -> "Do not know how to append a primitive value " + value + " to " + prefix);
        return DataResult.success(value);
    }

    default RecordBuilder<T> mapBuilder() {
        return new RecordBuilder.MapBuilder<>(this);
    }

    /**
     * Mojang's DynamicOps leaves convertTo to each ops class, but this stub has a shared default
     * that tries number, then string, then map, then list. A boolean from JsonOps therefore
     * arrives at outOps as the number 0 or 1, and a value that matches none of the four throws
     * IllegalStateException from getOrThrow.
     */
    @SuppressWarnings("unchecked")
    default <U> U convertTo(DynamicOps<U> outOps, T input) {
        if (outOps == this) return (U) input;
        if (input == null || input.equals(empty())) return outOps.empty();
        DataResult<Number> number = getNumberValue(input);
        if (number.isSuccess()) return outOps.createNumeric(number.getOrThrow());
        DataResult<String> string = getStringValue(input);
        if (string.isSuccess()) return outOps.createString(string.getOrThrow());
        DataResult<MapLike<T>> map = getMap(input);
        if (map.isSuccess())
            return outOps.createMap(map.getOrThrow().entries().map(e -> Pair.of(convertTo(outOps, e.getFirst()), convertTo(outOps, e.getSecond()))));
        return outOps.createList(getStream(input).getOrThrow().map(e -> convertTo(outOps, e)));
    }
}
