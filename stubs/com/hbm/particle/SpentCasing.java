// Stand-in for the base mod's com.hbm.particle.SpentCasing: only what ralvetix calls.
package com.hbm.particle;

import java.util.HashMap;
import java.util.Map;

// How an ejected casing looks: its shape, colours, scale and how long it lies around.
public class SpentCasing {
    public enum CasingType { STRAIGHT, BOTTLENECK, SHOTGUN, AR2 }

    private static final Map<String, SpentCasing> CASINGS = new HashMap<>();

    private final CasingType type;
    private String name;
    private int[] colors = new int[0];
    private float scale = 1.0F;
    private int maxAge = 240;

    public SpentCasing(CasingType type) {
        this.type = type;
    }

    public static SpentCasing get(String name) {
        return CASINGS.get(name);
    }

    public SpentCasing register(String name) {
        this.name = name;
        CASINGS.put(name, this);
        return this;
    }

    public String getName() {
        return name;
    }

    public SpentCasing setColor(int[] colors) {
        this.colors = colors;
        return this;
    }

    public SpentCasing setScale(float scale) {
        this.scale = scale;
        return this;
    }

    public SpentCasing setMaxAge(int maxAge) {
        this.maxAge = maxAge;
        return this;
    }
}
