package com.ralvetix.client.render;

import com.hbm.backport.ARGB;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.dim.SolarSystem;
import com.ralvetix.util.AstronomyUtil;

import java.util.List;

import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;

/**
 * The orrery's shared layout, used by both the block entity renderer and the Flywheel visual: the
 * scene (the star and every planet and moon with its place and path), the scale that maps scene
 * units into blocks, body sizes, orbit colours and the unit cube every body is drawn as.
 */
public final class OrreryPronter {

	/** Blocks from the orrery to the mean orbit of its outermost planet. */
	static final double RADIUS_BLOCKS = 40;
	/** Vertices of the cube: six faces of four. */
	public static final int CUBE_VERTICES = 24;

	/** Corner indices per face, each corner as bits x, y, z of a unit cube around the origin. */
	private static final int[][] FACES = {
			{0b000, 0b100, 0b110, 0b010}, // -Z
			{0b101, 0b001, 0b011, 0b111}, // +Z
			{0b001, 0b000, 0b010, 0b011}, // -X
			{0b100, 0b101, 0b111, 0b110}, // +X
			{0b001, 0b101, 0b100, 0b000}, // -Y
			{0b010, 0b110, 0b111, 0b011}, // +Y
	};

	private OrreryPronter() {}

	/** The star at the middle and the metrics of the bodies around it, in the solar system's order. */
	public record Scene(CelestialBody sun, List<SolarSystem.OrreryMetric> metrics) {}

	public static Scene scene(Level level, float partialTick) {
		// kerbol is the star the scene is centred on.
		return new Scene(SolarSystem.kerbol, SolarSystem.calculatePositionsOrrery(level, partialTick));
	}

	/**
	 * Scene units per block: the outermost planet's compressed mean orbit lands RADIUS_BLOCKS out.
	 * Scene distances are sqrt(km / Kerbin's orbit), as SolarSystem compresses them.
	 */
	public static double scale(CelestialBody sun) {
		double outer = 0;
		for (CelestialBody planet : sun.satellites) {
			// Orbits are compressed by square root: an orbit four times Kerbin's lies 2 scene
			// units out.
			outer = Math.max(outer, Math.sqrt(planet.semiMajorAxisKm / AstronomyUtil.KERBIN_ORBIT_KM));
		}
		// A star with no planets falls back to a scale of 1 instead of dividing by zero.
		return outer > 0 ? RADIUS_BLOCKS / outer : 1;
	}

	/**
	 * A body's cube size in scene units, growing with the square root of its radius: with the
	 * usual scale of about 6.3, Kerbin (600 km) is about half a block and Jool (6000 km) about 1.2.
	 */
	public static double bodyScale(CelestialBody body) {
		// Kerbin: 0.03 + 0.02 × √6 ≈ 0.079 units, × 6.3 ≈ 0.5 blocks. A negative radius counts as
		// 0, giving the 0.03 minimum.
		return 0.03 + 0.02 * Math.sqrt(Math.max(0, body.radiusKm) / 100.0);
	}

	/** Planets' orbits are a pale blue line, moons' fainter. */
	public static int orbitColor(CelestialBody body) {
		// A moon is a body whose parent has a parent of its own; a body without a parent gets the
		// planet colour.
		boolean moon = body.parent != null && body.parent.parent != null;
		return moon ? ARGB.colorFromFloat(0.35F, 0.6F, 0.6F, 0.7F) : ARGB.colorFromFloat(0.7F, 0.6F, 0.8F, 1.0F);
	}

	/**
	 * Writes cube vertex {@code i} as x, y, z, u, v into {@code out}: a cube of side 1 centred on
	 * the origin, each face mapped from uvMin to uvMax.
	 */
	public static void cubeVertex(int i, float uvMin, float uvMax, float[] out) {
		// i must be 0 to 23: i / 4 picks the face and i % 4 the corner.
		int corner = FACES[i / 4][i % 4];
		// Bit 2 is x, bit 1 is y and bit 0 is z, so 0b110 gives (0.5, 0.5, -0.5).
		out[0] = (corner & 0b100) != 0 ? 0.5F : -0.5F;
		out[1] = (corner & 0b010) != 0 ? 0.5F : -0.5F;
		out[2] = (corner & 0b001) != 0 ? 0.5F : -0.5F;
		// Corners go round each face, so u steps on corners 1 and 2 and v on corners 2 and 3.
		int k = i % 4;
		// Corner 0 maps to (uvMin, uvMin), corner 1 to (uvMax, uvMin), corner 2 to (uvMax, uvMax)
		// and corner 3 to (uvMin, uvMax).
		out[3] = Mth.lerp(k == 1 || k == 2 ? 1F : 0F, uvMin, uvMax);
		out[4] = Mth.lerp(k >= 2 ? 1F : 0F, uvMin, uvMax);
	}
}
