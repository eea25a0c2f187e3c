/*
 * Draws a single mesh group of a block entity, turned by an angle. The render type and group id
 * are fixed once from the part in the constructor. Extraction reads the angle at the partial tick
 * and lets the part build the matrix from the block state and that angle. Submit only applies that
 * matrix and draws.
 */
package com.ralvetix.client.render;

import com.hbm.backport.client.core.BlockEntityRenderState;
import com.hbm.backport.client.core.BlockEntityRenderer;
import com.hbm.backport.client.core.CameraRenderState;
import com.hbm.backport.client.core.ModelFeatureRenderer;
import com.hbm.backport.client.core.SubmitNodeCollector;
import com.hbm.backport.client.rendertype.RenderTypes;
import com.hbm.lib.crankshaft.ConcurrentRenderStateExtraction;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.jspecify.annotations.Nullable;

/**
 * Renders one {@link SpinningPart} of a blockentity: each frame the part's resolved pose is
 * written into the render state's matrix, and the mesh group is drawn under it on submit.
 */
public class RenderSpinningPart<T extends BlockEntity> implements BlockEntityRenderer<T, RenderSpinningPart.State>, ConcurrentRenderStateExtraction {

	public static final class State extends BlockEntityRenderState {

		/**
		 * Reused every frame; extraction resets it to identity before the part writes into it.
		 */
		final Matrix4f pose = new Matrix4f();
	}

	private final SpinningPart<T> part;
	private final RenderType type;
	private final int groupId;

	public RenderSpinningPart(SpinningPart<T> part) {
		this.part = part;
		// A culling cutout when the part asks for culling and a plain cutout otherwise, chosen
		// once here.
		type = part.cull() ? RenderTypes.entityCutoutCull(part.texture()) : RenderTypes.entityCutout(part.texture());
		groupId = part.groupId();
	}

	@Override
	public State createRenderState() {
		return new State();
	}

	public int getViewDistance() {
		return 256;
	}

	public boolean shouldRenderOffScreen() {
		return true;
	}

	public AABB getRenderBoundingBox(T be) {
		// The part's extent, placed at the block's position, gives the culling box.
		return part.extent().at(be.getBlockPos());
	}

	@Override
	public void extractRenderState(T be, State state, float partialTick, Vec3 cameraPosition, ModelFeatureRenderer.@Nullable CrumblingOverlay breakProgress) {
		BlockEntityRenderer.super.extractRenderState(be, state, partialTick, cameraPosition, breakProgress);
		part.pose(be.getBlockState(), part.angle().at(be, partialTick), state.pose.identity());
	}

	@Override
	public void submit(State state, PoseStack ps, SubmitNodeCollector collector, CameraRenderState camera) {
		int light = state.lightCoords;
		ps.pushPose();
		ps.mulPose(state.pose);
		// The lambda uses the packed light read from the state before it, and draws only this
		// part's group.
		collector.submitCustomGeometry(ps, type, (pose, buffer) -> part.mesh().renderPart(pose, buffer, light, -1, groupId));
		ps.popPose();
	}
}
