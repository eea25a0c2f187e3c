/*
 * Combines two renders for one block entity. The arms are handed whole to a wrapped
 * RenderPosedParts whose state is nested inside this one. The rocket is drawn from a RocketStruct
 * and facing yaw captured at extraction. Extraction, submit and bounds each call the arms renderer
 * and then handle the rocket.
 */
package com.ralvetix.client.render;

import com.hbm.backport.client.core.BlockEntityRenderState;
import com.hbm.backport.client.core.BlockEntityRenderer;
import com.hbm.backport.client.core.CameraRenderState;
import com.hbm.backport.client.core.ModelFeatureRenderer;
import com.hbm.backport.client.core.SubmitNodeCollector;
import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.util.Facing;
import com.ralvetix.blockentity.machine.BlockEntityOrbitalStationLauncher;
import com.ralvetix.handler.RocketStruct;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Renders the orbital station launcher: the arms through {@link RenderPosedParts} and the held
 * rocket through a {@link RocketPronter}; {@code getRenderBoundingBox} covers both.
 */
public class RenderStationLauncher implements BlockEntityRenderer<BlockEntityOrbitalStationLauncher, RenderStationLauncher.State> {

	public static final class State extends BlockEntityRenderState {

		final RenderPosedParts.State arms;
		RocketStruct rocket = new RocketStruct();
		float yaw;

		State(RenderPosedParts.State arms) {
			this.arms = arms;
		}
	}

	private final RenderPosedParts<BlockEntityOrbitalStationLauncher> arms;
	private final RocketPronter pronter = new RocketPronter();

	public RenderStationLauncher(PosedParts<BlockEntityOrbitalStationLauncher> arms) {
		this.arms = new RenderPosedParts<>(arms);
	}

	@Override
	public State createRenderState() {
		// The nested arms state comes from the arms renderer, so its arrays match that renderer's
		// part count.
		return new State(arms.createRenderState());
	}

	public int getViewDistance() {
		return 256;
	}

	public boolean shouldRenderOffScreen() {
		return true;
	}

	@Override
	public AABB getRenderBoundingBox(BlockEntityOrbitalStationLauncher be) {
		// minmax joins the arms' box with the rocket's box into one box that covers both.
		return arms.getRenderBoundingBox(be)
				.minmax(StationRenders.launcherRocketBox(be.getBlockPos(), be.rocket));
	}

	@Override
	public void extractRenderState(BlockEntityOrbitalStationLauncher be, State state, float partialTick, Vec3 cameraPosition, ModelFeatureRenderer.@Nullable CrumblingOverlay breakProgress) {
		BlockEntityRenderer.super.extractRenderState(be, state, partialTick, cameraPosition, breakProgress);
		arms.extractRenderState(be, state.arms, partialTick, cameraPosition, breakProgress);
		// The rocket comes from copy() rather than from the be.rocket field itself.
		state.rocket = be.rocket.copy();
		// Yaw comes from the multiblock core's FACING property, and launcherRocketOrigin applies
		// it at submit.
		state.yaw = Facing.yaw(be.getBlockState().getValue(BlockMultiblockCore.FACING), 0);
	}

	@Override
	public void submit(State state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
		// Arms are submitted before the push, so they use the caller's pose unchanged.
		arms.submit(state.arms, pose, collector, camera);
		pose.pushPose();
		// Inside the push, so the rocket's origin transform is undone by the pop and does not
		// reach later submissions.
		StationRenders.launcherRocketOrigin(pose, state.yaw, state.rocket);
		pronter.pront(state.rocket, null, pose, collector, state.lightCoords, false, 0, 0, 0);
		pose.popPose();
	}
}
