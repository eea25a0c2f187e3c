// Stand-in for the game's net.minecraft.core.particles.ParticleOptions: only what ralvetix calls.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
