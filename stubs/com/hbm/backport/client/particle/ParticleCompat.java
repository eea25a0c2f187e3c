// Stand-in for the base mod's com.hbm.backport.client.particle.ParticleCompat: only what ralvetix calls.
package com.hbm.backport.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;

// A particle drawn by the group registered for its render type.
public abstract class ParticleCompat extends Particle {
    protected ParticleCompat(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    public abstract ParticleRenderType getGroup();
}
