// Stand-in for the game's net.minecraft.Util: only what ralvetix calls.
package net.minecraft;

import com.mojang.serialization.DataResult;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.stream.IntStream;

public class Util {
    public static <T, R> Function<T, R> memoize(Function<T, R> function) {
        Map<T, R> cache = new ConcurrentHashMap<>();
        return key -> cache.computeIfAbsent(key, function);
    }

    public static DataResult<int[]> fixedSize(IntStream stream, int size) {
        // Unlike the game, input that is too long gets no partial result of its first size ints.
        int[] values = stream.limit(size + 1).toArray();
        return values.length == size ? DataResult.success(values) : DataResult.error(() -> "Input is not a list of " + size + " ints");
    }
}
