/*
 * Client particle that draws one of two note textures, chosen by the tune flag fixed through its
 * Provider, and drifts down slowly with a little random sideways wander. The same flag picks the
 * render group key, the group factory's texture and the instanced model, so the batched quad path
 * and the instanced visual path show the same image. Each particle gets a random grey shade and a
 * lifetime of 50 to 99 ticks at construction. tick only adjusts motion, and the interp methods
 * blend the previous and current positions for smooth drawing between ticks.
 */
package com.ralvetix.client.particle;

import com.hbm.backport.client.flywheel.SimpleInstanceType;
import com.hbm.backport.client.particle.ParticleCompat;
import com.hbm.backport.client.particle.ParticleGroup;
import com.hbm.backport.client.particle.ParticleProvider;
import com.hbm.backport.client.particle.ParticleRenderType;
import com.hbm.client.particle.ParticleInstance;
import com.hbm.client.particle.QuadParticleVisual;
import com.hbm.client.particle.VisualParticle;
import com.hbm.client.render.ParticleRenderTypes;
import com.hbm.particle.IQuadParticle;
import com.hbm.particle.QuadParticleGroup;

import dev.engine_room.flywheel.api.instance.InstanceType;
import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.api.visual.EffectVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.api.visualization.VisualizationManager;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

import org.jspecify.annotations.Nullable;

public final class ParticleDuoDec extends ParticleCompat implements IQuadParticle, VisualParticle {

    public static final ParticleRenderType TUNE_GROUP = new ParticleRenderType("ralvetix:duoewe", "HSE");
    public static final ParticleRenderType JESUS_GROUP = new ParticleRenderType("ralvetix:duodec", "HSDC");
    private static final ResourceLocation TUNE = ResourceLocation.fromNamespaceAndPath("ralvetix",
            "textures/particle/particlenote2.png");
    private static final ResourceLocation JESUS = ResourceLocation.fromNamespaceAndPath("ralvetix",
            "textures/particle/particlenote1.png");
    private static final Model TUNE_MODEL = QuadParticleVisual.texturedLitModel(TUNE);
    private static final Model JESUS_MODEL = QuadParticleVisual.texturedLitModel(JESUS);
    /**
     * Copies the layout, seed and cull shader of ParticleInstance.TYPE but swaps in its own vertex
     * shader; the cast requires that TYPE to be a SimpleInstanceType, or class initialisation
     * fails with a ClassCastException.
     */
    private static final InstanceType<ParticleInstance> TYPE = SimpleInstanceType.builder(ParticleInstance::new)
            .layout(ParticleInstance.TYPE.layout())
            .seed(((SimpleInstanceType<ParticleInstance>) ParticleInstance.TYPE).seed())
            .vertexShader(ResourceLocation.fromNamespaceAndPath("ralvetix", "instance/duodec.vert"))
            .cullShader(ParticleInstance.TYPE.cullShader())
            .build();

    private final boolean tune;
    private final float shade;
    /**
     * Holds whatever manager the setter was last given; null until it is set.
     */
    private @Nullable VisualizationManager visualManager;

    private ParticleDuoDec(ClientLevel world, double x, double y, double z, boolean tune, RandomSource rand) {
        super(world, x, y, z);
        this.tune = tune;
        // nextFloat is in [0, 1), so shade lies in (0.8, 1.0] and each particle is a slightly
        // different grey.
        this.shade = 1.0F - rand.nextFloat() * 0.2F;
        this.lifetime = 50 + rand.nextInt(50);
        this.gravity = 0.2F;
    }

    public static ParticleGroup<?> tuneGroup(ParticleEngine engine) {
        return new QuadParticleGroup(engine, ParticleRenderTypes.litTranslucent(TUNE));
    }

    public static ParticleGroup<?> jesusGroup(ParticleEngine engine) {
        return new QuadParticleGroup(engine, ParticleRenderTypes.litTranslucent(JESUS));
    }

    @Override
    public void tick() {
        super.tick();

        // The sideways jitter and the fall-speed cap apply only while airborne; once the particle
        // is on the ground its motion is left as the superclass tick set it.
        if (!this.onGround) {
            this.xd += this.random.nextGaussian() * 0.002D;
            this.zd += this.random.nextGaussian() * 0.002D;

            // Caps downward speed at 0.025 blocks per tick so the note floats down instead of
            // speeding up as it falls.
            if (this.yd < -0.025D)
                this.yd = -0.025D;
        }
    }

    @Override
    public float size(float partialTick) {
        return 0.3f;
    }

    @Override
    public int argb(float partialTick) {
        // Truncates the shade to a byte and repeats it in the red, green and blue channels with
        // full alpha; shade 0.9 gives 229 (0xE5), so 0xFFE5E5E5.
        int c = (int) (this.shade * 255);
        return 0xFF000000 | c << 16 | c << 8 | c;
    }

    @Override
    public int light(float partialTick) {
        return this.getLightCoords(partialTick);
    }

    @Override
    public double interpX(float partialTick) {
        return Mth.lerp(partialTick, this.xo, this.x);
    }

    @Override
    public double interpY(float partialTick) {
        return Mth.lerp(partialTick, this.yo, this.y);
    }

    @Override
    public double interpZ(float partialTick) {
        return Mth.lerp(partialTick, this.zo, this.z);
    }

    @Override
    public ParticleRenderType getGroup() {
        return tune ? TUNE_GROUP : JESUS_GROUP;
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
        // Uses the same tune flag as getGroup, so the instanced model carries the texture that
        // matches the group.
        return new QuadParticleVisual<>(context, this, tune ? TUNE_MODEL : JESUS_MODEL, TYPE, partialTick);
    }

    public static final class Provider implements ParticleProvider<SimpleParticleType> {

        private final boolean tune;

        public Provider(boolean tune) {
            this.tune = tune;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel world, double x, double y, double z, double motX, double motY, double motZ, RandomSource rand) {
            // The particle type and the three motion arguments are ignored; only the position, the
            // flag fixed at construction and the random source reach the constructor.
            return new ParticleDuoDec(world, x, y, z, tune, rand);
        }
    }
}
