/*
 * Draws the HTRF4 Neo's moving parts from a shared mesh, in two phases. extractRenderState fills a
 * State with a draw flag, the yaw from FACING, the rotor angle blended between ticks, a flickering
 * plume length and a packed plume colour, and submit reads only that State. Both rotor parts spin
 * together under a nested pose that is popped before the plume, so the plume never inherits the
 * rotor turn. The plume is skipped when its length is not above zero.
 */
package com.ralvetix.client.render;

import com.hbm.backport.ARGB;
import com.hbm.backport.client.core.BlockEntityRenderState;
import com.hbm.backport.client.core.BlockEntityRenderer;
import com.hbm.backport.client.core.CameraRenderState;
import com.hbm.backport.client.core.ModelFeatureRenderer;
import com.hbm.backport.client.core.SubmitNodeCollector;
import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.client.render.FlatCutout;
import com.hbm.client.render.ParticleRenderTypes;
import com.hbm.client.render.flywheel.HbmBlockEntityVisual;
import com.hbm.render.loader.HFRWavefrontObject;
import com.hbm.util.Facing;
import com.ralvetix.blockentity.machine.BlockEntityMachineHTRNeo;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * The HTRF4 Neo without Flywheel: its two rotor groups turned by the interpolated rotor angle and
 * its exhaust plume, stretched by the thrust and tinted by the plasma's colour. Same poses as
 * {@code HTRNeoVisual}.
 */
public class RenderHTRNeo implements BlockEntityRenderer<BlockEntityMachineHTRNeo, RenderHTRNeo.State> {

	public static final class State extends BlockEntityRenderState {
		boolean draw;
		float yaw;
		float rotor;
		float trail;
		int plume;
	}

	private static final HFRWavefrontObject MESH = StationModels.htrf4_neo;
	/**
	 * These part lookups run once, when the class initializes.
	 */
	private static final int ROTOR = MESH.partId("Rotor");
	private static final int ROTOR_2 = MESH.partId("Rotor2");
	private static final int EXHAUST = MESH.partId("Exhaust");
	private static final RenderType ROTOR_TYPE = FlatCutout.of(StationModels.htrf4_neo_tex);
	private static final RenderType EXHAUST_TYPE = ParticleRenderTypes.litTranslucent(StationModels.htrf4_exhaust_tex);

	/**
	 * One random source per renderer, drawn once per extraction, so the plume length changes from
	 * frame to frame.
	 */
	private final RandomSource random = RandomSource.create();

	@Override
	public State createRenderState() {
		return new State();
	}

	@Override
	public boolean shouldRenderOffScreen() {
		return true;
	}

	@Override
	public AABB getRenderBoundingBox(BlockEntityMachineHTRNeo be) {
		// The plume reaches up to 22 blocks out from the core.
		return new AABB(be.getBlockPos()).inflate(22, 2, 22);
	}

	@Override
	public void extractRenderState(BlockEntityMachineHTRNeo be, State state, float partialTick, Vec3 cameraPosition,
	                               ModelFeatureRenderer.@Nullable CrumblingOverlay breakProgress) {
		BlockEntityRenderer.super.extractRenderState(be, state, partialTick, cameraPosition, breakProgress);
		state.draw = !HbmBlockEntityVisual.hasVisual(be);
		state.yaw = Facing.yaw(be.getBlockState().getValue(BlockMultiblockCore.FACING), 90);
		state.rotor = be.prevRotor + (be.rotor - be.prevRotor) * partialTick;
		float r = random.nextFloat();
		// r is in [0, 1), so the factor lies in (1.1, 1.2]; r 0.5 gives 1.175, and a thrust of 0.8
		// makes the trail 0.94. Zero thrust gives zero, which submit skips.
		state.trail = (1.2F - r * r * 0.1F) * be.thrustAmount;
		// Thrust becomes the alpha and the plasma channels the colour, each clamped to [0, 1]
		// first, so a thrust of 1.5 still gives full alpha.
		state.plume = ARGB.colorFromFloat(Mth.clamp(be.thrustAmount, 0, 1), Mth.clamp(be.plasmaR, 0, 1),
				Mth.clamp(be.plasmaG, 0, 1), Mth.clamp(be.plasmaB, 0, 1));
	}

	@Override
	public void submit(State state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
		if (!state.draw) return;
		int light = state.lightCoords;
		pose.pushPose();
		// The model origin is two blocks below the core, turned to its facing.
		pose.translate(0.5F, -2, 0.5F);
		pose.mulPose(Axis.YP.rotationDegrees(state.yaw));

		pose.pushPose();
		// The rotors turn about the Z axis at a height of 2.5.
		pose.translate(0, 2.5F, 0);
		pose.mulPose(Axis.ZP.rotationDegrees(state.rotor));
		pose.translate(0, -2.5F, 0);
		collector.submitCustomGeometry(pose, ROTOR_TYPE, (p, buffer) -> {
			MESH.renderPart(p, buffer, light, -1, ROTOR);
			MESH.renderPart(p, buffer, light, -1, ROTOR_2);
		});
		pose.popPose();

		if (state.trail > 0) {
			// The plume stretches about z = 12.
			pose.translate(0, 0, 12);
			pose.scale(1, 1, state.trail);
			// A vertex at model z maps to 12 + trail × (z − 12): z = 12 stays fixed, and z = 20
			// with a trail of 1.175 lands at 21.4.
			pose.translate(0, 0, -12);
			int plume = state.plume;
			collector.submitCustomGeometry(pose, EXHAUST_TYPE, (p, buffer) -> MESH.renderPart(p, buffer, 0xF000F0, plume, EXHAUST));
		}
		pose.popPose();
	}
}
