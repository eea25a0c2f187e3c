/*
 * Draws a small model of the solar system around this block entity. Extraction builds a scene from
 * the level and partial tick, and submit turns it into textured cubes and orbit lines. The sun
 * sits at the block's center, and every body and orbit is placed under one shared scale taken from
 * the sun. Each body's cube and its orbit loop come from the same metric entry.
 */
package com.ralvetix.client.render;

import com.hbm.backport.ARGB;
import com.hbm.backport.client.core.BlockEntityRenderState;
import com.hbm.backport.client.core.BlockEntityRenderer;
import com.hbm.backport.client.core.CameraRenderState;
import com.hbm.backport.client.core.ModelFeatureRenderer;
import com.hbm.backport.client.core.SubmitNodeCollector;
import com.hbm.client.render.flywheel.HbmBlockEntityVisual;
import com.hbm.render.util.Vertices;
import com.ralvetix.blockentity.deco.BlockEntityOrrery;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.dim.SolarSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class RenderOrrery implements BlockEntityRenderer<BlockEntityOrrery, RenderOrrery.State> {

	public static final class State extends BlockEntityRenderState {
		/**
		 * Null when a Flywheel visual already draws the block entity, and submit then returns
		 * without drawing.
		 */
		OrreryPronter.@Nullable Scene scene;
	}

	/** Fixed vertex color for the cube faces. */
	private static final int LIT = ARGB.colorFromFloat(1.0f, 0.8f, 0.8f, 0.8f);

	@Override
	public State createRenderState() {
		return new State();
	}

	@Override
	public void extractRenderState(BlockEntityOrrery be, State state, float partialTicks, Vec3 cameraPosition, ModelFeatureRenderer.@Nullable CrumblingOverlay breakProgress) {
		BlockEntityRenderer.super.extractRenderState(be, state, partialTicks, cameraPosition, breakProgress);
		// No scene is built when a Flywheel visual draws this block entity.
		state.scene = HbmBlockEntityVisual.hasVisual(be) ? null : OrreryPronter.scene(be.getLevel(), partialTicks);
	}

	@Override
	public void submit(State state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
		OrreryPronter.Scene scene = state.scene;
		if(scene == null) return;
		
		poseStack.pushPose();
		// Moves the origin from the block's corner to its center, so the sun and every position
		// below are centered on the block.
		poseStack.translate(0.5, 0.5, 0.5);
		
		// The sun uses only the middle quarter of its texture on each axis, UV 0.375 to 0.625, and
		// is submitted before the scale below.
		collector.submitCustomGeometry(poseStack, OrreryRenderTypes.cube(scene.sun().texture), (pose, buf) -> cube(pose, buf, 0.375f, 0.625f));
		// From here on, body positions and orbit samples are in the sun's scaled units rather than
		// in blocks.
		double scale = OrreryPronter.scale(scene.sun());
		poseStack.scale((float) scale, (float) scale, (float) scale);
		
		for(SolarSystem.OrreryMetric metric : scene.metrics()) {
			CelestialBody body = metric.body;

			float size = (float) OrreryPronter.bodyScale(body);
			poseStack.pushPose();
			// The metric's y and z are swapped here as in orbit, so its y axis maps to
			// render-space z.
			poseStack.translate(metric.position.x, metric.position.z, metric.position.y);
			poseStack.scale(size, size, size);
			
			collector.submitCustomGeometry(poseStack, OrreryRenderTypes.cube(body.texture), (pose, buf) -> cube(pose, buf, 0.0f, 1.0f));
			
			poseStack.popPose();
		}
		
		List<SolarSystem.OrreryMetric> metrics = scene.metrics();
		collector.submitCustomGeometry(poseStack, OrreryRenderTypes.LINES, (pose, buf) -> {
			for(SolarSystem.OrreryMetric metric : metrics) {
				orbit(pose, buf, metric);
			}
		});
		
		poseStack.popPose();
	}

	/** Emits the cube vertices from the shared {@link OrreryPronter} cube table at full brightness. */
	private static void cube(PoseStack.Pose pose, VertexConsumer buf, float uvMin, float uvMax) {
		// Holds x, y, z, u, v for one vertex, and cubeVertex overwrites it for each index.
		float[] vertex = new float[5];
		for(int i = 0; i < OrreryPronter.CUBE_VERTICES; i++) {
			OrreryPronter.cubeVertex(i, uvMin, uvMax, vertex);
			// Every vertex gets the same color, light value and normal of (0, 0, 1).
			Vertices.emit(buf, pose, vertex[0], vertex[1], vertex[2], LIT, vertex[3], vertex[4], 15728880, 0, 0, 1);
		}
	}

	/** Emits one body's orbital path as a closed loop of line segments through its samples. */
	private static void orbit(PoseStack.Pose pose, VertexConsumer buf, SolarSystem.OrreryMetric metric) {
		int color = OrreryPronter.orbitColor(metric.body);

		Vec3[] path = metric.orbitalPath;

		for(int i = 0; i < path.length; i++) {
			Vec3 pos1 = path[i];
			// The modulo joins the last sample back to the first, so 3 samples give segments 0-1,
			// 1-2 and 2-0, six vertices in all; an empty path emits nothing.
			Vec3 pos2 = path[(i + 1) % path.length];
			float nx = (float) (pos2.x - pos1.x);
			float ny = (float) (pos2.z - pos1.z);
			float nz = (float) (pos2.y - pos1.y);
			float length = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);

			nx /= length;
			ny /= length;
			nz /= length;

			// Two vertices per segment; the path's y and z are swapped into render space.
			Vertices.emitLine(buf, pose, (float) pos1.x, (float) pos1.z, (float) pos1.y, color, nx, ny, nz, 1);
			Vertices.emitLine(buf, pose, (float) pos2.x, (float) pos2.z, (float) pos2.y, color, nx, ny, nz, 1);
		}
	}

	@Override
	public AABB getRenderBoundingBox(BlockEntityOrrery be) {
		// Reaches 49 blocks past the block horizontally and 19 vertically: x - 49 to x + 50 is 99
		// blocks wide, and y - 19 to y + 20 is 39 high.
		return new AABB(be.getBlockPos().getX() - 49, be.getBlockPos().getY() - 19, be.getBlockPos().getZ() - 49,
				be.getBlockPos().getX() + 50, be.getBlockPos().getY() + 20, be.getBlockPos().getZ() + 50);
	}

	public boolean shouldRenderOffScreen() {
		return true;
	}

	public int getViewDistance() {
		return 256;
	}
}
