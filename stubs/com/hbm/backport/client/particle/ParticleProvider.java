// Stand-in for the base mod's com.hbm.backport.client.particle.ParticleProvider: only what ralvetix calls.
package com.hbm.backport.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.util.RandomSource;
import org.jetbrains.annotations.Nullable;

// The newer provider shape, which also gets a random source.
public interface ParticleProvider<T extends ParticleOptions> extends net.minecraft.client.particle.ParticleProvider<T> {
    @Nullable Particle createParticle(T options, ClientLevel level, double x, double y, double z,
                                      double xSpeed, double ySpeed, double zSpeed, RandomSource random);

    @Override
    default @Nullable Particle createParticle(T options, ClientLevel level, double x, double y, double z,
                                              double xSpeed, double ySpeed, double zSpeed) {
        return createParticle(options, level, x, y, z, xSpeed, ySpeed, zSpeed, level.getRandom());
    }
}
