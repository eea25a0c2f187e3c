// Stand-in for the base mod's extension points that addons fill through install(owner, value).
package com.hbm.handler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AddonHook<T> {
    private final Map<String, T> installed = new LinkedHashMap<>();

    public void install(String owner, T value) {
        installed.put(owner, value);
    }

    public List<T> installed() {
        return new ArrayList<>(installed.values());
    }
}
