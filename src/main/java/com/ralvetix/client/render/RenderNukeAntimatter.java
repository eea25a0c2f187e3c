/*
 * Draws the antimatter bomb's core only while its core flag is set: a small near-black sphere that
 * bobs above the block, plus three beams rising from one block up. Extraction copies the flag,
 * derives a yaw from the block's horizontal facing through RenderNukeFstbmb.yawFor, and computes
 * the bob and two beam seeds from wall-clock GameTime rather than level time. The bounding box is
 * infinite, so bounds culling never hides it.
 */
package com.ralvetix.client.render;

import com.hbm.backport.client.core.BlockEntityRenderState;
import com.hbm.backport.client.core.BlockEntityRenderer;
import com.hbm.backport.client.core.CameraRenderState;
import com.hbm.backport.client.core.ModelFeatureRenderer;
import com.hbm.backport.client.core.SubmitNodeCollector;
import com.hbm.blocks.machine.BlockMachineHorizontal;
import com.hbm.client.render.FlatCutout;
import com.hbm.client.render.RenderNukeFstbmb;
import com.hbm.main.ResourceManager;
import com.hbm.render.util.BeamPronter;
import com.hbm.util.GameTime;
import com.ralvetix.blockentity.bomb.BlockEntityNukeAntimatter;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * {@link BlockEntityNukeAntimatter}: a hovering core sphere with beams, drawn only while the core is present.
 */
public class RenderNukeAntimatter implements BlockEntityRenderer<BlockEntityNukeAntimatter, RenderNukeAntimatter.State> {

    /**
     * Beam skeleton 2.5 blocks straight up; after the translate in submit, the beams span y 1 to
     * 3.5.
     */
    static final Vec3 BEAM = new Vec3(0, 2.5, 0);
    // Core sphere scale.
    static final double SCALE = 0.1;
    /**
     * Opaque ARGB colour with very dark RGB channels, passed to the sphere render.
     */
    static final int CORE_COLOR = 0xFF010101;
    static final float BEAM_ALPHA = 0.5F;

    /**
     * Frame snapshot; submit reads only these fields.
     */
    public static final class State extends BlockEntityRenderState {
        public boolean core;
        public float yaw;
        // Sine hover offset and the random beam seeds.
        public float bob;
        public int seedHalf;
        public int seedQuarter;
    }

    private final RenderType sphereType = FlatCutout.culled(ResourceManager.white_tex);

    @Override public State createRenderState() { return new State(); }

    public boolean shouldRenderOffScreen() { return true; }

    public int getViewDistance() { return 256; }

    @Override
    public AABB getRenderBoundingBox(BlockEntityNukeAntimatter be) {
        return AABB.INFINITE;
    }

    @Override
    public void extractRenderState(BlockEntityNukeAntimatter be, State state, float partialTick,
                                   Vec3 cameraPosition, ModelFeatureRenderer.@Nullable CrumblingOverlay breakProgress) {
        BlockEntityRenderer.super.extractRenderState(be, state, partialTick, cameraPosition, breakProgress);
        state.core = be.core;
        state.yaw = RenderNukeFstbmb.yawFor(be.getBlockState().getValue(BlockMachineHorizontal.FACING));
        // GameTime.now() is in milliseconds; 50 ms per tick.
        double ticks = GameTime.now() / 50.0;
        // The argument is ticks * 0.1 radians, a period of about 63 ticks; the modulo keeps the
        // double argument bounded without changing the sine.
        state.bob = (float) Math.sin((ticks * 0.1) % (Math.PI * 2));
        long tick = (long) ticks;
        // The seeds step every 2 and 4 ticks and wrap at 1000; tick 2503 gives 251 and 625.
        state.seedHalf = (int) (tick / 2L % 1000L);
        state.seedQuarter = (int) (tick / 4L % 1000L);
    }

    @Override
    public void submit(State s, PoseStack ps, SubmitNodeCollector col, CameraRenderState camera) {
        // Returns before any push, so nothing is drawn and the pose stack stays balanced.
        if (!s.core) return;
        int light = s.lightCoords;

        ps.pushPose();
        ps.translate(0.5F, 0, 0.5F);
        ps.mulPose(Axis.YP.rotationDegrees(s.yaw));

        ps.pushPose();
        // The bob amplitude is 0.125 * SCALE = 0.0125 blocks around a height of 2.4.
        ps.translate(0, 2.4 + s.bob * 0.125 * SCALE, 0);
        ps.scale((float) SCALE, (float) SCALE, (float) SCALE);
        col.submitCustomGeometry(ps, sphereType, (pose, buffer) ->
                ResourceManager.sphere_uv.render(pose, buffer, light, CORE_COLOR));
        ps.popPose();

        // Applied to the outer pose after the sphere pose is popped, so the beams keep the yaw but
        // not the sphere scale.
        ps.translate(0, 1, 0);
        // One thin spiral beam with a fixed seed and six layers, then two thicker random beams
        // whose different seeds make them jitter out of step.
        BeamPronter.prontBeam(ps, col, BEAM, BeamPronter.EnumWaveType.SPIRAL, BeamPronter.EnumBeamType.SOLID,
                0x101020, 0x101020, 0, 1, 0.0F, 6, 0.010000001F, BEAM_ALPHA);
        BeamPronter.prontBeam(ps, col, BEAM, BeamPronter.EnumWaveType.RANDOM, BeamPronter.EnumBeamType.SOLID,
                0x202060, 0x202060, s.seedHalf, 6, 0.1F, 2, 0.025F * 0.25F, BEAM_ALPHA);
        BeamPronter.prontBeam(ps, col, BEAM, BeamPronter.EnumWaveType.RANDOM, BeamPronter.EnumBeamType.SOLID,
                0x202060, 0x202060, s.seedQuarter, 6, 0.1F, 2, 0.025F * 0.25F, BEAM_ALPHA);
        // Pops the outer yaw pose pushed at the start of submit.
        ps.popPose();
    }
}
