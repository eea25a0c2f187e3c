package com.ralvetix.dim.legacy.layer;

/**
 * Output arrays of the layers. Each call hands out a fresh array, so callers may keep a result
 * (the biome source caches them) and threads never share one.
 */
public final class IntCache {

    private IntCache() {}

    /**
     * A size of zero gives an empty array; nothing is reused between calls.
     */
    public static int[] getIntCache(int size) {
        return new int[size];
    }
}
