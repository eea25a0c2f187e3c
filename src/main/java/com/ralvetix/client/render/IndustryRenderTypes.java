/*
 * Defines the emissive hydroponic lamp pipeline and a per-texture cache of render types built on
 * it. Renderers call lamp(texture) to get a render type, and forEach gives a registrar the
 * pipeline those types are built on.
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

import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.Util;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/** Custom render types for the industry machines. */
public final class IndustryRenderTypes {
    private IndustryRenderTypes() {}

    // Emissive, alpha-cutout entity pipeline for the hydroponic lamp glow: lightning blend,
    // no depth write, no culling.
    public static final RenderPipeline LAMP_PIPELINE = WorldRenderPipeline.of(RenderPipeline.builder(
                    RenderPipelines.MATRICES_FOG_LIGHT_DIR_SNIPPET)
            .withLocation(ResourceLocation.fromNamespaceAndPath("ralvetix", "pipeline/hydroponic_lamp"))
            .withVertexShader("core/entity")
            .withFragmentShader(ParticleRenderTypes.ENTITY_FADE)
            .withShaderDefine("ALPHA_CUTOUT", 0.1F)
            .withShaderDefine("EMISSIVE")
            .withShaderDefine("NO_OVERLAY")
            .withBindGroupLayout(BindGroupLayouts.SAMPLER0)
            .withColorTargetState(new ColorTargetState(BlendFunction.LIGHTNING))
            .withVertexBinding(0, DefaultVertexFormat.NEW_ENTITY)
            .withPrimitiveTopology(PrimitiveTopology.QUADS)
            .withDepthStencilState(new DepthStencilState(DepthStencilState.DEFAULT.depthTest(), false))
            .withCull(false));

    /**
     * Util.memoize keeps one RenderType per texture location, so repeated lamp calls with an equal
     * location return the same instance instead of creating another one.
     */
    private static final Function<ResourceLocation, RenderType> LAMP = Util.memoize(texture ->
            RenderTypeFactory.create("ralvetix_hydroponic_lamp", RenderSetup.builder(LAMP_PIPELINE)
                    .withTexture("Sampler0", texture)
                    .createRenderSetup()));

    /**
     * The texture passed in is bound as Sampler0 of the lamp render type.
     */
    public static RenderType lamp(ResourceLocation texture) {
        return LAMP.apply(texture);
    }

    /** Hands each pipeline of this class to the registrar. */
    public static void forEach(Consumer<RenderPipeline> registrar) {
        // Only the lamp pipeline exists here, so the registrar is called exactly once.
        registrar.accept(LAMP_PIPELINE);
    }
}
