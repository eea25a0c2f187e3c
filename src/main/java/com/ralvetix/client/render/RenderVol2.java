/*
 * Draws a vertical lightning beam over the block while its charge timer reads zero.
 * extractRenderState copies the charge timer, the flash counter and the level game time into a
 * State. submit reads only that State, so it never touches the block entity. When the State is
 * discharging, submit sets up the pose and draws three beams from the block's bottom centre.
 */
package com.ralvetix.client.render;

import com.hbm.backport.client.core.BlockEntityRenderState;
import com.hbm.backport.client.core.BlockEntityRenderer;
import com.hbm.backport.client.core.CameraRenderState;
import com.hbm.backport.client.core.ModelFeatureRenderer;
import com.hbm.backport.client.core.SubmitNodeCollector;
import com.hbm.render.util.BeamPronter;
import com.ralvetix.blockentity.deco.BlockEntityLightningVolcano;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class RenderVol2 implements BlockEntityRenderer<BlockEntityLightningVolcano, RenderVol2.State> {

    @Override
    public State createRenderState() {
        return new State();
    }

    /**
     * A 256 block view distance and off-screen rendering let the beam, which reaches over 100
     * blocks, show when the block itself is out of view or far away.
     */
    public int getViewDistance() {
        return 256;
    }

    public boolean shouldRenderOffScreen() {
        return true;
    }

    @Override
    public AABB getRenderBoundingBox(BlockEntityLightningVolcano be) {
        BlockPos pos = be.getBlockPos();
        // The box is the block's cell, stretched 202 blocks up and widened by 4 on x and z; for a
        // block at 0,64,0 it spans -4,64,-4 to 5,267,5.
        return new AABB(pos).expandTowards(0D, 202.0D, 0D).inflate(4.0D, 0D, 4.0D);
    }

    @Override
    public void extractRenderState(BlockEntityLightningVolcano be, State state, float partialTicks, Vec3 cameraPosition,
                                   ModelFeatureRenderer.@Nullable CrumblingOverlay breakProgress) {
        BlockEntityRenderer.super.extractRenderState(be, state, partialTicks, cameraPosition, breakProgress);
        // Only a timer of exactly zero counts as discharging; any other value hides the beam.
        state.discharging = be.chargetime == 0;
        state.flash = be.flashd;
        // Without a level the game time is 0, which holds the beam seeds still.
        state.gameTime = be.getLevel() == null ? 0L : be.getLevel().getGameTime();
    }

    @Override
    public void submit(State state, PoseStack ps, SubmitNodeCollector collector, CameraRenderState cameraRenderState) {
        if (!state.discharging) return;
        // Together these steps turn the beam's local -z axis into world +y and put its origin at
        // 0.5,0,0.5, the bottom centre of the block.
        ps.pushPose();
        ps.translate(0.5D, 0.0D, 0.5D);
        ps.mulPose(Axis.YP.rotationDegrees(90.0F));
        ps.translate(0.0D, 0.5D, -0.5D);
        ps.mulPose(Axis.XP.rotationDegrees(90.0F));
        ps.translate(0.0D, 0.5D, 0.5D);
        float flash = state.flash;
        // fade falls linearly from 1 at flash 0, through 0.5 at 55, to 0 from 110 on.
        float fade = 1.0F - Math.min(1.0F, flash / 110.0F);

        // The beam grows longer and fades out as the flash progresses.
        Vec3 targetOffset = new Vec3(0D, 0D, -100.0F - flash);
        // The dark spiral core uses a fixed seed of 0, and its last two arguments shrink with
        // fade.
        BeamPronter.prontBeam(ps, collector, targetOffset,
                BeamPronter.EnumWaveType.SPIRAL, BeamPronter.EnumBeamType.SOLID,
                0x101020, 0x101020, 0, 8, 0.0F, 6, (3.0F * fade), (2.0F * fade));

        // The seed is game time halved, then mod 1000, so this jitter changes every 2 ticks; at
        // tick 1001 it is 500, while the next beam's quartered seed is 250.
        BeamPronter.prontBeam(ps, collector, targetOffset,
                BeamPronter.EnumWaveType.RANDOM, BeamPronter.EnumBeamType.SOLID,
                0x202060, 0x202060, (int)(state.gameTime / 2) % 1000, 26, 3.0F, 2, 0.125F, (0.5F * fade));

        BeamPronter.prontBeam(ps, collector, targetOffset,
                BeamPronter.EnumWaveType.RANDOM, BeamPronter.EnumBeamType.SOLID,
                0x202060, 0x202060, (int)(state.gameTime / 4) % 1000, 26, 3.0F, 2, 0.125F, (0.5F * fade));
        ps.popPose();
    }

    public static final class State extends BlockEntityRenderState {
        public boolean discharging;
        public float flash;
        public long gameTime;
    }
}
