// Stand-in for the base mod's com.hbm.render.util.RiderTilt: only what ralvetix calls.
package com.hbm.render.util;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;

public final class RiderTilt {
    public static final Point POINT = new Point();

    private RiderTilt() {
    }

    @FunctionalInterface
    public interface Tilt {
        float pitch(Entity vehicle, float partialTicks);
    }

    // Per-mod hooks giving the pitch a rider leans by; the first non-zero answer wins.
    public static final class Point {
        private final Map<String, Tilt> hooks = new LinkedHashMap<>();

        public void install(String owner, Tilt tilt) {
            hooks.put(owner, tilt);
        }

        public float pitch(Entity vehicle, float partialTicks) {
            for (Tilt tilt : hooks.values()) {
                float pitch = tilt.pitch(vehicle, partialTicks);
                if (pitch != 0) return pitch;
            }
            return 0;
        }
    }
}
