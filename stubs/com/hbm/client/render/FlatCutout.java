// Stand-in for the base mod's com.hbm.client.render.FlatCutout: only what ralvetix calls.
package com.hbm.client.render;

import com.hbm.backport.client.rendertype.BindGroupLayouts;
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

// Unshaded alpha-cutout entity geometry, two-sided or culled.
public final class FlatCutout {
    private static final RenderPipeline TWO_SIDED = pipeline("flat_cutout", false);
    private static final RenderPipeline CULLED = pipeline("flat_cutout_culled", true);
    private static final Map<ResourceLocation, RenderType> TWO_SIDED_TYPES = new ConcurrentHashMap<>();
    private static final Map<ResourceLocation, RenderType> CULLED_TYPES = new ConcurrentHashMap<>();

    private FlatCutout() {
    }

    public static RenderType of(ResourceLocation texture) {
        return TWO_SIDED_TYPES.computeIfAbsent(texture, id -> type("hbm_flat_cutout", TWO_SIDED, id));
    }

    public static RenderType culled(ResourceLocation texture) {
        return CULLED_TYPES.computeIfAbsent(texture, id -> type("hbm_flat_cutout_culled", CULLED, id));
    }

    private static RenderType type(String name, RenderPipeline pipeline, ResourceLocation texture) {
        return RenderTypeFactory.create(name, RenderSetup.builder(pipeline).withTexture("Sampler0", texture).useLightmap().createRenderSetup());
    }

    private static RenderPipeline pipeline(String name, boolean cull) {
        return RenderPipeline.builder(RenderPipelines.MATRICES_FOG_SNIPPET)
                .withLocation(ResourceLocation.fromNamespaceAndPath("hbm", "pipeline/" + name))
                .withVertexShader("core/entity").withFragmentShader("core/entity")
                .withShaderDefine("ALPHA_CUTOUT", 0.1F).withShaderDefine("NO_CARDINAL_LIGHTING")
                .withBindGroupLayout(BindGroupLayouts.SAMPLER0).withCull(cull)
                .withVertexBinding(0, DefaultVertexFormat.NEW_ENTITY).withPrimitiveTopology(PrimitiveTopology.QUADS).build();
    }
}
