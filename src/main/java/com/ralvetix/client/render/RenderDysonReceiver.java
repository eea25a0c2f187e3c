/*
 * Draws the Dyson receiver's coil parts and, while it is receiving, a beam along the receiver's
 * local Z axis. extractRenderState copies everything submit needs into State: the coil pose
 * through the shared RenderPosedParts helper, the beam length (zero when not receiving), a
 * game-time phase and a base matrix raised by AXIS. submit then submits the coils and, only when
 * the length is positive, applies that base matrix and emits two overlapping beams along the same
 * skeleton. The render bounds come from the coil helper.
 */
package com.ralvetix.client.render;

import com.hbm.backport.client.core.BlockEntityRenderState;
import com.hbm.backport.client.core.BlockEntityRenderer;
import com.hbm.backport.client.core.CameraRenderState;
import com.hbm.backport.client.core.ModelFeatureRenderer;
import com.hbm.backport.client.core.SubmitNodeCollector;
import com.hbm.lib.crankshaft.ConcurrentRenderStateExtraction;
import com.hbm.render.util.BeamPronter;
import com.ralvetix.blockentity.machine.BlockEntityDysonReceiver;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.jspecify.annotations.Nullable;

/**
 * {@link BlockEntityDysonReceiver}: the receiver coils plus the incoming beam while receiving.
 */
public class RenderDysonReceiver implements BlockEntityRenderer<BlockEntityDysonReceiver, RenderDysonReceiver.State>,
        ConcurrentRenderStateExtraction {

    /**
     * Per-frame snapshot that is reused between frames, so submit reads only these values and
     * never the block entity.
     */
    public static final class State extends BlockEntityRenderState {
        final RenderPosedParts.State coils;
        final Matrix4f base = new Matrix4f();
        /**
         * Beam skeleton length along local Z; zero means no beam is drawn.
         */
        int length;
        int phase;
        State(RenderPosedParts.State coils) { this.coils = coils; }
    }

    public static final int COLOR = 0xFF8800;
    public static final float ALPHA = 0.5F;
    public static final float THICKNESS = 0.4F;
    public static final float SPIRAL_SIZE = 0F;
    public static final float RANDOM_SIZE = 0.0625F;
    public static final int LAYERS = 2;
    /** Beam origin height above the base pose. */
    public static final float AXIS = 1.5F;

    /**
     * Coil parts are extracted, bounded and submitted by this helper; this class only adds the
     * beam.
     */
    private final RenderPosedParts<BlockEntityDysonReceiver> coils =
            new RenderPosedParts<>(SkyRenders.Parts.RECEIVER_PARTS);

    @Override public State createRenderState() { return new State(coils.createRenderState()); }

    public int getViewDistance() { return 256; }

    public boolean shouldRenderOffScreen() { return true; }

    @Override
    public AABB getRenderBoundingBox(BlockEntityDysonReceiver be) {
        return coils.getRenderBoundingBox(be);
    }

    @Override
    public void extractRenderState(BlockEntityDysonReceiver be, State state, float partialTick,
                                   Vec3 cameraPosition, ModelFeatureRenderer.@Nullable CrumblingOverlay breakProgress) {
        BlockEntityRenderer.super.extractRenderState(be, state, partialTick, cameraPosition, breakProgress);
        coils.extractRenderState(be, state.coils, partialTick, cameraPosition, breakProgress);

        // Storing zero when not receiving is what makes submit skip the beam.
        state.length = be.isReceiving ? be.beamLength : 0;
        // The modulo keeps the phase in 0..999 so the int cast cannot overflow; for example, game
        // time 123456 gives 456.
        state.phase = (int) (be.getLevel().getGameTime() % 1000L);
        // identity() clears the reused matrix before SkyRenders.base fills it, so the previous
        // frame's pose is not carried over; the beam then starts AXIS above that base.
        SkyRenders.base(be, state.base.identity()).translate(0.0F, AXIS, 0.0F);
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitNodeCollector collector,
                       CameraRenderState cameraState) {
        coils.submit(state.coils, poseStack, collector, cameraState);

        // The coils are already submitted, so a non-receiving receiver still shows its model.
        if (state.length <= 0) return;

        Vec3 skeleton = new Vec3(0, 0, state.length);

        poseStack.pushPose();
        poseStack.mulPose(state.base);

        // The first pass is a spiral wave with phase 0 and count 1, which gives a steady core
        // along the skeleton.
        BeamPronter.prontBeam(poseStack, collector, skeleton, BeamPronter.EnumWaveType.SPIRAL,
                BeamPronter.EnumBeamType.SOLID, COLOR, COLOR, 0, 1, SPIRAL_SIZE, LAYERS, THICKNESS, ALPHA);
        // The second pass is a random wave seeded by the time phase, with half the length as its
        // count argument (length 40 gives 20).
        BeamPronter.prontBeam(poseStack, collector, skeleton, BeamPronter.EnumWaveType.RANDOM,
                BeamPronter.EnumBeamType.SOLID, COLOR, COLOR, state.phase, state.length / 2, RANDOM_SIZE,
                LAYERS, THICKNESS, ALPHA);

        // Restores the pose so the base matrix does not leak into later submissions.
        poseStack.popPose();
    }
}
