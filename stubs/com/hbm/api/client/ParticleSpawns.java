// Stand-in for the base mod's com.hbm.api.client.ParticleSpawns: only what ralvetix calls.
package com.hbm.api.client;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.particles.ParticleOptions;

// Listeners told about every particle the particle engine creates.
public final class ParticleSpawns {
    private static final List<Listener> LISTENERS = new ArrayList<>();

    private ParticleSpawns() {
    }

    public static void register(Listener listener) {
        LISTENERS.add(listener);
    }

    public static void created(ParticleOptions options, double x, double y, double z, Particle particle) {
        for (Listener listener : LISTENERS) listener.created(options, x, y, z, particle);
    }

    public interface Listener {
        void created(ParticleOptions options, double x, double y, double z, Particle particle);
    }
}
