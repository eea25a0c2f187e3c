/*
 * Draws the condenser's two fan parts from a lazily loaded OBJ mesh, in two phases.
 * extractRenderState fills a State with whether to draw, the yaw from the core's FACING property
 * and the fan angle blended between ticks, and submit reads only that State. Under one outer pose
 * turned to the yaw, each fan gets its own pushed pose. That pose pivots the fan about its own
 * axis before its part is handed to the collector.
 */
package com.ralvetix.client.render;

import com.google.common.base.Suppliers;
import com.hbm.backport.client.core.BlockEntityRenderState;
import com.hbm.backport.client.core.BlockEntityRenderer;
import com.hbm.backport.client.core.CameraRenderState;
import com.hbm.backport.client.core.ModelFeatureRenderer;
import com.hbm.backport.client.core.SubmitNodeCollector;
import com.hbm.blockentity.machine.BlockEntityCondenserPowered;
import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.client.model.Meshes;
import com.hbm.client.render.FlatCutout;
import com.hbm.client.render.flywheel.HbmBlockEntityVisual;
import com.hbm.render.loader.HFRWavefrontObject;
import com.hbm.util.Facing;
import com.ralvetix.blockentity.machine.ThermalMachineDamage;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.function.Supplier;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * The powered condenser's two fans when no Flywheel visual draws them, hidden while the condenser
 * is thermally damaged (the same rule the visual's mixin applies).
 */
public class RenderCondenserPoweredSpace implements BlockEntityRenderer<BlockEntityCondenserPowered, RenderCondenserPoweredSpace.State> {

	public static final class State extends BlockEntityRenderState {
		boolean draw;
		float yaw;
		float spin;
	}

	private static final Supplier<HFRWavefrontObject> MESH = Suppliers.memoize(() ->
			Meshes.load(ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/condenser.obj")));
	private static final RenderType TYPE = FlatCutout.of(ResourceLocation.fromNamespaceAndPath("hbm", "textures/block/models/machines/condenser.png"));
	/** The fans sit 1.5 blocks up, one on each side of the core along its long axis. */
	private static final String[] FANS = {"Fan1", "Fan2"};
	/**
	 * Read by the same index as FANS, so it needs an entry for every fan name; each offset is the
	 * Z of that fan's pivot.
	 */
	private static final float[] FAN_Z = {-1.5F, 1.5F};

	@Override
	public State createRenderState() {
		return new State();
	}

	@Override
	public AABB getRenderBoundingBox(BlockEntityCondenserPowered be) {
		return new AABB(be.getBlockPos()).inflate(4, 3, 4);
	}

	@Override
	public void extractRenderState(BlockEntityCondenserPowered be, State state, float partialTick, Vec3 cameraPosition,
	                               ModelFeatureRenderer.@Nullable CrumblingOverlay breakProgress) {
		BlockEntityRenderer.super.extractRenderState(be, state, partialTick, cameraPosition, breakProgress);
		state.draw = !HbmBlockEntityVisual.hasVisual(be) && !ThermalMachineDamage.damaged(be);
		state.yaw = Facing.yaw(be.getBlockState().getValue(BlockMultiblockCore.FACING), 90);
		// With lastSpin 350, spin 370 and partialTick 0.5 the angle is 360; the value is not
		// wrapped, and rotationDegrees takes any angle.
		state.spin = be.lastSpin + (be.spin - be.lastSpin) * partialTick;
	}

	@Override
	public void submit(State state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
		if (!state.draw) return;
		HFRWavefrontObject mesh = MESH.get();
		int light = state.lightCoords;
		pose.pushPose();
		pose.translate(0.5F, 0, 0.5F);
		pose.mulPose(Axis.YP.rotationDegrees(state.yaw));
		for (int i = 0; i < FANS.length; i++) {
			int fan = mesh.partId(FANS[i]);
			// Each fan's pivot transform lives in its own push, so the second fan does not inherit
			// the first fan's rotation.
			pose.pushPose();
			pose.translate(0, 1.5F, FAN_Z[i]);
			// The fans turn about the Z axis, in opposite directions.
			pose.mulPose(Axis.ZP.rotationDegrees(i == 0 ? state.spin : -state.spin));
			// Moves back by the same offset, so for the second fan the rotation pivots about y
			// 1.5, z 1.5 and the geometry stays where the mesh put it.
			pose.translate(0, -1.5F, -FAN_Z[i]);
			collector.submitCustomGeometry(pose, TYPE, (p, buffer) -> mesh.renderPart(p, buffer, light, -1, fan));
			pose.popPose();
		}
		pose.popPose();
	}
}
