package com.ralvetix.client.sky;

import com.hbm.render.util.BeamPronter;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Random;

import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.jspecify.annotations.Nullable;

/**
 * Thatmo's sky: clusters of orange spiral streaks drawn after the regular celestial sky.
 */
public class SkyProviderThatmo extends SkyProviderCelestial {

	/** Length and direction of a single streak. */
	private static final Vec3 STREAK = new Vec3(0, 5, 0);

	@Override
	protected void renderSpecialEffects(SkyDraws draws) {
		// Fixed seed, so the streak layout is the same every frame.
		Random rand = new Random(42);
		// The color and alpha given here are all 1, so the streak color comes only from the hex
		// colors passed to the beam writer.
		VertexConsumer beams = draws.draw(SkyPipelines.BEAM_ADDITIVE, new PoseStack(),
				1.0F, 1.0F, 1.0F, 1.0F, null);

		// The partial tick is used as a vertical offset, so the clusters shift by less than one
		// block within a tick.
		float alt = partialTicks;

		cluster(beams, rand, null,                50,    alt,  0,    20,  0);
		cluster(beams, rand, null,               -40,    alt,  0,    20, -1);
		cluster(beams, rand, null,                 0,    alt-110, -80, 20, -1);
		// The axis is normalized in turn, so only its direction matters and not its length.
		cluster(beams, rand, turn(-53.6493f, -11, 5, -65), 0, alt-110, 55, 20, -1);
		cluster(beams, rand, turn(-25f, -16,  5, 0),         -60,    alt,  0, 15,  0);
		cluster(beams, rand, turn(-65f, -12,  5, 0),          50,    alt,  0, 15,  0);
	}

	/** A rotation of {@code degrees} around the normalized axis (x, y, z). */
	private static Quaternionf turn(float degrees, float x, float y, float z) {
		return new Quaternionf().rotationAxis(degrees * (float) (Math.PI / 180.0), new Vector3f(x, y, z).normalize());
	}

	/**
	 * Each cluster starts from a fresh pose, so orbits and translations never carry over between
	 * clusters. The shared Random makes later clusters depend on how many numbers earlier ones
	 * drew.
	 */
	private static void cluster(VertexConsumer beams, Random rand, @Nullable Quaternionf orbit, float tx, float ty, float tz, int fallRange, float depthStep) {
		PoseStack pose = new PoseStack();
		if (orbit != null) {
			pose.mulPose(orbit);
		}
		pose.translate(tx, ty, tz);
		// Seventeen streaks, each stepped down from the last by a random amount.
		for (int i = 0; i < 17; ++i) {
			// Translations accumulate, so each streak sits below the previous one. fallRange must
			// be positive, because nextInt throws on zero or less. A depthStep of -1 pushes each
			// streak one unit further along negative z.
			pose.translate(0, -rand.nextInt(fallRange), depthStep);
			BeamPronter.writeSolid(pose, beams, STREAK, BeamPronter.EnumWaveType.SPIRAL,
					0xFF9000, 0xFF9000, 0, 1, 0, 6, 0.040000003F, 0.5f);
		}
	}
}
