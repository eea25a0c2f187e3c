// Stand-in for the base mod's com.hbm.client.render.WeaponRenderTypes: only what ralvetix calls.
package com.hbm.client.render;

import com.hbm.backport.client.rendertype.BindGroupLayouts;
import com.hbm.backport.client.rendertype.BlendFunction;
import com.hbm.backport.client.rendertype.ColorTargetState;
import com.hbm.backport.client.rendertype.CompareOp;
import com.hbm.backport.client.rendertype.DepthStencilState;
import com.hbm.backport.client.rendertype.PrimitiveTopology;
import com.hbm.backport.client.rendertype.RenderPipeline;
import com.hbm.backport.client.rendertype.RenderPipelines;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import net.minecraft.resources.ResourceLocation;

public final class WeaponRenderTypes {
    public static final RenderPipeline TINTED_GLINT_PIPELINE = RenderPipeline.builder(RenderPipelines.MATRICES_FOG_SNIPPET)
            .withLocation(ResourceLocation.fromNamespaceAndPath("hbm", "pipeline/tinted_glint"))
            .withVertexShader("core/glint").withFragmentShader(ResourceLocation.fromNamespaceAndPath("hbm", "core/tinted_glint"))
            .withBindGroupLayout(BindGroupLayouts.SAMPLER0)
            .withColorTargetState(new ColorTargetState(BlendFunction.LIGHTNING))
            .withDepthStencilState(new DepthStencilState(CompareOp.EQUAL, false))
            .withVertexBinding(0, DefaultVertexFormat.NEW_ENTITY).withPrimitiveTopology(PrimitiveTopology.QUADS).build();

    private WeaponRenderTypes() {
    }
}
