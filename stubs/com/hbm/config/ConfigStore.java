// Stand-in for the base mod's com.hbm.config.ConfigStore: only what ralvetix calls.
package com.hbm.config;

import java.util.HashMap;
import java.util.Map;

// The values of one config domain; an entry never set reads as its default.
public final class ConfigStore {
    private final Map<String, Object> values = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T get(ConfigEntry<T> entry) {
        return (T) values.getOrDefault(entry.key(), entry.defaultValue());
    }

    public <T> void set(ConfigEntry<T> entry, T value) {
        values.put(entry.key(), entry.bound().apply(value));
    }
}
