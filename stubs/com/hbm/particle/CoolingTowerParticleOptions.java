// Stand-in for the base mod's com.hbm.particle.CoolingTowerParticleOptions: only what ralvetix calls.
package com.hbm.particle;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

// A rising steam cloud: lift per tick, growth from base to max scale over its life, and its colour.
public record CoolingTowerParticleOptions(float lift, float baseScale, float maxScale, int life, int color)
        implements ParticleOptions {
    public static final MapCodec<CoolingTowerParticleOptions> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.FLOAT.fieldOf("lift").forGetter(CoolingTowerParticleOptions::lift),
            Codec.FLOAT.fieldOf("base_scale").forGetter(CoolingTowerParticleOptions::baseScale),
            Codec.FLOAT.fieldOf("max_scale").forGetter(CoolingTowerParticleOptions::maxScale),
            Codec.INT.fieldOf("life").forGetter(CoolingTowerParticleOptions::life),
            Codec.INT.fieldOf("color").forGetter(CoolingTowerParticleOptions::color)
    ).apply(i, CoolingTowerParticleOptions::new));
    public static final StreamCodec<RegistryFriendlyByteBuf, CoolingTowerParticleOptions> STREAM_CODEC = StreamCodec.of(
            (buf, o) -> buf.writeFloat(o.lift).writeFloat(o.baseScale).writeFloat(o.maxScale).writeInt(o.life).writeInt(o.color),
            buf -> new CoolingTowerParticleOptions(buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readInt(), buf.readInt()));

    @Override
    public ParticleType<?> getType() {
        return HbmParticles.COOLING_TOWER.get();
    }

    public static final class Builder {
        private float lift = 0.3F;
        private float baseScale = 0.3F;
        private float maxScale = 1.0F;
        private int life = 50;
        private int color = 0xFFFFFF;

        public Builder setLift(float lift) {
            this.lift = lift;
            return this;
        }

        public Builder setBaseScale(float baseScale) {
            this.baseScale = baseScale;
            return this;
        }

        public Builder setMaxScale(float maxScale) {
            this.maxScale = maxScale;
            return this;
        }

        public Builder setLife(int life) {
            this.life = life;
            return this;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public CoolingTowerParticleOptions build() {
            return new CoolingTowerParticleOptions(lift, baseScale, maxScale, life, color);
        }
    }
}
