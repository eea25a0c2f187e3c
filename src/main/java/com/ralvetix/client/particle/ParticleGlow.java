/*
 * Client glow particle that drifts with its spawn velocity while its drawn size swells from near
 * zero to the peak scale given in FlareParticleOptions at mid-life, then shrinks back to near zero
 * at the end. It is drawn as a quad through the group built on the flare texture, at a fixed
 * colour and fixed light, and lives 50 to 99 ticks.
 */
package com.ralvetix.client.particle;

import com.hbm.backport.ARGB;
import com.hbm.backport.client.particle.ParticleCompat;
import com.hbm.backport.client.particle.ParticleGroup;
import com.hbm.backport.client.particle.ParticleProvider;
import com.hbm.backport.client.particle.ParticleRenderType;
import com.hbm.client.render.ParticleRenderTypes;
import com.hbm.particle.IQuadParticle;
import com.hbm.particle.QuadParticleGroup;
import com.ralvetix.particle.FlareParticleOptions;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

public final class ParticleGlow extends ParticleCompat implements IQuadParticle {

    public static final ParticleRenderType GROUP = new ParticleRenderType("ralvetix:glow", "HSG");
    private static final ResourceLocation FLARE = ResourceLocation.fromNamespaceAndPath("ralvetix",
            "textures/particle/yelflare.png");
    private static final int COLOR = ARGB.colorFromFloat(0.8F, 1f, 1f, 1f);

    /**
     * peakScale keeps the requested size; scale is recomputed from it on every tick and is what
     * size reads.
     */
    private final float peakScale;
    private float scale;

    private ParticleGlow(ClientLevel world, double x, double y, double z, double motX, double motY, double motZ, float scale, RandomSource rand) {
        super(world, x, y, z);
        this.xd = motX;
        this.yd = motY;
        this.zd = motZ;
        this.peakScale = scale;
        this.scale = scale;
        this.age = 1;
        this.lifetime = 50 + rand.nextInt(50);
        this.hasPhysics = false;
    }

    public static ParticleGroup<?> group(ParticleEngine engine) {
        return new QuadParticleGroup(engine, ParticleRenderTypes.litTranslucent(FLARE));
    }

    @Override
    public void tick() {
        super.tick();

        float t = (float) age / lifetime;

        // 0.5 - (t - 0.5) is 1 - t, so t becomes 2(1 - t), running from 2 at birth down to 0 at
        // the end of life.
        t = Math.abs(0.5F - (t - 0.5F)) * 2;

        // sin of t times pi/2 is 0 at both ends and 1 when t is 1; with lifetime 50, age 25 gives
        // t 1 and the full peakScale, while age 1 gives t 1.96 and about 6% of it.
        this.scale = peakScale * Mth.sin(t * (Mth.PI / 2F));
    }

    @Override
    public int argb(float pt) {
        return COLOR;
    }

    @Override
    public float size(float pt) {
        return 0.1F * scale;
    }

    @Override
    public int light(float pt) {
        // A fixed packed light value instead of getLightCoords, so the glow looks the same in dark
        // and lit places.
        return 0xF000F0;
    }

    @Override
    public double interpX(float pt) {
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
    public ParticleRenderType getGroup() {
        return GROUP;
    }

    public static final class Provider implements ParticleProvider<FlareParticleOptions> {

        @Override
        public Particle createParticle(FlareParticleOptions options, ClientLevel world, double x, double y, double z,
                                       double motX, double motY, double motZ, RandomSource rand) {
            return new ParticleGlow(world, x, y, z, motX, motY, motZ, options.scale(), rand);
        }
    }
}
