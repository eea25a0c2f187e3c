/*
 * Renders a stardar map into an offscreen texture by replaying the draw list held in the render
 * state. Textured draws emit one quad each through a pipeline chosen per draw, and can be rotated
 * about a pivot. Colored draws emit raw per-vertex colored geometry through a fixed translucent
 * pipeline. One SkyDraws instance owned by the renderer takes every draw; it is flushed and ended
 * once per frame and closed together with the renderer.
 */
package com.ralvetix.client.gui;

import com.hbm.backport.client.core.SubmitNodeCollector;
import com.hbm.backport.client.gui.render.pip.PictureInPictureRenderer;
import com.hbm.backport.client.rendertype.BindGroupLayouts;
import com.hbm.backport.client.rendertype.BlendFunction;
import com.hbm.backport.client.rendertype.ColorTargetState;
import com.hbm.backport.client.rendertype.PrimitiveTopology;
import com.hbm.backport.client.rendertype.RenderPipeline;
import com.hbm.backport.client.rendertype.RenderPipelines;
import com.ralvetix.client.sky.SkyDraws;
import com.ralvetix.client.sky.SkyPipelines;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;

public final class StardarMapRenderer extends PictureInPictureRenderer<StardarMapRenderState> {

    /**
     * Both masked pipelines are built once, when the class loads, and forEachPipeline exposes them
     * to callers.
     */
    public static final RenderPipeline ATMOSPHERE_EMISSIVE_MASKED = masked("atmosphere_emissive");
    public static final RenderPipeline NIGHT_LIGHTS_MASKED = masked("nightlights");

    private final SkyDraws draws = new SkyDraws();

    /**
     * Passes the atmosphere pipeline to the consumer first, then the night-lights pipeline.
     */
    public static void forEachPipeline(Consumer<RenderPipeline> r) {
        List.of(ATMOSPHERE_EMISSIVE_MASKED, NIGHT_LIGHTS_MASKED).forEach(r);
    }

    /**
     * Every masked pipeline shares the planet vertex shader and takes its fragment shader from s.
     * For example, "nightlights" gives the location stardar_nightlights and the fragment shader
     * core/nightlights, with BODY_MASK defined.
     */
    private static RenderPipeline masked(String s) {
        return RenderPipeline.builder(RenderPipelines.GLOBALS_SNIPPET)
                .withBindGroupLayout(BindGroupLayouts.MATRICES_PROJECTION)
                .withBindGroupLayout(SkyPipelines.PLANET_INFO)
                .withLocation(id("pipeline/stardar_" + s))
                .withVertexShader(id("core/planet"))
                .withFragmentShader(id("core/" + s))
                .withShaderDefine("BODY_MASK")
                .withColorTargetState(new ColorTargetState(BlendFunction.OVERLAY))
                .withVertexBinding(0, DefaultVertexFormat.POSITION_TEX)
                .withPrimitiveTopology(PrimitiveTopology.QUADS)
                .withBindGroupLayout(BindGroupLayouts.SAMPLER0_SAMPLER1_SAMPLER2)
                .build();
    }

    private static ResourceLocation id(String p) {
        return ResourceLocation.fromNamespaceAndPath("ralvetix", p);
    }

    @Override
    public Class<StardarMapRenderState> getRenderStateClass() {
        return StardarMapRenderState.class;
    }

    @Override
    protected String getTextureLabel() {
        return "Stardar map";
    }

    @Override
    protected float getTranslateY(int h, int scale) {
        return 0f;
    }

    @Override
    protected void renderToTexture(StardarMapRenderState state, PoseStack pose, SubmitNodeCollector col) {
        // Moves the origin left by half the state's horizontal span, so x0=10 and x1=110 give a
        // shift of -50.
        pose.translate(-(state.x1() - state.x0()) / 2f, 0f, 0f);
        for (StardarMapRenderState.Draw d : state.draws()) {
            switch (d) {
                case StardarMapRenderState.Textured t -> textured(t, pose);
                case StardarMapRenderState.Colored c -> colored(c, pose);
            }
        }
        // Runs after the loop, so every queued draw is submitted before the frame ends.
        draws.flush();
        draws.endFrame();
    }

    private void textured(StardarMapRenderState.Textured t, PoseStack pose) {
        pose.pushPose();
        // Rotation is applied only when the angle is nonzero. Translating to the pivot, rotating
        // about Z and translating back turns the quad about (pivotX, pivotY) rather than the
        // origin. The push and pop keep this transform from reaching later draws.
        if (t.angle() != 0f) {
            pose.translate(t.pivotX(), t.pivotY(), 0f);
            pose.mulPose(Axis.ZP.rotationDegrees(t.angle()));
            pose.translate(-t.pivotX(), -t.pivotY(), 0f);
        }
        VertexConsumer vc = draws.draw(t.pipeline(), pose, t.r(), t.g(), t.b(), t.a(),
                t.texture(), t.texture1(), t.texture2(), t.planet(), 0f);
        // Each corner carries its matching u/v, so the texture spans the quad edge to edge.
        vc.addVertex(t.x0(), t.y1(), 0f).setUv(t.u0(), t.v1());
        vc.addVertex(t.x1(), t.y1(), 0f).setUv(t.u1(), t.v1());
        vc.addVertex(t.x1(), t.y0(), 0f).setUv(t.u1(), t.v0());
        vc.addVertex(t.x0(), t.y0(), 0f).setUv(t.u0(), t.v0());
        pose.popPose();
    }

    private void colored(StardarMapRenderState.Colored c, PoseStack pose) {
        // Uses a white, fully opaque tint with no texture, so color comes only from each vertex.
        VertexConsumer vc = draws.draw(SkyPipelines.COLORED_TRANSLUCENT_NO_CULL, pose, 1f, 1f, 1f, 1f, null);
        // Each vertex takes six floats: x, y, r, g, b, a.
        float[] v = c.vertices();
        // A 24-float array yields four vertices.
        for (int i = 0; i < v.length; i += 6) {
            vc.addVertex(v[i], v[i + 1], 0f).setColor(v[i + 2], v[i + 3], v[i + 4], v[i + 5]);
        }
    }

    @Override
    public void close() {
        super.close();
        draws.close();
    }
}
