// Stand-in for the base mod's com.hbm.backport.client.core.SubmitNodeCollector: only what ralvetix calls.
package com.hbm.backport.client.core;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

public interface SubmitNodeCollector {
    // Runs each submission at once into the given buffers, as the 1.21.1 render path does.
    static SubmitNodeCollector immediate(MultiBufferSource buffers) {
        return (poseStack, renderType, renderer) -> renderer.render(poseStack.last(), buffers.getBuffer(renderType));
    }

    void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer);

    @FunctionalInterface
    interface CustomGeometryRenderer {
        void render(PoseStack.Pose pose, VertexConsumer buffer);
    }
}
