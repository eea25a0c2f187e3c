/*
 * Client dust particle that keeps moving with the velocity it was spawned with, at a fixed size
 * and colour, for 50 to 99 ticks. It can be drawn either through the quad group built on the
 * shared particle base texture or as an instanced visual from QuadParticleVisual.particleBase. The
 * Provider passes the spawn motion straight into the constructor.
 */
package com.ralvetix.client.particle;

import com.hbm.backport.ARGB;
import com.hbm.backport.client.particle.ParticleCompat;
import com.hbm.backport.client.particle.ParticleGroup;
import com.hbm.backport.client.particle.ParticleProvider;
import com.hbm.backport.client.particle.ParticleRenderType;
import com.hbm.client.particle.QuadParticleVisual;
import com.hbm.client.particle.VisualParticle;
import com.hbm.client.render.ParticleRenderTypes;
import com.hbm.main.ResourceManager;
import com.hbm.particle.IQuadParticle;
import com.hbm.particle.QuadParticleGroup;

import dev.engine_room.flywheel.api.visual.EffectVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.api.visualization.VisualizationManager;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

import org.jspecify.annotations.Nullable;

public final class ParticleDust extends ParticleCompat implements IQuadParticle, VisualParticle {

    public static final ParticleRenderType DUST_GROUP = new ParticleRenderType("ralvetix:dust", "HSD");
    private static final float SCALE = 4.0f;
    /**
     * Built once from four floats; argb returns it unchanged, so every dust particle has the same
     * colour and opacity.
     */
    private static final int COLOR = ARGB.colorFromFloat(0.5F, 0.4F, 0.2F, 0.1F);
    private @Nullable VisualizationManager visualManager;

    private ParticleDust(ClientLevel world, double x, double y, double z, double motX, double motY, double motZ, RandomSource rand) {
        super(world, x, y, z);
        this.xd = motX;
        this.yd = motY;
        this.zd = motZ;
        // Starting age at 1 makes the particle count as one tick old from spawn, so it lives one
        // tick less than its lifetime.
        this.age = 1;
        this.lifetime = 50 + rand.nextInt(50);
        // Collision handling is turned off, so the particle moves on its spawn velocity without
        // being stopped by blocks.
        this.hasPhysics = false;
    }

    public static ParticleGroup<?> group(ParticleEngine engine) {
        return new QuadParticleGroup(engine, ParticleRenderTypes.litTranslucent(ResourceManager.particle_base_tex));
    }

    @Override
    public int argb(float pt) {
        return COLOR;
    }

    @Override
    public float size(float pt) {
        // A constant 4.0 whatever the partial tick, so the particle neither grows nor shrinks over
        // its life.
        return SCALE;
    }

    @Override
    public int light(float pt) {
        // Brightness follows the world light around the particle through getLightCoords.
        return this.getLightCoords(pt);
    }

    @Override
    public double interpX(float pt) {
        // Each interp method blends last tick's position with the current one by the partial tick;
        // at 0.5 the quad sits midway between them.
        return Mth.lerp(pt, this.xo, this.x);
    }

    @Override
    public double interpY(float pt) {
        return Mth.lerp(pt, this.yo, this.y);
    }

    @Override
    public double interpZ(float pt) {
        return Mth.lerp(pt, this.zo, this.z);
    }

    @Override
    public ClientLevel level() {
        return this.level;
    }

    @Override
    public @Nullable VisualizationManager visualManager() {
        return this.visualManager;
    }

    @Override
    public void visualManager(@Nullable VisualizationManager manager) {
        this.visualManager = manager;
    }

    @Override
    public EffectVisual<?> visualize(VisualizationContext context, float partialTick) {
        // The instanced path uses the shared particleBase visual rather than a custom model.
        return QuadParticleVisual.particleBase(context, this, partialTick);
    }

    @Override
    public ParticleRenderType getGroup() {
        return DUST_GROUP;
    }

    public static final class Provider implements ParticleProvider<SimpleParticleType> {

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel world, double x, double y, double z,
                                       double motX, double motY, double motZ, RandomSource rand) {
            return new ParticleDust(world, x, y, z, motX, motY, motZ, rand);
        }
    }
}
