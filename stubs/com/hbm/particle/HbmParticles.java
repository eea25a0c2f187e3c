// Stand-in for the base mod's com.hbm.particle.HbmParticles: only what ralvetix calls.
package com.hbm.particle;

import com.hbm.registration.NeoForgeRegistrar;
import com.hbm.registration.RegistryHandle;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class HbmParticles {
    public static final RegistryHandle<SimpleParticleType> GAS_FLAME =
            NeoForgeRegistrar.registerParticleType("hbm:gas_flame", () -> new SimpleParticleType(true) {});
    public static final RegistryHandle<ParticleType<CoolingTowerParticleOptions>> COOLING_TOWER =
            NeoForgeRegistrar.registerParticleType("hbm:cooling_tower", () -> new ParticleType<>(true) {
                @Override
                public MapCodec<CoolingTowerParticleOptions> codec() {
                    return CoolingTowerParticleOptions.CODEC;
                }

                @Override
                public StreamCodec<? super RegistryFriendlyByteBuf, CoolingTowerParticleOptions> streamCodec() {
                    return CoolingTowerParticleOptions.STREAM_CODEC;
                }
            });

    private HbmParticles() {}
}
