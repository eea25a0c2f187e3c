/*
 * Registers four particle types under "ralvetix:" ids through NeoForgeRegistrar and exposes each
 * one as a RegistryHandle. Three of them carry no data, while flare carries FlareParticleOptions,
 * whose getType reads FLARE back from this class.
 */
package com.ralvetix.particle;

import com.hbm.registration.NeoForgeRegistrar;
import com.hbm.registration.RegistryHandle;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class SpaceParticles {
	
	/**
	 * The empty braces create an anonymous subclass because SimpleParticleType's constructor is
	 * protected; true is the vanilla overrideLimiter flag.
	 */
	public static final RegistryHandle<SimpleParticleType> DUST_STORM = NeoForgeRegistrar.registerParticleType("ralvetix:dust_storm", () -> new SimpleParticleType(true) { });
	
	/**
	 * Flare needs its own ParticleType subclass so that codec and streamCodec can hand out
	 * FlareParticleOptions' codecs, which carry its scale float to disk and over the network.
	 */
	public static final RegistryHandle<ParticleType<FlareParticleOptions>> FLARE = NeoForgeRegistrar.registerParticleType("ralvetix:flare", () ->
		new ParticleType<FlareParticleOptions>(true) {
			public MapCodec<FlareParticleOptions> codec() {
				return FlareParticleOptions.CODEC;
			}
			
			public StreamCodec<? super RegistryFriendlyByteBuf, FlareParticleOptions> streamCodec() {
				return FlareParticleOptions.STREAM_CODEC;
			}
		}
	);
	
	public static final RegistryHandle<SimpleParticleType> DUOEWE = NeoForgeRegistrar.registerParticleType("ralvetix:duoewe", () -> new SimpleParticleType(true) { });
	public static final RegistryHandle<SimpleParticleType> DUODEC = NeoForgeRegistrar.registerParticleType("ralvetix:duodec", () -> new SimpleParticleType(true) { });
	
	private SpaceParticles() { }
}
