package com.ralvetix.client.sky;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

import org.joml.Vector3f;

/**
 * Meteors streaking across the sky of a body under invasion. Each meteor lives on the sky sphere
 * (radius 100 around the camera), starts high up and falls along a great circle toward the
 * horizon, leaving a fading trail behind it.
 */
public final class Meteors {

	/**
	 * The same flare texture is reused for the sky's stars and sun glare.
	 */
	static final ResourceLocation FLARE = ResourceLocation.fromNamespaceAndPath("ralvetix", "textures/misc/space/flare.png");

	/** Ticks a meteor lives. */
	static final int LIFETIME = 60;
	/** Points of the trail, one per tick of the meteor's past. */
	static final int TRAIL = 8;
	/** At most this many meteors at once; further ones are dropped. */
	static final int MAX = 64;

	private static final RandomSource RANDOM = RandomSource.create();
	static final List<Meteor> METEORS = new ArrayList<>();

	private Meteors() {}

	/** One meteor: its position on the unit sky sphere, the axis it falls about and its age. */
	static final class Meteor {
		final Vector3f pos;
		final Vector3f axis;
		/** Radians per tick along the fall. */
		final float speed;
		final float size;
		int age;

		Meteor(Vector3f pos, Vector3f axis, float speed, float size) {
			this.pos = pos;
			this.axis = axis;
			this.speed = speed;
			this.size = size;
		}

		/** The position {@code ticks} along the fall (negative for the trail). */
		Vector3f at(float ticks) {
			return new Vector3f(pos).rotateAxis(speed * ticks, axis.x, axis.y, axis.z);
		}
	}

	/** Spawns one meteor somewhere in the upper half of the sky. */
	public static void addMeteor() {
		// The cap is checked before any random rolls, so a dropped meteor leaves the random
		// sequence untouched.
		if (METEORS.size() >= MAX) return;
		// Start 30 to 80 degrees above the horizon at any bearing.
		float yaw = RANDOM.nextFloat() * Mth.TWO_PI;
		// Pitch lies between 30 and 80 degrees, so every meteor starts well above the horizon.
		float pitch = (30 + RANDOM.nextFloat() * 50) * Mth.DEG_TO_RAD;
		Vector3f pos = new Vector3f(Mth.cos(yaw) * Mth.cos(pitch), Mth.sin(pitch), Mth.sin(yaw) * Mth.cos(pitch));
		// The fall axis lies in the horizontal plane, across the meteor's bearing, tilted a little
		// so meteors fall at a slant; rotating about it moves the meteor down toward the horizon.
		float slant = (RANDOM.nextFloat() - 0.5F) * 0.8F;
		Vector3f axis = new Vector3f(-Mth.sin(yaw), slant, Mth.cos(yaw)).normalize();
		// Test a small step: if it raises the meteor, flip the axis so that positive ticks always
		// move it down.
		if (new Vector3f(pos).rotateAxis(0.01F, axis.x, axis.y, axis.z).y > pos.y) axis.negate();
		// Speed is 0.01 to 0.03 radians per tick and size is 0.5 to 1.5.
		METEORS.add(new Meteor(pos, axis, 0.01F + RANDOM.nextFloat() * 0.02F, 0.5F + RANDOM.nextFloat()));
	}

	/** Ages the meteors and drops those that are spent or below the horizon. */
	public static void clientTick() {
		// Age is raised before the tests, so a meteor is dropped once it reaches 60 ticks or once
		// its head dips below y = 0.
		METEORS.removeIf(m -> ++m.age >= LIFETIME || m.at(m.age).y < 0);
	}

	/** Brightness over a meteor's life: a quick flare-up, then a slow fade. */
	static float brightness(float age) {
		// Rises from 0 at age 0 to 1 at age 5, then falls linearly to 0 at age 60; at age 32.5 it
		// is 0.5.
		return age < 5 ? age / 5F : Mth.clamp(1 - (age - 5) / (LIFETIME - 5F), 0, 1);
	}

	/** Draws every meteor as a glowing head with a trail of shrinking, fading quads. */
	public static void render(SkyDraws draws, float partialTicks) {
		if (METEORS.isEmpty()) return;
		VertexConsumer vc = draws.draw(SkyPipelines.TEXTURED_ADDITIVE_NO_CULL, new PoseStack(), 1, 0.8F, 0.6F, 1, FLARE);
		for (Meteor m : METEORS) {
			float age = m.age + partialTicks;
			float light = brightness(age);
			for (int i = 0; i < TRAIL; i++) {
				// Trail points fall behind the head and shrink with distance from it.
				float fade = 1 - i / (float) TRAIL;
				// Point i is where the head was i ticks earlier, scaled to the radius-100 sphere;
				// fade runs from 1 at i = 0 down to 0.125 at i = 7.
				quad(vc, m.at(age - i).mul(100), m.size * fade * light);
			}
		}
	}

	/** A camera-facing-ish quad at p, built from two axes perpendicular to the view ray. */
	private static void quad(VertexConsumer vc, Vector3f p, float half) {
		// A zero size, such as at age 0 when brightness is 0, draws nothing.
		if (half <= 0) return;
		Vector3f n = new Vector3f(p).normalize();
		// Switch the reference axis near the poles, where crossing with straight up would give a
		// near-zero vector.
		Vector3f u = new Vector3f(n).cross(Math.abs(n.y) < 0.99F ? new Vector3f(0, 1, 0) : new Vector3f(1, 0, 0)).normalize(half);
		Vector3f v = new Vector3f(n).cross(u).normalize(half);
		vc.addVertex(p.x - u.x - v.x, p.y - u.y - v.y, p.z - u.z - v.z).setUv(0, 0);
		vc.addVertex(p.x + u.x - v.x, p.y + u.y - v.y, p.z + u.z - v.z).setUv(1, 0);
		vc.addVertex(p.x + u.x + v.x, p.y + u.y + v.y, p.z + u.z + v.z).setUv(1, 1);
		vc.addVertex(p.x - u.x + v.x, p.y - u.y + v.y, p.z - u.z + v.z).setUv(0, 1);
	}
}
