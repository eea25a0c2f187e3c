/*
 * Defines the orrery's two pipelines, an emissive alpha-cutout textured cube pipeline and a lines
 * pipeline, both using the lightning blend. It also builds their render types: one memoized cube
 * type per texture and a single lines type. forEach hands both pipelines to a registrar, and the
 * render types here are built on them.
 */
package com.ralvetix.client.render;

import com.hbm.backport.client.rendertype.BindGroupLayouts;
import com.hbm.backport.client.rendertype.BlendFunction;
import com.hbm.backport.client.rendertype.ColorTargetState;
import com.hbm.backport.client.rendertype.DepthStencilState;
import com.hbm.backport.client.rendertype.PrimitiveTopology;
import com.hbm.backport.client.rendertype.RenderPipeline;
import com.hbm.backport.client.rendertype.RenderPipelines;
import com.hbm.backport.client.rendertype.RenderSetup;
import com.hbm.backport.client.rendertype.RenderTypeFactory;
import com.hbm.client.render.ParticleRenderTypes;
import com.hbm.client.render.WorldRenderPipeline;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.Util;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/** The orrery's custom render types. */
public final class OrreryRenderTypes {
    private OrreryRenderTypes() {}

    /**
     * Unlike the hydroponic lamp pipeline, this one has no light-direction snippet, adds
     * NO_CARDINAL_LIGHTING, keeps the default depth state and turns culling on.
     */
    public static final RenderPipeline CUBE_PIPELINE = WorldRenderPipeline.of(RenderPipeline.builder(
                    RenderPipelines.MATRICES_FOG_SNIPPET)
            .withLocation(id("pipeline/orrery_cube"))
            .withVertexShader("core/entity")
            .withFragmentShader(ParticleRenderTypes.ENTITY_FADE)
            .withShaderDefine("EMISSIVE")
            .withShaderDefine("NO_OVERLAY")
            .withShaderDefine("NO_CARDINAL_LIGHTING")
            .withShaderDefine("ALPHA_CUTOUT", 0.1F)
            .withBindGroupLayout(BindGroupLayouts.SAMPLER0)
            .withColorTargetState(new ColorTargetState(BlendFunction.LIGHTNING))
            .withVertexBinding(0, DefaultVertexFormat.NEW_ENTITY)
            .withPrimitiveTopology(PrimitiveTopology.QUADS)
            .withDepthStencilState(DepthStencilState.DEFAULT)
            .withCull(true));

    // Lines with the lightning blend instead of the default one.
    public static final RenderPipeline LINES_PIPELINE = WorldRenderPipeline.of(RenderPipeline.builder(
                    RenderPipelines.LINES_SNIPPET)
            .withLocation(id("pipeline/orrery_lines"))
            .withColorTargetState(new ColorTargetState(BlendFunction.LIGHTNING)));

    /**
     * One render type per cube texture, created on the first request for that location and reused
     * afterwards.
     */
    private static final Function<ResourceLocation, RenderType> CUBE = Util.memoize(texture ->
            RenderTypeFactory.create("ralvetix_orrery_cube", RenderSetup.builder(CUBE_PIPELINE)
                    .withTexture("Sampler0", texture)
                    .createRenderSetup()));

    /**
     * Lines need no texture, so a single shared render type is enough.
     */
    public static final RenderType LINES = RenderTypeFactory.create("ralvetix_orrery_lines",
            RenderSetup.builder(LINES_PIPELINE).createRenderSetup());

    public static RenderType cube(ResourceLocation texture) {
        return CUBE.apply(texture);
    }

    /** Hands each pipeline of this class to the registrar. */
    public static void forEach(Consumer<RenderPipeline> registrar) {
        // Registers the cube pipeline first, then the lines pipeline.
        List.of(CUBE_PIPELINE, LINES_PIPELINE).forEach(registrar);
    }

    /**
     * Every location in this class is in the ralvetix namespace.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("ralvetix", path);
    }
}
