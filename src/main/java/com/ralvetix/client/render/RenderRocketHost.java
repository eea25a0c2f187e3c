/*
 * Adapts a RocketHost to the block entity render pipeline. The state holds only the host's
 * snapshot, so submit works from what extraction captured. The bounding box instead asks the host
 * for a new snapshot each time it is computed.
 */
package com.ralvetix.client.render;

import com.hbm.backport.client.core.BlockEntityRenderState;
import com.hbm.backport.client.core.BlockEntityRenderer;
import com.hbm.backport.client.core.CameraRenderState;
import com.hbm.backport.client.core.ModelFeatureRenderer;
import com.hbm.backport.client.core.SubmitNodeCollector;
import com.hbm.backport.client.rendertype.RenderTypes;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Renderer that delegates the whole render to {@link RocketHost#draw}: the host's snapshot is
 * taken during extraction, and each piece the host draws is submitted in place with a cutout
 * render type, culled or not as the host asks.
 */
public class RenderRocketHost<T extends BlockEntity, S> implements BlockEntityRenderer<T, RenderRocketHost.State<S>> {

	public static final class State<S> extends BlockEntityRenderState {

		/**
		 * Its type is chosen by the host. extractRenderState fills it, and it is passed unchanged
		 * to draw.
		 */
		S snapshot;
	}

	private final RocketHost<T, S> host;
	/**
	 * One pronter per renderer, reused for every block entity and every frame it draws.
	 */
	private final RocketPronter pronter = new RocketPronter();

	public RenderRocketHost(RocketHost<T, S> host) {
		this.host = host;
	}

	@Override
	public State<S> createRenderState() {
		return new State<>();
	}

	public int getViewDistance() {
		return 256;
	}

	public boolean shouldRenderOffScreen() {
		return true;
	}

	public AABB getRenderBoundingBox(T be) {
		return host.bounds(be.getBlockPos(), host.snapshot(be));
	}

	@Override
	public void extractRenderState(T be, State<S> state, float partialTick, Vec3 cameraPosition, ModelFeatureRenderer.@Nullable CrumblingOverlay breakProgress) {
		BlockEntityRenderer.super.extractRenderState(be, state, partialTick, cameraPosition, breakProgress);
		state.snapshot = host.snapshot(be);
	}

	@Override
	public void submit(State<S> state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
		int light = state.lightCoords;
		// Each piece is submitted with the pose stack as it stands when the host calls back, so
		// transforms the host applies before a piece affect that piece. The light comes from the
		// state.
		host.draw(state.snapshot, pronter, pose, (piece, cull) ->
				collector.submitCustomGeometry(pose, cull ? RenderTypes.entityCutoutCull(piece.texture()) : RenderTypes.entityCutout(piece.texture()),
						(p, buffer) -> piece.render(p, buffer, light)));
	}
}
