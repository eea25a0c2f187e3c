// Stand-in for the base mod's com.hbm.particle.IQuadParticle: only what ralvetix calls.
package com.hbm.particle;

// A camera-facing quad particle drawn in a QuadParticleGroup.
public interface IQuadParticle {
    int argb(float partialTick);

    float size(float partialTick);

    int light(float partialTick);

    double interpX(float partialTick);

    double interpY(float partialTick);

    double interpZ(float partialTick);
}
