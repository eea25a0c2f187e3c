// Stand-in for the base mod's com.hbm.client.render.RenderLPW2: only what ralvetix calls.
package com.hbm.client.render;

import com.hbm.backport.client.core.BlockEntityRenderState;
import com.hbm.backport.client.core.BlockEntityRenderer;
import com.hbm.backport.client.core.CameraRenderState;
import com.hbm.backport.client.core.ModelFeatureRenderer;
import com.hbm.backport.client.core.SubmitNodeCollector;
import com.hbm.blockentity.machine.BlockEntityMachineLPW2;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public class RenderLPW2 implements BlockEntityRenderer<BlockEntityMachineLPW2, RenderLPW2.State> {
    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(BlockEntityMachineLPW2 blockEntity, State state, float partialTick, Vec3 cameraPosition,
                                   ModelFeatureRenderer.@Nullable CrumblingOverlay breakProgress) {
        BlockEntityRenderer.super.extractRenderState(blockEntity, state, partialTick, cameraPosition, breakProgress);
        // The engine's animation clock in ticks; the terminal's error text scrolls at half its pace.
        double time = (blockEntity.getLevel() == null ? 0L : blockEntity.getLevel().getGameTime()) + partialTick;
        state.time = time;
        state.errorScroll = time / 2.0 % 1.0;
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState cameraState) {
    }

    public static final class State extends BlockEntityRenderState {
        public double time;
        public double errorScroll;
    }
}
