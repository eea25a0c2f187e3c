/*
 * Poses and draws the parts of a block entity from a shared PosedParts description. The
 * constructor fixes one render type and mesh group per part index, extraction fills the state's
 * matrices and flags at those same indices, and submit reads them back. The parts list must keep
 * the size and order it had at construction, because the state arrays, types and groups are all
 * indexed by position in it.
 */
package com.ralvetix.client.render;

import com.hbm.backport.client.core.BlockEntityRenderState;
import com.hbm.backport.client.core.BlockEntityRenderer;
import com.hbm.backport.client.core.CameraRenderState;
import com.hbm.backport.client.core.ModelFeatureRenderer;
import com.hbm.backport.client.core.SubmitNodeCollector;
import com.hbm.backport.client.rendertype.RenderTypes;
import com.hbm.lib.crankshaft.ConcurrentRenderStateExtraction;
import com.hbm.render.loader.HFRWavefrontObject;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.jspecify.annotations.Nullable;

/**
 * Renderer for a blockentity owning any number of posed parts: the render state carries one
 * resolved pose and drawn flag per part, and the submit draws them in declaration order.
 */
public class RenderPosedParts<T extends BlockEntity> implements BlockEntityRenderer<T, RenderPosedParts.State>, ConcurrentRenderStateExtraction {

	public static final class State extends BlockEntityRenderState {

		final Matrix4f[] poses;
		final boolean[] drawn;

		State(int parts) {
			poses = new Matrix4f[parts];
			for(int i = 0; i < parts; i++) poses[i] = new Matrix4f();
			drawn = new boolean[parts];
		}
	}

	private final PosedParts<T> parts;
	/**
	 * Indexed like parts.parts(): a culling cutout type for parts that ask for culling, and a
	 * plain cutout type otherwise.
	 */
	private final RenderType[] types;
	private final int[] groups;

	public RenderPosedParts(PosedParts<T> parts) {
		this.parts = parts;
		List<PosedParts.Part<T>> list = parts.parts();
		types = new RenderType[list.size()];
		groups = new int[list.size()];
		for(int i = 0; i < types.length; i++) {
			PosedParts.Part<T> part = list.get(i);
			types[i] = part.cull() ? RenderTypes.entityCutoutCull(part.texture()) : RenderTypes.entityCutout(part.texture());
			groups[i] = part.groupId();
		}
	}

	@Override
	public State createRenderState() {
		// Sizes the state's arrays to the part count, so a list of 4 parts gives 4 matrices and 4
		// flags.
		return new State(types.length);
	}

	public int getViewDistance() {
		return 256;
	}

	public boolean shouldRenderOffScreen() {
		return true;
	}

	public AABB getRenderBoundingBox(T be) {
		return parts.drawn().at(be.getBlockPos());
	}

	@Override
	public void extractRenderState(T be, State state, float partialTick, Vec3 cameraPosition, ModelFeatureRenderer.@Nullable CrumblingOverlay breakProgress) {
		BlockEntityRenderer.super.extractRenderState(be, state, partialTick, cameraPosition, breakProgress);
		List<PosedParts.Part<T>> list = parts.parts();
		for(int i = 0; i < state.poses.length; i++) {
			// each part resolves into its own matrix; the result says whether the part is drawn
			state.drawn[i] = list.get(i).pose().at(be, partialTick, state.poses[i].identity());
		}
	}

	@Override
	public void submit(State state, PoseStack ps, SubmitNodeCollector collector, CameraRenderState camera) {
		int light = state.lightCoords;
		List<PosedParts.Part<T>> list = parts.parts();
		for(int i = 0; i < state.poses.length; i++) {
			// Parts whose pose returned false are skipped entirely, with no push and no
			// submission.
			if(!state.drawn[i]) continue;
			HFRWavefrontObject mesh = list.get(i).mesh();
			int group = groups[i];
			ps.pushPose();
			ps.mulPose(state.poses[i]);
			// Each part draws only its own mesh group, under its own pushed pose, with the packed
			// light read from the state.
			collector.submitCustomGeometry(ps, types[i], (pose, buffer) -> mesh.renderPart(pose, buffer, light, -1, group));
			ps.popPose();
		}
	}
}
