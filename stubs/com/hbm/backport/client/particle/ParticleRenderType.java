// Stand-in for the base mod's com.hbm.backport.client.particle.ParticleRenderType: only what ralvetix calls.
package com.hbm.backport.client.particle;

public record ParticleRenderType(String name, String shortName) {
}
