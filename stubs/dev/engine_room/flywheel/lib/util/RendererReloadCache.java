// Stand-in for the Flywheel renderer's dev.engine_room.flywheel.lib.util.RendererReloadCache: only what ralvetix calls.
package dev.engine_room.flywheel.lib.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public final class RendererReloadCache<T, U> {
    private final Function<T, U> factory;
    /**
     * Entries in this stub stay for the life of the cache, whereas the library empties every such
     * cache whenever the renderer reloads.
     */
    private final Map<T, U> map = new ConcurrentHashMap<>();

    public RendererReloadCache(Function<T, U> factory) {
        this.factory = factory;
    }

    public U get(T key) {
        return map.computeIfAbsent(key, factory);
    }
}
