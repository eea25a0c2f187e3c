// Stand-in for the base mod's com.hbm.particle.ParticleRocketFlame: only what ralvetix calls.
package com.hbm.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;

// A rocket exhaust puff; it moves and ages like any particle, and draws nothing here.
public class ParticleRocketFlame extends Particle {
    private float scale = 1.0F;

    public ParticleRocketFlame(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    public ParticleRocketFlame setScale(float scale) {
        this.scale = scale;
        return this;
    }

    public ParticleRocketFlame setMaxAge(int maxAge) {
        this.lifetime = maxAge;
        return this;
    }
}
