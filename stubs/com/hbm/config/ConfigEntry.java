// Stand-in for the base mod's com.hbm.config.ConfigEntry: only what ralvetix calls.
package com.hbm.config;

import java.util.function.UnaryOperator;

// One config value: where it lives, its default, and how a set value is kept in range.
public record ConfigEntry<T>(Domain domain, String category, String name, T defaultValue, String comment,
        UnaryOperator<T> bound) {
    public enum Domain { CLIENT, COMMON, SERVER }

    public static ConfigEntry<Boolean> bool(Domain domain, String category, String name, boolean defaultValue, String comment) {
        return new ConfigEntry<>(domain, category, name, defaultValue, comment, UnaryOperator.identity());
    }

    public static ConfigEntry<Double> real(Domain domain, String category, String name, double defaultValue,
            double min, double max, String comment) {
        return new ConfigEntry<>(domain, category, name, defaultValue, comment, v -> Math.max(min, Math.min(max, v)));
    }

    public String key() {
        return category + "." + name;
    }
}
