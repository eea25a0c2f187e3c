/*
 * Carries the one scale value of a flare particle and converts it both ways: CODEC reads and
 * writes it as a map field named "scale", and STREAM_CODEC sends it as one raw float on the
 * network buffer.
 */
package com.ralvetix.particle;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record FlareParticleOptions(float scale) implements ParticleOptions {
	
	public static final MapCodec<FlareParticleOptions> CODEC = Codec.FLOAT.fieldOf("scale").xmap(FlareParticleOptions::new, FlareParticleOptions::scale);
	/**
	 * cast() only widens the buffer type the float codec accepts, so the bytes on the wire stay
	 * one four-byte float.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, FlareParticleOptions> STREAM_CODEC = ByteBufCodecs.FLOAT.map(FlareParticleOptions::new, FlareParticleOptions::scale).cast();
	
	@Override
	public ParticleType<?> getType() {
		return SpaceParticles.FLARE.get();
	}

}
