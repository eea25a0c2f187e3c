/*
 * Describes one satellite's orbit and look, and derives the rendered orbit angle, the orbit speed
 * and the blink alpha from it. The compact constructor wraps the phase offset into 0–360 and
 * clamps the blink period, so values decoded by CODEC or STREAM_CODEC are normalized the same way
 * as ones built directly. Speed scales with altitude relative to a 100 km reference orbit.
 */
package com.ralvetix.saveddata.satellites;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record SatelliteOrbit(float inclination, float altitude, float phaseOffset, boolean blinking, float blinkPeriod, String owner, float red, float green, float blue) {
	
	public static final float MIN_INCLINATION = -180.0F;
	public static final float MAX_INCLINATION = 180.0F;
	public static final float MIN_ALTITUDE_KM = 80.0F;
	public static final float MAX_ALTITUDE_KM = 125.0F;
	public static final float MIN_BLINK_PERIOD = 0.30F;
	public static final float MAX_BLINK_PERIOD = 1.0F;
	public static final String DEFAULT_OWNER = "None";
	/**
	 * orbitSpeedKmPerSecond assumes the same 30 seconds per revolution for a 100 km orbit, whose
	 * speed factor is 1.
	 */
	public static final double REVOLUTION_TICKS = 600.0D; // 30 seconds
	
	public static final Codec<SatelliteOrbit> CODEC = RecordCodecBuilder.create(i -> i.group(
		Codec.FLOAT.fieldOf("inclination").forGetter(SatelliteOrbit::inclination),
		Codec.FLOAT.fieldOf("altitude").forGetter(SatelliteOrbit::altitude),
		Codec.FLOAT.fieldOf("phase").forGetter(SatelliteOrbit::phaseOffset),
		Codec.BOOL.fieldOf("blinking").forGetter(SatelliteOrbit::blinking),
		Codec.FLOAT.fieldOf("blink_period").forGetter(SatelliteOrbit::blinkPeriod),
		Codec.STRING.fieldOf("owner").forGetter(SatelliteOrbit::owner),
		Codec.FLOAT.fieldOf("red").forGetter(SatelliteOrbit::red),
		Codec.FLOAT.fieldOf("green").forGetter(SatelliteOrbit::green),
		Codec.FLOAT.fieldOf("blue").forGetter(SatelliteOrbit::blue)
	).apply(i, SatelliteOrbit::new));
	
	/**
	 * The writer puts fields in constructor order and the reader takes them back in that order, so
	 * any change to one side must be made on the other too; the owner string is written as
	 * length-prefixed UTF-8.
	 */
	public static final StreamCodec<ByteBuf, SatelliteOrbit> STREAM_CODEC = StreamCodec.of(
		(buf, value) -> {
			buf.writeFloat(value.inclination());
			buf.writeFloat(value.altitude()); 
			buf.writeFloat(value.phaseOffset()); 
			buf.writeBoolean(value.blinking()); 
			buf.writeFloat(value.blinkPeriod()); 
			ByteBufCodecs.STRING_UTF8.encode(buf, value.owner());
			buf.writeFloat(value.red()); 
			buf.writeFloat(value.green()); 
			buf.writeFloat(value.blue());
		}, 
		buf -> new SatelliteOrbit(buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readBoolean(), buf.readFloat(), 
		ByteBufCodecs.STRING_UTF8.decode(buf), buf.readFloat(), buf.readFloat(), buf.readFloat())
	);
	
	public SatelliteOrbit {
		// For example, -90 becomes 270 and 725 becomes 5; inclination and altitude are stored as
		// given and are not limited to the MIN/MAX constants.
		phaseOffset = normalizePhaseOffset(phaseOffset);
		// For example, 2.0 becomes 1.0 and 0.1 becomes 0.30.
		blinkPeriod = clampBlinkPeriod(blinkPeriod);
	}
	
	/** Default orbital parameters for newly created satellites, 0° inclination 100 km altitude, no blinking */
	public static SatelliteOrbit defaults(float red, float green, float blue) {
		return new SatelliteOrbit(0.0F, 100.0F, 0.0F, false, MIN_BLINK_PERIOD, DEFAULT_OWNER, red, green, blue);
	}
	
	/** Computes the orbit-space angle for the satellite given the simulation clock. */
	public float orbitAngle(double worldTime, float attractorRotation) {
		return applyPhaseOffsetToOrbitAngle(phaseOffset, altitude, worldTime, attractorRotation);
	}
	
	/** Returns the render alpha for the satellite mesh (time-based). */
	public float blinkAlpha(double totalWorldTime) {
		return blinkAlpha(blinking, blinkPeriod, totalWorldTime);
	}
	
	/** Applies the configured phase offset to the satellite's rendered orbiting arc angle. */
	public static float applyPhaseOffsetToOrbitAngle(float phaseOffset, float altitude, double worldTime, float attractorRotation) {
		// Turns the offset in degrees into a share of attractorRotation, so it works in that
		// rotation's units; 90° with a rotation of 360 gives 90, and with a rotation of 1 it gives
		// 0.25.
		double phase = normalizePhaseOffset(phaseOffset) / 360.0D * attractorRotation;
		// The angle grows by the altitude speed factor for each unit of worldTime; worldTime 10 at
		// 100 km plus a phase of 90 gives 100, while worldTime 310 would give 400, which wraps to
		// 40.
		double angle = worldTime * altitudeOrbitSpeed(altitude) + phase;
		double wrapped = angle % attractorRotation;
		// Java's % keeps the sign of the dividend, so a negative angle is shifted into [0,
		// attractorRotation).
		if(wrapped < 0.0D) wrapped += attractorRotation;
		return (float) wrapped;
	}
	
	/** Linear orbital speed of a satellite at the given altitude, in km/s. */
	public static float orbitSpeedKmPerSecond(float altitude) {
		// The radius is the altitude itself, floored at 1 km, not a body radius plus the altitude.
		double radiusKm = Math.max(1.0D, altitude);
		double revolutionsPerSecond = altitudeOrbitSpeed(altitude) / 30.0D;
		// At 100 km this gives 2π·100·(1/30) ≈ 20.94 km/s; at 80 km the factor is about 1.40,
		// giving roughly 23.4 km/s.
		return (float) (2.0D * Math.PI * radiusKm * revolutionsPerSecond);
	}

	/** Speed factor relative to a 100 km orbit; lower orbits are faster. */
	private static double altitudeOrbitSpeed(float altitude) {
		// Angular speed goes with the −3/2 power of altitude: 100 gives 1, 80 gives about 1.40 and
		// 125 about 0.72; altitudes below 1 count as 1.
		return Math.pow(100.0D / Math.max(1.0D, altitude), 1.5D);
	}
	
	public static float blinkAlpha(boolean blinking, float blinkPeriod, double totalWorldTime) {
		// A satellite that does not blink is always fully opaque.
		if(!blinking) return 1.0F;
		// Fades linearly from 1 to 0 once per blink period
		double tickPeriod = (long)(clampBlinkPeriod(blinkPeriod) * 1000.0F) / 50.0D;
		double t = totalWorldTime % tickPeriod;
		return 1.0F - (float)(t / tickPeriod);
	}
	
	public static float normalizePhaseOffset(float phaseOffset) {
		// Uses the same sign handling as the angle wrap, so the result lies in [0, 360).
		float normalized = phaseOffset % 360.0F;
		if(normalized < 0.0F) normalized += 360.0F;
		return normalized;
	}
	
	public static float clampBlinkPeriod(float blinkPeriod) {
		return Math.max(MIN_BLINK_PERIOD, Math.min(MAX_BLINK_PERIOD, blinkPeriod));
	}
}
