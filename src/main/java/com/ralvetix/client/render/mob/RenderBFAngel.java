package com.ralvetix.client.render.mob;

import com.hbm.backport.client.core.CameraRenderState;
import com.hbm.backport.client.core.EntityRenderState;
import com.hbm.backport.client.core.EntityRenderer;
import com.hbm.backport.client.core.SubmitNodeCollector;
import com.hbm.backport.client.rendertype.BlendFunction;
import com.hbm.backport.client.rendertype.ColorTargetState;
import com.hbm.backport.client.rendertype.DepthStencilState;
import com.hbm.backport.client.rendertype.PrimitiveTopology;
import com.hbm.backport.client.rendertype.RenderPipeline;
import com.hbm.backport.client.rendertype.RenderPipelines;
import com.hbm.backport.client.rendertype.RenderSetup;
import com.hbm.backport.client.rendertype.RenderTypeFactory;
import com.hbm.client.render.FlatCutout;
import com.hbm.client.render.WorldRenderPipeline;
import com.hbm.render.loader.HFRWavefrontObject;
import com.ralvetix.entity.mob.EntityBFAngel;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Random;
import java.util.function.Consumer;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * The balefire angel: a floating, bobbing body, two flapping wings and a crown of additive
 * light rays turning behind it, laid out like the ender dragon's death rays. The pose maths is
 * shared with {@link BFAngelVisual}.
 */
public class RenderBFAngel extends EntityRenderer<EntityBFAngel, RenderBFAngel.State> {

	/** Mesh groups drawn lit, with the body's pose. */
	static final String[] CORE = {"body"};
	/** Mesh groups drawn unlit, each flapping about its own root. */
	static final String[] WINGS = {"wing_left", "wing_right"};
	/**
	 * Sizes the ray tables and each state's ray matrices, with one entry per ray.
	 */
	static final int RAYS = 64;
	/** Colour at a ray's tip (white) and at its rim (balefire green, fully transparent). */
	static final int RAY_TIP = 0xFFFFFFFF;
	static final int RAY_EDGE = 0x0040FF80;
	static final float[] RAY_WIDTH = new float[RAYS];
	static final float[] RAY_LENGTH = new float[RAYS];
	/** Six turns per ray in degrees: about X, Y, Z, X, Y, then Z (to which the spin is added). */
	private static final float[][] RAY_TURNS = new float[RAYS][6];
	/** Wings beat about their roots, 1.5 blocks out on either side of the body at chest height. */
	private static final float WING_ROOT_X = 0.4F, WING_ROOT_Y = 2.2F;

	static {
		// A fixed seed, so every angel's rays and every frame's rays have the same layout.
		Random random = new Random(432L);
		// The order of the random draws fixes the layout: turns, then length, then width, ray by
		// ray. Lengths fall in [5, 15) and widths in [0.25, 0.75).
		for (int i = 0; i < RAYS; i++) {
			for (int k = 0; k < 6; k++) RAY_TURNS[i][k] = random.nextFloat() * 360F;
			RAY_LENGTH[i] = random.nextFloat() * 10F + 5F;
			RAY_WIDTH[i] = (random.nextFloat() * 1F + 0.5F) * 0.5F;
		}
	}

	/**
	 * The QUADS topology needs four vertices per face, which spike supplies; with cull off, a
	 * ray's sides show from both directions.
	 */
	static final RenderPipeline RAY_PIPELINE = WorldRenderPipeline.of(RenderPipeline.builder(RenderPipelines.MATRICES_FOG_SNIPPET)
			.withLocation(SiegeModels.id("pipeline/bf_angel_rays"))
			.withVertexShader("core/position_color")
			.withFragmentShader("core/position_color")
			.withColorTargetState(new ColorTargetState(BlendFunction.LIGHTNING))
			.withVertexBinding(0, DefaultVertexFormat.POSITION_COLOR)
			.withPrimitiveTopology(PrimitiveTopology.QUADS)
			.withDepthStencilState(new DepthStencilState(DepthStencilState.DEFAULT.depthTest(), false))
			.withCull(false));
	/**
	 * The pipeline behind this type must also reach forEachPipeline's registrar.
	 */
	private static final RenderType RAY_TYPE = RenderTypeFactory.create("ralvetix_bf_angel_rays",
			RenderSetup.builder(RAY_PIPELINE).createRenderSetup());

	public static final class State extends EntityRenderState {
		final Matrix4f root = new Matrix4f();
		/**
		 * These matrices are made once per state and overwritten on each extraction with set(), so
		 * extraction allocates none of them.
		 */
		final Matrix4f[] wings = new Matrix4f[WINGS.length];
		final Matrix4f[] rays = new Matrix4f[RAYS];

		State() {
			for (int i = 0; i < wings.length; i++) wings[i] = new Matrix4f();
			for (int i = 0; i < rays.length; i++) rays[i] = new Matrix4f();
		}
	}

	/**
	 * The wings reuse this type; they differ from the body only in their light.
	 */
	private final RenderType body = FlatCutout.of(SiegeModels.ANGEL_TEX);

	public RenderBFAngel(EntityRendererProvider.Context context) {
		super(context);
	}

	public static void forEachPipeline(Consumer<RenderPipeline> registrar) {
		registrar.accept(RAY_PIPELINE);
	}

	/** Turns the rig to the body's heading and bobs it up and down; a dying angel keels over. */
	static void rootPose(Matrix4f root, EntityBFAngel entity, float partialTick) {
		// rotLerp takes the short way round: 350 to 10 at partialTick 0.5 gives 360, not 180.
		float yaw = Mth.rotLerp(partialTick, entity.yBodyRotO, entity.yBodyRot);
		float age = entity.tickCount + partialTick;
		// Bobs 0.25 blocks either way, one cycle about every 63 ticks.
		root.translate(0, Mth.sin(age * 0.1F) * 0.25F, 0);
		root.rotateY((180F - yaw) * Mth.DEG_TO_RAD);
		if (entity.deathTime > 0) {
			// Tips over to the side by up to 90 degrees during the 20 death ticks.
			float fall = Math.min(1F, (entity.deathTime + partialTick - 1) / 20F);
			// With deathTime 1 on the first death tick, fall starts at 0 and reaches 1 at
			// deathTime 21. The square root makes the angel drop fastest at first: deathTime 6
			// gives fall 0.25 and a 45-degree tilt.
			root.rotateZ(Mth.sqrt(fall) * 90F * Mth.DEG_TO_RAD);
		}
	}

	/** How far the rays have turned: a quarter turn every 100 ticks. */
	static float raySpin(EntityBFAngel entity, float partialTick) {
		// At tick 200 the spin is 2, which turnRay turns into 180 degrees.
		return (entity.tickCount + partialTick) / 100F;
	}

	/** Adds ray {@code i}'s turns to {@code turn}; the spin turns the last axis by a quarter per unit. */
	static void turnRay(Matrix4f turn, int i, float spin) {
		float[] t = RAY_TURNS[i];
		// The six turns multiply into turn in this order. Extraction never resets turn, so each
		// ray builds on all earlier rays' turns and spin, and changing one ray's table moves every
		// ray after it.
		turn.rotateX(t[0] * Mth.DEG_TO_RAD).rotateY(t[1] * Mth.DEG_TO_RAD).rotateZ(t[2] * Mth.DEG_TO_RAD)
				.rotateX(t[3] * Mth.DEG_TO_RAD).rotateY(t[4] * Mth.DEG_TO_RAD).rotateZ((t[5] + spin * 90F) * Mth.DEG_TO_RAD);
	}

	/** The mesh is modelled facing +X; the body pose turns it to face along the rig's +Z. */
	static void bodyPose(Matrix4f body) {
		body.rotateY(-Mth.HALF_PI);
	}

	/** Wing {@code i} beats about its root, left and right in mirror, 30 degrees either way. */
	static void wingPose(Matrix4f wing, int i, EntityBFAngel entity, float partialTick) {
		// Wing 0 gets +1 and wing 1 gets -1, so the two beat in mirror.
		float side = i == 0 ? 1 : -1;
		float beat = Mth.sin((entity.tickCount + partialTick) * 0.3F) * 30F * side;
		// Move to the root, turn, then move back, so the wing pivots at (±0.4, 2.2, 0). The beat
		// peaks at 30 degrees and repeats about every 21 ticks.
		wing.translate(side * WING_ROOT_X, WING_ROOT_Y, 0).rotateY(beat * Mth.DEG_TO_RAD).translate(-side * WING_ROOT_X, -WING_ROOT_Y, 0);
	}

	@Override
	protected boolean affectedByCulling(EntityBFAngel entity) {
		// The rays reach far beyond the body.
		return false;
	}

	@Override
	public State createRenderState() {
		return new State();
	}

	@Override
	public void extractRenderState(EntityBFAngel entity, State state, float partialTick) {
		super.extractRenderState(entity, state, partialTick);
		state.root.identity();
		rootPose(state.root, entity, partialTick);
		float spin = raySpin(entity, partialTick);
		Matrix4f turn = new Matrix4f();
		for (int i = 0; i < RAYS; i++) {
			turnRay(turn, i, spin);
			// Rays start at (1, 2.2, 1) in the rig. Scaling y by the length and x and z by the
			// width stretches the unit spike, so a length of 10 puts the rim 10 units from the
			// tip.
			state.rays[i].set(state.root).translate(1, 2.2F, 1).mul(turn).scale(RAY_WIDTH[i], RAY_LENGTH[i], RAY_WIDTH[i]);
		}
		// The wings take the body's turn through this copy of the root.
		Matrix4f body = new Matrix4f(state.root);
		bodyPose(body);
		for (int i = 0; i < WINGS.length; i++) {
			state.wings[i].set(body);
			wingPose(state.wings[i], i, entity, partialTick);
		}
		// The body turn goes onto the root last, after the rays have copied it, so the rays never
		// carry it.
		bodyPose(state.root);
	}

	@Override
	public void submit(State state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
		// An invisible angel draws nothing, and this return also skips the parent's submit.
		if (state.isInvisible) return;
		HFRWavefrontObject mesh = SiegeModels.ANGEL.get();
		int light = state.lightCoords;
		pose.pushPose();
		// The root already holds the body's turn from extraction.
		pose.mulPose(state.root);
		for (String part : CORE) {
			int id = mesh.partId(part);
			collector.submitCustomGeometry(pose, body, (p, buffer) -> mesh.renderPart(p, buffer, light, -1, id));
		}
		pose.popPose();
		for (int i = 0; i < WINGS.length; i++) {
			int id = mesh.partId(WINGS[i]);
			pose.pushPose();
			pose.mulPose(state.wings[i]);
			// Wings glow: drawn at full brightness.
			collector.submitCustomGeometry(pose, body, (p, buffer) -> mesh.renderPart(p, buffer, 0xF000F0, -1, id));
			pose.popPose();
		}
		collector.submitCustomGeometry(pose, RAY_TYPE, (p, buffer) -> {
			// The copy keeps mul from changing the pose passed to the callback. Each ray's matrix
			// already holds the root, so no push is needed.
			for (Matrix4f ray : state.rays) spike(buffer, new Matrix4f(p.pose()).mul(ray));
		});
		super.submit(state, pose, collector, camera);
	}

	/** Three-sided cone from the tip at the origin to a rim at y = 1, each side a quad with its last corner repeated. */
	private static void spike(VertexConsumer buffer, Matrix4f m) {
		// Rim corners lie 120 degrees apart on a circle of radius 1 (0.866 is cos 30).
		float[][] rim = {{-0.866F, 1, -0.5F}, {0.866F, 1, -0.5F}, {0, 1, 1}};
		Vector3f v = new Vector3f();
		for (int i = 0; i < 3; i++) {
			float[] a = rim[i], b = rim[(i + 1) % 3];
			m.transformPosition(0, 0, 0, v);
			buffer.addVertex(v.x, v.y, v.z).setColor(RAY_TIP);
			m.transformPosition(a[0], a[1], a[2], v);
			buffer.addVertex(v.x, v.y, v.z).setColor(RAY_EDGE);
			m.transformPosition(b[0], b[1], b[2], v);
			buffer.addVertex(v.x, v.y, v.z).setColor(RAY_EDGE);
			// Repeating the third corner fills out the four vertices a quad needs, so each side
			// draws as a triangle; a spike emits 12 vertices.
			buffer.addVertex(v.x, v.y, v.z).setColor(RAY_EDGE);
		}
	}
}
