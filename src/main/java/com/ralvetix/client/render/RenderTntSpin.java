package com.ralvetix.client.render;

import com.hbm.backport.client.core.CameraRenderState;
import com.hbm.backport.client.core.EntityRenderState;
import com.hbm.backport.client.core.EntityRenderer;
import com.hbm.backport.client.core.SubmitNodeCollector;
import com.hbm.backport.client.rendertype.RenderTypes;
import com.hbm.entity.item.EntityTntNtm;
import com.hbm.render.util.Vertices;
import com.ralvetix.entity.SpinningCharge;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * Primed charges tumbling as they fly: the charge's cube turned by the spin its mixin gives it,
 * swelling in its last ten ticks and flashing white every few ticks, as vanilla TNT does.
 */
public class RenderTntSpin extends EntityRenderer<EntityTntNtm, RenderTntSpin.State> {

	private static final RenderType TYPE = RenderTypes.entityCutout(ResourceLocation.withDefaultNamespace("textures/block/tnt_side.png"));

	public static final class State extends EntityRenderState {
		float yaw;
		float pitch;
		float scale = 1;
		boolean flash;
	}

	public RenderTntSpin(EntityRendererProvider.Context context) {
		super(context);
	}

	@Override
	public State createRenderState() {
		return new State();
	}

	@Override
	public void extractRenderState(EntityTntNtm entity, State state, float partialTick) {
		super.extractRenderState(entity, state, partialTick);
		// Charges that are not a SpinningCharge keep a yaw and pitch of 0 and do not tumble.
		if (entity instanceof SpinningCharge spin) {
			state.yaw = spin.ralvetix$spinYaw(partialTick);
			state.pitch = spin.ralvetix$spinPitch(partialTick);
		}
		// Vanilla's fuse clock: a fuse of 10 at partialTick 0.5 reads 10.5.
		float fuse = entity.getFuse() - partialTick + 1;
		state.scale = scale(fuse);
		// The white flash is on for every other five-tick stretch of the fuse.
		state.flash = entity.getFuse() / 5 % 2 == 0;
	}

	/** Vanilla's swell: from 1 at ten ticks left up to 1.3 as the fuse runs out. */
	static float scale(float fuse) {
		if (fuse >= 10) return 1;
		// A fuse of 5 gives f 0.5, which is 0.0625 at the fourth power, so a scale of about 1.019;
		// a fuse of 0 or below gives the full 1.3.
		float f = Mth.clamp(1 - fuse / 10, 0, 1);
		f *= f;
		f *= f;
		return 1 + f * 0.3F;
	}

	@Override
	public void submit(State state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
		int light = state.lightCoords;
		// flash is on for fuses 0 to 4, off for 5 to 9, and on again from 10 to 14. u(1) selects
		// the white flash and v 10 the row with no red tint, so without the flash this equals
		// OverlayTexture.NO_OVERLAY.
		int overlay = OverlayTexture.pack(OverlayTexture.u(state.flash ? 1 : 0), 10);
		pose.pushPose();
		// Spin about the cube's centre, half a block up.
		pose.translate(0, 0.5F, 0);
		pose.mulPose(Axis.YP.rotationDegrees(state.yaw));
		pose.mulPose(Axis.XP.rotationDegrees(state.pitch));
		// Scaling after the turn swells the cube about its turning centre.
		pose.scale(state.scale, state.scale, state.scale);
		collector.submitCustomGeometry(pose, TYPE, (p, buffer) -> {
			float[] v = new float[5];
			for (int i = 0; i < OrreryPronter.CUBE_VERTICES; i++) {
				OrreryPronter.cubeVertex(i, 0, 1, v);
				Vertices.emit(buffer, p, v[0], v[1], v[2], -1, v[3], v[4], overlay, light, 0, 1, 0);
			}
		});
		pose.popPose();
		super.submit(state, pose, collector, camera);
	}
}
