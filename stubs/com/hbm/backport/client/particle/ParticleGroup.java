// Stand-in for the base mod's com.hbm.backport.client.particle.ParticleGroup: only what ralvetix calls.
package com.hbm.backport.client.particle;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;

public abstract class ParticleGroup<P extends Particle> {
    protected final ParticleEngine engine;
    protected final List<P> particles = new ArrayList<>();

    public ParticleGroup(ParticleEngine engine) {
        this.engine = engine;
    }

    public void add(P particle) {
        particles.add(particle);
    }

    public int size() {
        return particles.size();
    }
}
