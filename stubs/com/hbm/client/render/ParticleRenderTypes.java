// Stand-in for the base mod's com.hbm.client.render.ParticleRenderTypes: only what ralvetix calls.
package com.hbm.client.render;

import com.hbm.backport.client.rendertype.BindGroupLayouts;
import com.hbm.backport.client.rendertype.BlendFunction;
import com.hbm.backport.client.rendertype.ColorTargetState;
import com.hbm.backport.client.rendertype.DepthStencilState;
import com.hbm.backport.client.rendertype.PrimitiveTopology;
import com.hbm.backport.client.rendertype.RenderPipeline;
import com.hbm.backport.client.rendertype.RenderPipelines;
import com.hbm.backport.client.rendertype.RenderSetup;
import com.hbm.backport.client.rendertype.RenderTypeFactory;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public final class ParticleRenderTypes {
    public static final ResourceLocation ENTITY_FADE = ResourceLocation.fromNamespaceAndPath("hbm", "core/entity_fade");
    private static final RenderPipeline LIT_TRANSLUCENT = RenderPipeline.builder(RenderPipelines.MATRICES_FOG_SNIPPET)
            .withLocation(ResourceLocation.fromNamespaceAndPath("hbm", "pipeline/particle_lit_translucent"))
            .withVertexShader("core/particle").withFragmentShader("core/particle")
            .withBindGroupLayout(BindGroupLayouts.SAMPLER0_SAMPLER2)
            .withColorTargetState(new ColorTargetState(BlendFunction.TRANSLUCENT))
            .withDepthStencilState(new DepthStencilState(DepthStencilState.DEFAULT.depthTest(), false))
            .withVertexBinding(0, DefaultVertexFormat.PARTICLE).withPrimitiveTopology(PrimitiveTopology.QUADS).build();
    private static final Map<ResourceLocation, RenderType> LIT_TRANSLUCENT_TYPES = new ConcurrentHashMap<>();

    private ParticleRenderTypes() {
    }

    public static RenderType litTranslucent(ResourceLocation texture) {
        return LIT_TRANSLUCENT_TYPES.computeIfAbsent(texture, id -> RenderTypeFactory.create("hbm_particle_lit_translucent",
                RenderSetup.builder(LIT_TRANSLUCENT).withTexture("Sampler0", id).useLightmap().createRenderSetup()));
    }
}
