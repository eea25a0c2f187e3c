/*
 * Draws the thruster's exhaust part from a shared mesh, in two phases. extractRenderState stores
 * the thrust (zeroed when hasVisual reports a visual), a trail length that is that thrust times a
 * random flicker, and the yaw from FACING. submit reads only that State and returns early when the
 * trail is not above zero. The plume is stretched along Z and tinted white, with alpha from the
 * clamped thrust.
 */
package com.ralvetix.client.render;

import com.hbm.backport.ARGB;
import com.hbm.backport.client.core.BlockEntityRenderState;
import com.hbm.backport.client.core.BlockEntityRenderer;
import com.hbm.backport.client.core.CameraRenderState;
import com.hbm.backport.client.core.ModelFeatureRenderer;
import com.hbm.backport.client.core.SubmitNodeCollector;
import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.client.render.ParticleRenderTypes;
import com.hbm.client.render.flywheel.HbmBlockEntityVisual;
import com.hbm.render.loader.HFRWavefrontObject;
import com.hbm.util.Facing;
import com.ralvetix.blockentity.machine.BlockEntityXenonThruster;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * The xenon thruster's plume without Flywheel: the model's "Exhaust" group stretched by the thrust
 * with a slight flicker, its alpha following the thrust. Same pose as {@code XenonThrusterVisual}.
 */
public class RenderXenonThruster implements BlockEntityRenderer<BlockEntityXenonThruster, RenderXenonThruster.State> {

	public static final class State extends BlockEntityRenderState {
		float trail;
		float thrust;
		float yaw;
	}

	private static final HFRWavefrontObject MESH = StationModels.xenon_thruster;
	private static final int EXHAUST = MESH.partId("Exhaust");
	private static final RenderType TYPE = ParticleRenderTypes.litTranslucent(StationModels.xenon_exhaust_tex);

	private final RandomSource random = RandomSource.create();

	@Override
	public State createRenderState() {
		return new State();
	}

	@Override
	public AABB getRenderBoundingBox(BlockEntityXenonThruster be) {
		// The stretched plume stays within four blocks of the thruster.
		return new AABB(be.getBlockPos()).inflate(4, 1, 4);
	}

	@Override
	public void extractRenderState(BlockEntityXenonThruster be, State state, float partialTick, Vec3 cameraPosition,
	                               ModelFeatureRenderer.@Nullable CrumblingOverlay breakProgress) {
		BlockEntityRenderer.super.extractRenderState(be, state, partialTick, cameraPosition, breakProgress);
		// Setting thrust to zero here is what hides the plume: the trail becomes zero and submit
		// returns early.
		state.thrust = HbmBlockEntityVisual.hasVisual(be) ? 0 : be.thrustAmount;
		// A flicker factor in (1.0, 1.2], biased to the long end.
		float r = random.nextFloat();
		// With r 0.5 the factor is 1.15; a thrust of 0.6 gives a trail of 0.69.
		state.trail = (1.2F - r * r * 0.2F) * state.thrust;
		state.yaw = Facing.yaw(be.getBlockState().getValue(BlockMultiblockCore.FACING), 0);
	}

	@Override
	public void submit(State state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
		if (state.trail <= 0) return;
		pose.pushPose();
		pose.translate(0.5F, -1, 0.5F);
		pose.mulPose(Axis.YP.rotationDegrees(state.yaw));
		pose.translate(0, 0, -1.5F);
		pose.scale(1, 1, state.trail);
		// Together with the shift before the scale, a vertex at model z lands at −1.5 + trail × (z
		// + 1), so model z = −1 stays at −1.5; with trail 0.69, z = 3 lands at 1.26.
		pose.translate(0, 0, 1);
		int color = ARGB.colorFromFloat(Mth.clamp(state.thrust, 0, 1), 1, 1, 1);
		// The plume uses the full-bright light 0xF000F0, not the block's light.
		collector.submitCustomGeometry(pose, TYPE, (p, buffer) -> MESH.renderPart(p, buffer, 0xF000F0, color, EXHAUST));
		pose.popPose();
	}
}
