// Stand-in for the base mod's com.hbm.particle.QuadParticleGroup: only what ralvetix calls.
package com.hbm.particle;

import com.hbm.backport.client.particle.ParticleGroup;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.RenderType;

// The group that draws IQuadParticles with one render type; the stand-in draws nothing.
public class QuadParticleGroup extends ParticleGroup<Particle> {
    private final RenderType renderType;

    public QuadParticleGroup(ParticleEngine engine, RenderType renderType) {
        super(engine);
        this.renderType = renderType;
    }
}
