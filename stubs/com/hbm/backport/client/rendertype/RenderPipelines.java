// Stand-in for the base mod's com.hbm.backport.client.rendertype.RenderPipelines: only what ralvetix calls.
package com.hbm.backport.client.rendertype;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import net.minecraft.resources.ResourceLocation;

public final class RenderPipelines {
    public static final RenderPipeline.Snippet GLOBALS_SNIPPET = RenderPipeline.builder()
            .withBindGroupLayout(BindGroupLayouts.GLOBALS).buildSnippet();
    public static final RenderPipeline.Snippet MATRICES_FOG_SNIPPET = RenderPipeline.builder(GLOBALS_SNIPPET)
            .withBindGroupLayout(BindGroupLayouts.MATRICES_PROJECTION).withBindGroupLayout(BindGroupLayouts.FOG).buildSnippet();
    public static final RenderPipeline.Snippet MATRICES_FOG_LIGHT_DIR_SNIPPET = RenderPipeline.builder(MATRICES_FOG_SNIPPET)
            .withBindGroupLayout(BindGroupLayouts.LIGHTING).buildSnippet();
    public static final RenderPipeline.Snippet LINES_SNIPPET = RenderPipeline.builder(MATRICES_FOG_SNIPPET)
            .withVertexShader("core/rendertype_lines").withFragmentShader("core/rendertype_lines")
            .withColorTargetState(new ColorTargetState(BlendFunction.TRANSLUCENT)).withCull(false)
            .withPrimitiveTopology(PrimitiveTopology.LINES).buildSnippet();
    public static final RenderPipeline GUI = RenderPipeline.builder(MATRICES_FOG_SNIPPET)
            .withLocation(ResourceLocation.withDefaultNamespace("pipeline/gui"))
            .withVertexShader("core/position_color").withFragmentShader("core/position_color")
            .withColorTargetState(new ColorTargetState(BlendFunction.TRANSLUCENT))
            .withVertexBinding(0, DefaultVertexFormat.POSITION_COLOR).withPrimitiveTopology(PrimitiveTopology.QUADS).build();
    public static final RenderPipeline GUI_TEXTURED = RenderPipeline.builder(MATRICES_FOG_SNIPPET)
            .withLocation(ResourceLocation.withDefaultNamespace("pipeline/gui_textured"))
            .withVertexShader("core/position_tex_color").withFragmentShader("core/position_tex_color")
            .withBindGroupLayout(BindGroupLayouts.SAMPLER0).withColorTargetState(new ColorTargetState(BlendFunction.TRANSLUCENT))
            .withVertexBinding(0, DefaultVertexFormat.POSITION_TEX_COLOR).withPrimitiveTopology(PrimitiveTopology.QUADS).build();
    public static final RenderPipeline CELESTIAL = RenderPipeline.builder(MATRICES_FOG_SNIPPET)
            .withLocation(ResourceLocation.withDefaultNamespace("pipeline/celestial"))
            .withVertexShader("core/position_tex").withFragmentShader("core/position_tex")
            .withBindGroupLayout(BindGroupLayouts.SAMPLER0).withColorTargetState(new ColorTargetState(BlendFunction.OVERLAY))
            .withDepthStencilState(null).withVertexBinding(0, DefaultVertexFormat.POSITION_TEX)
            .withPrimitiveTopology(PrimitiveTopology.QUADS).build();

    private RenderPipelines() {
    }
}
