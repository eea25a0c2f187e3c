// Stand-in for the game's net.minecraft.client.particle.ParticleEngine: only what ralvetix calls.
package net.minecraft.client.particle;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import org.jetbrains.annotations.Nullable;

public class ParticleEngine {
    protected @Nullable ClientLevel level;
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new IdentityHashMap<>();
    private final List<Particle> particles = new ArrayList<>();
    private final Queue<Particle> particlesToAdd = new ArrayDeque<>();

    public ParticleEngine(@Nullable ClientLevel level, TextureManager textureManager) {
        this.level = level;
        TextureAtlas atlas = new TextureAtlas(TextureAtlas.LOCATION_PARTICLES);
        textureManager.register(atlas.location(), atlas);
    }

    public void setLevel(@Nullable ClientLevel level) {
        this.level = level;
        particles.clear();
        particlesToAdd.clear();
    }

    public <T extends ParticleOptions> void register(ParticleType<T> type, ParticleProvider<T> provider) {
        providers.put(type, provider);
    }

    public @Nullable Particle createParticle(ParticleOptions options, double x, double y, double z,
                                             double xSpeed, double ySpeed, double zSpeed) {
        Particle particle = makeParticle(options, x, y, z, xSpeed, ySpeed, zSpeed);
        if (particle == null) return null;
        add(particle);
        return particle;
    }

    @SuppressWarnings("unchecked")
    private <T extends ParticleOptions> @Nullable Particle makeParticle(T options, double x, double y, double z,
                                                                       double xSpeed, double ySpeed, double zSpeed) {
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(options.getType());
        return provider == null || level == null ? null : provider.createParticle(options, level, x, y, z, xSpeed, ySpeed, zSpeed);
    }

    public void add(Particle particle) {
        particlesToAdd.add(particle);
    }

    public String countParticles() {
        return String.valueOf(particles.size());
    }

    /**
     * Nothing caps the particle count here. The game keeps at most 16384 particles per render
     * group, drops the oldest, and also ticks particle emitters.
     */
    public void tick() {
        particles.forEach(Particle::tick);
        particles.removeIf(particle -> !particle.isAlive());
        while (!particlesToAdd.isEmpty()) particles.add(particlesToAdd.poll());
    }
}
