/*
 * Renders the angel mob as instanced parts: one lit instance per core group, one unlit instance
 * per wing group, and 64 ray instances that share a single cone model. The models and materials
 * are built once, on first use, and shared by every later visual. Each frame, writeFrame first
 * syncs all instances' visibility with the vanished state. It then derives a root pose from the
 * interpolated position and lays out the rays by accumulating a turn matrix. Finally it places the
 * core and wings from a body pose copied from the root, with poses and per-ray width and length
 * tables taken from RenderBFAngel.
 */
package com.ralvetix.client.render.mob;

import com.google.common.base.Suppliers;
import com.hbm.backport.client.flywheel.CutoutShaders;
import com.hbm.backport.client.flywheel.InstanceTypes;
import com.hbm.backport.client.flywheel.Materials;
import com.hbm.client.VanishedEntities;
import com.hbm.client.render.flywheel.EffectVisuals;
import com.hbm.client.render.flywheel.HbmDynamicEntityVisual;
import com.hbm.client.render.flywheel.PackedQuadMesh;
import com.hbm.main.ResourceManager;
import com.hbm.render.loader.HFRWavefrontObject;
import com.ralvetix.entity.mob.EntityBFAngel;

import dev.engine_room.flywheel.api.material.CardinalLightingMode;
import dev.engine_room.flywheel.api.material.Material;
import dev.engine_room.flywheel.api.material.Transparency;
import dev.engine_room.flywheel.api.material.WriteMask;
import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.instance.TransformedInstance;
import dev.engine_room.flywheel.lib.material.SimpleMaterial;
import dev.engine_room.flywheel.lib.model.SingleMeshModel;

import java.util.function.Supplier;

import org.joml.FrustumIntersection;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * The angel mob: lit core parts, unlit wing parts and a ring of additive rays built from one shared
 * cone model. All poses come from {@link RenderBFAngel}.
 */
public final class BFAngelVisual extends HbmDynamicEntityVisual<EntityBFAngel> {
	/**
	 * Memoized, so the mesh lookups and materials are built by the first visual only.
	 */
	private static final Supplier<Models> MODELS = Suppliers.memoize(Models::create);

	/** Culling radius; must cover the rays. */
	private static final float REACH = 16;

	private final Models models;
	/** Parts drawn with the lit material. */
	private final TransformedInstance[] core;
	/** Parts drawn with the unlit material. */
	private final TransformedInstance[] wings;
	/**
	 * The length sets the ray count; RAY_WIDTH and RAY_LENGTH are indexed by the same i, so each
	 * needs at least 64 entries.
	 */
	private final TransformedInstance[] rays = new TransformedInstance[64];

	private final Vector3f visualPosition = new Vector3f();
	/** World pose at the rig root, built fresh each frame and carried by every part. */
	private final Matrix4f root = new Matrix4f();
	private final Matrix4f body = new Matrix4f();
	/**
	 * Accumulated rotation for the rays, reset to identity at the start of each frame so it never
	 * carries over from the last frame.
	 */
	private final Matrix4f turn = new Matrix4f();
	/**
	 * Overwritten for each ray and then for each wing in turn.
	 */
	private final Matrix4f scratch = new Matrix4f();

	/**
	 * False at start, like the hidden instances, so the first writeFrame shows everything unless
	 * the entity is vanished.
	 */
	private boolean shown;

	public BFAngelVisual(VisualizationContext context, EntityBFAngel entity, float partialTick) {
		super(context, entity, partialTick);
		this.models = MODELS.get();
		this.core = instances(this.models.core);
		this.wings = instances(this.models.wings);
		for (int i = 0; i < this.rays.length; i++) {
			this.rays[i] = instancerProvider().instancer(InstanceTypes.TRANSFORMED, this.models.ray).createInstance();
			this.rays[i].setVisible(false);
		}
		// Poses are written now so the instances are placed before the first frame callback.
		writeFrame(partialTick);
	}

	/**
	 * out[i] belongs to source[i], so indices line up with RenderBFAngel.CORE or WINGS.
	 */
	private TransformedInstance[] instances(Model[] source) {
		TransformedInstance[] out = new TransformedInstance[source.length];
		for (int i = 0; i < out.length; i++) {
			out[i] = instancerProvider().instancer(InstanceTypes.TRANSFORMED, source[i]).createInstance();
			out[i].setVisible(false);
		}
		return out;
	}

	@Override
	public boolean isVisible(FrustumIntersection frustum) {
		return sphereVisible(frustum, 1, REACH);
	}

	@Override
	protected void frame(DynamicVisual.Context context) {
		writeFrame(context.partialTick());
	}

	private void writeFrame(float partialTick) {
		boolean drawn = !VanishedEntities.isVanished(this.entity);
		if (drawn != this.shown) {
			for (TransformedInstance instance : this.core) instance.setVisible(drawn);
			for (TransformedInstance instance : this.wings) instance.setVisible(drawn);
			for (TransformedInstance instance : this.rays) instance.setVisible(drawn);
			this.shown = drawn;
		}
		// While vanished, no pose work is done and the hidden instances keep their last
		// transforms.
		if (!drawn) return;

		// One light sample shades every part.
		int light = computePackedLight(partialTick);

		getVisualPosition(partialTick, this.visualPosition);
		// translation() replaces the whole matrix, so the previous frame's root pose does not
		// accumulate.
		this.root.translation(this.visualPosition.x, this.visualPosition.y, this.visualPosition.z);
		RenderBFAngel.rootPose(this.root, this.entity, partialTick);

		// Computed once and passed to every ray.
		float spin = RenderBFAngel.raySpin(this.entity, partialTick);

		// Each ray builds on the previous ray's turn.
		this.turn.identity();
		for (int i = 0; i < this.rays.length; i++) {
			RenderBFAngel.turnRay(this.turn, i, spin);
			// Move the tip to the anchor, then turn and stretch the ray about it.
			this.scratch.set(this.root).translate(1, 2.2F, 1).mul(this.turn)
					.scale(RenderBFAngel.RAY_WIDTH[i], RenderBFAngel.RAY_LENGTH[i], RenderBFAngel.RAY_WIDTH[i]);
			// Rays get no light value; their material has lighting off.
			this.rays[i].setTransform(this.scratch).setChanged();
		}

		// Copied after the ray loop, which needs the unmodified root; bodyPose then changes only
		// the copy.
		this.body.set(this.root);
		RenderBFAngel.bodyPose(this.body);

		for (TransformedInstance instance : this.core) instance.setTransform(this.body).light(light).setChanged();
		// Scratch is reset from body for each wing, so wing poses start from the body and never
		// compound.
		for (int i = 0; i < this.wings.length; i++) {
			this.scratch.set(this.body);
			RenderBFAngel.wingPose(this.scratch, i, this.entity, partialTick);
			this.wings[i].setTransform(this.scratch).light(light).setChanged();
		}
	}

	@Override
	protected void _delete() {
		for (TransformedInstance instance : this.core) instance.delete();
		for (TransformedInstance instance : this.wings) instance.delete();
		for (TransformedInstance instance : this.rays) instance.delete();
	}

	private record Models(Model[] core, Model[] wings, Model ray) {
		private static Models create() {
			HFRWavefrontObject mesh = SiegeModels.ANGEL.get();
			//@f:0
			// Lit and unlit differ only in cardinal lighting; flash is the additive ray material.
			Material lit = SimpleMaterial.builderOf(Materials.CUTOUT)
					.texture(SiegeModels.ANGEL_TEX)
					.mipmap(false)
					.cutout(CutoutShaders.ONE_TENTH)
					.cardinalLightingMode(CardinalLightingMode.ENTITY)
					.backfaceCulling(false)
					.useOverlay(false)
					.build();
			Material unlit = SimpleMaterial.builderOf(Materials.CUTOUT)
					.texture(SiegeModels.ANGEL_TEX)
					.mipmap(false)
					.cutout(CutoutShaders.ONE_TENTH)
					.cardinalLightingMode(CardinalLightingMode.OFF)
					.backfaceCulling(false)
					.useOverlay(false)
					.build();
			// Writes color only, not depth, so overlapping rays do not hide one another; lightning
			// transparency and fade fog set how they blend.
			Material flash = SimpleMaterial.builder()
					.texture(ResourceManager.white_tex)
					.mipmap(false)
					.cutout(CutoutShaders.OFF)
					.transparency(Transparency.LIGHTNING)
					.writeMask(WriteMask.COLOR)
					.fog(EffectVisuals.FADE)
					.useLight(false)
					.cardinalLightingMode(CardinalLightingMode.OFF)
					.ambientOcclusion(false)
					.backfaceCulling(true)
					.useOverlay(false)
					.build();
			//@formatter:on

			Model[] core = new Model[RenderBFAngel.CORE.length];
			for (int i = 0; i < core.length; i++) {
				core[i] = new SingleMeshModel(PackedQuadMesh.of(mesh, mesh.partId(RenderBFAngel.CORE[i])), lit);
			}
			Model[] wings = new Model[RenderBFAngel.WINGS.length];
			for (int i = 0; i < wings.length; i++) {
				wings[i] = new SingleMeshModel(PackedQuadMesh.of(mesh, mesh.partId(RenderBFAngel.WINGS[i])), unlit);
			}
			// One ray model serves all 64 ray instances.
			return new Models(core, wings, new SingleMeshModel(spike(), flash));
		}

		/** Three-sided cone from a tip at the origin to a rim at y = 1. */
		private static PackedQuadMesh spike() {
			PackedQuadMesh.Builder mesh = PackedQuadMesh.builder(3);
			// Three rim points on the unit circle, 120 degrees apart: 0.866 squared plus 0.5
			// squared is 1.
			float[][] rim = {{-0.866F, 1, -0.5F}, {0.866F, 1, -0.5F}, {0, 1, 1}};
			for (int i = 0; i < 3; i++) {
				float[] a = rim[i];
				// Wraps so the third side joins rim[2] back to rim[0].
				float[] b = rim[(i + 1) % 3];
				// Each side is a quad whose last vertex repeats, so it draws as a triangle.
				mesh.vertex(0, 0, 0, RenderBFAngel.RAY_TIP);
				mesh.vertex(a[0], a[1], a[2], RenderBFAngel.RAY_EDGE);
				mesh.vertex(b[0], b[1], b[2], RenderBFAngel.RAY_EDGE);
				mesh.vertex(b[0], b[1], b[2], RenderBFAngel.RAY_EDGE);
			}
			return mesh.build();
		}
	}
}
