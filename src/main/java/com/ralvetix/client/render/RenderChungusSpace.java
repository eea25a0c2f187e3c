/*
 * Draws the turbine's blade group from a lazily loaded OBJ mesh, in two phases. extractRenderState
 * copies what submit needs from the block entity into a State: whether to draw, the yaw from the
 * core's FACING property, and the rotor angle blended between its last two ticks. submit then
 * reads only that State. It turns the pose to the yaw, spins it about a pivot 2.5 blocks up and
 * hands the blades part to the collector.
 */
package com.ralvetix.client.render;

import com.google.common.base.Suppliers;
import com.hbm.backport.client.core.BlockEntityRenderState;
import com.hbm.backport.client.core.BlockEntityRenderer;
import com.hbm.backport.client.core.CameraRenderState;
import com.hbm.backport.client.core.ModelFeatureRenderer;
import com.hbm.backport.client.core.SubmitNodeCollector;
import com.hbm.blockentity.machine.BlockEntityChungus;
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
 * The steam turbine's spinning blades when no Flywheel visual draws them, hidden while the turbine
 * is thermally damaged (the same rule the visual's mixin applies).
 */
public class RenderChungusSpace implements BlockEntityRenderer<BlockEntityChungus, RenderChungusSpace.State> {

	/**
	 * Carries values from extraction to submission so submit never reads the block entity; draw
	 * false stops submit before it touches the pose.
	 */
	public static final class State extends BlockEntityRenderState {
		boolean draw;
		float yaw;
		float rotor;
	}

	/**
	 * Suppliers.memoize loads the mesh on the first get and hands back the same object after that.
	 */
	private static final Supplier<HFRWavefrontObject> MESH = Suppliers.memoize(() ->
			Meshes.load(ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/chungus.obj")));
	private static final RenderType TYPE = FlatCutout.of(ResourceLocation.fromNamespaceAndPath("hbm", "textures/block/models/machines/chungus.png"));

	@Override
	public State createRenderState() {
		return new State();
	}

	@Override
	public AABB getRenderBoundingBox(BlockEntityChungus be) {
		// The turbine runs ten blocks from its core.
		return new AABB(be.getBlockPos()).inflate(10, 3, 10);
	}

	@Override
	public void extractRenderState(BlockEntityChungus be, State state, float partialTick, Vec3 cameraPosition,
	                               ModelFeatureRenderer.@Nullable CrumblingOverlay breakProgress) {
		BlockEntityRenderer.super.extractRenderState(be, state, partialTick, cameraPosition, breakProgress);
		state.draw = !HbmBlockEntityVisual.hasVisual(be) && !ThermalMachineDamage.damaged(be);
		state.yaw = Facing.yaw(be.getBlockState().getValue(BlockMultiblockCore.FACING), 90);
		// Linear blend between ticks: with lastRotor 10, rotor 20 and partialTick 0.25 the angle
		// is 10 + 10 × 0.25 = 12.5 degrees.
		state.rotor = be.lastRotor + (be.rotor - be.lastRotor) * partialTick;
	}

	@Override
	public void submit(State state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
		if (!state.draw) return;
		HFRWavefrontObject mesh = MESH.get();
		int blades = mesh.partId("Blades");
		int light = state.lightCoords;
		pose.pushPose();
		pose.translate(0.5F, 0, 0.5F);
		pose.mulPose(Axis.YP.rotationDegrees(state.yaw));
		// The blades spin about the turbine's long axis, 2.5 blocks up.
		pose.translate(0, 2.5F, 0);
		pose.mulPose(Axis.ZP.rotationDegrees(state.rotor));
		// Undoes the lift so only the rotation stays pivoted at 2.5; without it the blades would
		// draw 2.5 blocks too high.
		pose.translate(0, -2.5F, 0);
		collector.submitCustomGeometry(pose, TYPE, (p, buffer) -> mesh.renderPart(p, buffer, light, -1, blades));
		pose.popPose();
	}
}
