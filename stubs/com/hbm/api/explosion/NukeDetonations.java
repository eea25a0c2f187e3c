// Stand-in for the base mod's com.hbm.api.explosion.NukeDetonations: only what ralvetix calls.
package com.hbm.api.explosion;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;

// Listeners told of every nuclear detonation; the base mod's nukes report through detonated().
public final class NukeDetonations {
    private static final List<Listener> LISTENERS = new ArrayList<>();

    private NukeDetonations() {}

    public static void register(Listener listener) {
        LISTENERS.add(listener);
    }

    public static void detonated(ServerLevel level, double x, double y, double z, int radius) {
        for (Listener listener : LISTENERS) listener.detonated(level, x, y, z, radius);
    }

    public interface Listener {
        void detonated(ServerLevel level, double x, double y, double z, int radius);
    }
}
