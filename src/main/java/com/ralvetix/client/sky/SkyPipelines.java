/*
 * Builds every render pipeline used for sky drawing as static constants during class
 * initialisation. They are assembled from a few shared blend functions and three private helpers,
 * which fix the shader pair, bind group layouts, vertex format and topology for each family.
 * Static fields initialise in textual order, so the blend constants and layouts must be declared
 * above the pipelines that use them. Most pipelines pass through WorldRenderPipeline.nativeSky;
 * SKY_DISC and the two weather pipelines do not. forEach hands the ALL list to a registrar.
 */
package com.ralvetix.client.sky;

import com.hbm.backport.client.rendertype.BindGroupLayout;
import com.hbm.backport.client.rendertype.BindGroupLayouts;
import com.hbm.backport.client.rendertype.BlendFactor;
import com.hbm.backport.client.rendertype.BlendFunction;
import com.hbm.backport.client.rendertype.ColorTargetState;
import com.hbm.backport.client.rendertype.CompareOp;
import com.hbm.backport.client.rendertype.DepthStencilState;
import com.hbm.backport.client.rendertype.PrimitiveTopology;
import com.hbm.backport.client.rendertype.RenderPipeline;
import com.hbm.backport.client.rendertype.RenderPipelines;
import com.hbm.client.render.WorldRenderPipeline;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;

import org.jspecify.annotations.Nullable;

/**
 * Render pipelines for every sky draw (own and migrated vanilla).
 */
public final class SkyPipelines {

    /** Bind group of planet-family sky shaders: {@code uniform PlanetInfo}. */
    public static final BindGroupLayout PLANET_INFO = BindGroupLayout.uniforms("planet_info", "PlanetInfo");

    /** Bind group of time-driven sky shaders: {@code uniform ShaderTime}. */
    public static final BindGroupLayout SHADER_TIME = BindGroupLayout.uniforms("shader_time", "ShaderTime");

    /**
     * Two-factor form: colour is weighted by source alpha against one minus source alpha, so a
     * fragment with alpha 0.5 contributes half its colour over half of what is already there.
     */
    private static final BlendFunction TRANSLUCENT = new BlendFunction(
            BlendFactor.SRC_ALPHA, BlendFactor.ONE_MINUS_SRC_ALPHA);

    /**
     * Colour blends exactly as in TRANSLUCENT, but the alpha factors ONE and ZERO make the written
     * alpha the fragment's own alpha, discarding the destination alpha.
     */
    private static final BlendFunction TRANSLUCENT_ALPHA_REPLACE = new BlendFunction(
            BlendFactor.SRC_ALPHA, BlendFactor.ONE_MINUS_SRC_ALPHA,
            BlendFactor.ONE, BlendFactor.ZERO);

    /**
     * Every pipeline here described as additive blends with the library's OVERLAY function, so
     * changing this one constant changes all of them.
     */
    private static final BlendFunction ADDITIVE = BlendFunction.OVERLAY;

    // Point-like draws are emitted as quads.
    private static final PrimitiveTopology POINTS = PrimitiveTopology.QUADS;

    // ---- Weather: vanilla core/particle base ----

    private static final RenderPipeline.Snippet WEATHER_SNIPPET = RenderPipeline.builder(RenderPipelines.MATRICES_FOG_SNIPPET)
            .withVertexShader(ResourceLocation.withDefaultNamespace("core/particle"))
            .withFragmentShader(ResourceLocation.withDefaultNamespace("core/particle"))
            .withBindGroupLayout(BindGroupLayouts.SAMPLER0_SAMPLER2)
            .withColorTargetState(new ColorTargetState(TRANSLUCENT))
            .withVertexBinding(0, DefaultVertexFormat.PARTICLE)
            .withPrimitiveTopology(PrimitiveTopology.QUADS)
            .withDepthStencilState(DepthStencilState.DEFAULT)
            .buildSnippet();

    // ---- Foundation ----

    public static final RenderPipeline SKY_DISC = RenderPipeline.builder(RenderPipelines.MATRICES_FOG_SNIPPET)
            .withLocation(id("pipeline/sky_disc"))
            .withVertexShader(ResourceLocation.withDefaultNamespace("core/sky"))
            .withFragmentShader(id("core/sky_disc"))
            .withVertexBinding(0, DefaultVertexFormat.POSITION)
            .withPrimitiveTopology(PrimitiveTopology.TRIANGLE_FAN)
            .build();

    // ---- Migrated vanilla pipelines ----

    public static final RenderPipeline TEXTURED_ADDITIVE = RenderPipelines.CELESTIAL;

    /**
     * Uses the same textured setup as TEXTURED_TRANSLUCENT but with culling off, so quads stay
     * visible whichever way they wind.
     */
    public static final RenderPipeline TEXTURED_ADDITIVE_NO_CULL =
            WorldRenderPipeline.nativeSky(textured("textured_additive_no_cull", ADDITIVE, false));

    /**
     * Same object as TEXTURED_ADDITIVE. Neither is in ALL, because CELESTIAL is owned and
     * registered by RenderPipelines.
     */
    public static final RenderPipeline TEXTURED_ADDITIVE_ALPHA = RenderPipelines.CELESTIAL;

    public static final RenderPipeline TEXTURED_TRANSLUCENT =
            WorldRenderPipeline.nativeSky(textured("textured_translucent", TRANSLUCENT, true));

    /**
     * A null blend makes texturedBuilder skip the colour target state, so whatever default the
     * builder carries applies.
     */
    public static final RenderPipeline TEXTURED_OPAQUE =
            WorldRenderPipeline.nativeSky(textured("textured_opaque", null, true));

    /**
     * Shares format, topology, blend and culling with FLAT_ADDITIVE_DEPTH_WRITE; the only
     * difference is that a null depth-stencil state is set here.
     */
    public static final RenderPipeline FLAT_ADDITIVE =
            WorldRenderPipeline.nativeSky(sky("flat_additive", DefaultVertexFormat.POSITION,
                            PrimitiveTopology.QUADS, ADDITIVE, true)
            .withDepthStencilState(null).build());

    /**
     * Tests with GREATER_THAN_OR_EQUAL and writes depth, unlike FLAT_ADDITIVE.
     */
    public static final RenderPipeline FLAT_ADDITIVE_DEPTH_WRITE =
            WorldRenderPipeline.nativeSky(sky("flat_additive_depth_write", DefaultVertexFormat.POSITION,
                            PrimitiveTopology.QUADS, ADDITIVE, true)
            .withDepthStencilState(new DepthStencilState(CompareOp.GREATER_THAN_OR_EQUAL, true)).build());

    /**
     * Per-vertex colour via POSITION_COLOR and the COLORED define; the alpha-replacing blend
     * writes each fragment's alpha straight through.
     */
    public static final RenderPipeline COLORED_TRANSLUCENT_NO_CULL =
            WorldRenderPipeline.nativeSky(sky("colored_translucent_no_cull", DefaultVertexFormat.POSITION_COLOR,
                            PrimitiveTopology.QUADS, TRANSLUCENT_ALPHA_REPLACE, false)
            .withShaderDefine("COLORED").build());

    /**
     * Drawn as a triangle fan by SkyProviderLaytheSunset: one centre vertex plus SEGMENTS + 1 = 17
     * rim vertices, the last repeating the first at angle 2π, giving 16 triangles per fan.
     */
    public static final RenderPipeline SUNSET_ADDITIVE =
            WorldRenderPipeline.nativeSky(sky("sunset_additive", DefaultVertexFormat.POSITION_COLOR,
                            PrimitiveTopology.TRIANGLE_FAN, ADDITIVE, true)
            .withShaderDefine("COLORED").build());

    public static final RenderPipeline BEAM_ADDITIVE =
            WorldRenderPipeline.nativeSky(sky("beam_additive", DefaultVertexFormat.POSITION_COLOR,
                            PrimitiveTopology.QUADS, ADDITIVE, false)
            .withShaderDefine("COLORED").build());

    /**
     * Built through texturedBuilder rather than textured so the depth-writing state can be added
     * before build; a null blend leaves the colour target unset, as with TEXTURED_OPAQUE.
     */
    public static final RenderPipeline RAILGUN_BODY =
            WorldRenderPipeline.nativeSky(texturedBuilder("railgun_body", null, true)
            .withDepthStencilState(new DepthStencilState(CompareOp.GREATER_THAN_OR_EQUAL, true)).build());

    /**
     * Uses the library's LIGHTNING blend rather than the ADDITIVE constant used by the other beam
     * pipelines.
     */
    public static final RenderPipeline RAILGUN_BEAM =
            WorldRenderPipeline.nativeSky(sky("railgun_beam", DefaultVertexFormat.POSITION_COLOR,
                            PrimitiveTopology.QUADS, BlendFunction.LIGHTNING, false)
            .withShaderDefine("COLORED").build());

    /**
     * DEBUG_LINE_STRIP joins each vertex to the next, so an orbit is one continuous polyline.
     */
    public static final RenderPipeline SATELLITE_ORBIT_LINE =
            WorldRenderPipeline.nativeSky(sky("satellite_orbit_line", DefaultVertexFormat.POSITION_COLOR,
                            PrimitiveTopology.DEBUG_LINE_STRIP, ADDITIVE, false)
            .withShaderDefine("COLORED").build());

    /**
     * The TEXTURED and POINTS defines select shader paths, and SAMPLER0 is added here because
     * sky() binds no sampler layout itself.
     */
    public static final RenderPipeline POINTS_TEXTURED_ADDITIVE =
            WorldRenderPipeline.nativeSky(sky("points_textured_additive", DefaultVertexFormat.POSITION_TEX,
                            POINTS, ADDITIVE, true)
            .withShaderDefine("TEXTURED").withShaderDefine("POINTS")
            .withBindGroupLayout(BindGroupLayouts.SAMPLER0).build());

    // ---- Procedural effects (self-contained shaders) ----

    public static final RenderPipeline SWARM = WorldRenderPipeline.nativeSky(RenderPipeline.builder(RenderPipelines.GLOBALS_SNIPPET)
            .withBindGroupLayout(BindGroupLayouts.MATRICES_PROJECTION)
            .withBindGroupLayout(SHADER_TIME)
            .withLocation(id("pipeline/sky_swarm"))
            .withVertexShader(id("core/swarm"))
            .withFragmentShader(id("core/swarm"))
            .withColorTargetState(new ColorTargetState(TRANSLUCENT))
            .withDepthStencilState(new DepthStencilState(CompareOp.GREATER_THAN_OR_EQUAL, false))
            .withVertexBinding(0, DefaultVertexFormat.POSITION)
            .withPrimitiveTopology(POINTS)
            .build());

    /**
     * Reuses the planet vertex shader but not the planet() helper, so it binds SHADER_TIME in
     * place of PLANET_INFO, plus one sampler.
     */
    public static final RenderPipeline BLACK_HOLE = WorldRenderPipeline.nativeSky(RenderPipeline.builder(RenderPipelines.GLOBALS_SNIPPET)
            .withBindGroupLayout(BindGroupLayouts.MATRICES_PROJECTION)
            .withBindGroupLayout(SHADER_TIME)
            .withBindGroupLayout(BindGroupLayouts.SAMPLER0)
            .withLocation(id("pipeline/sky_black_hole"))
            .withVertexShader(id("core/planet"))
            .withFragmentShader(id("core/blackhole"))
            .withColorTargetState(new ColorTargetState(TRANSLUCENT))
            .withVertexBinding(0, DefaultVertexFormat.POSITION_TEX)
            .withPrimitiveTopology(PrimitiveTopology.QUADS)
            .build());

    /**
     * Unlike the other procedural pipelines, culling is off here.
     */
    public static final RenderPipeline FLESH = WorldRenderPipeline.nativeSky(RenderPipeline.builder(RenderPipelines.GLOBALS_SNIPPET)
            .withBindGroupLayout(BindGroupLayouts.MATRICES_PROJECTION)
            .withBindGroupLayout(SHADER_TIME)
            .withBindGroupLayout(BindGroupLayouts.SAMPLER0)
            .withLocation(id("pipeline/sky_flesh"))
            .withVertexShader(id("core/flesh"))
            .withFragmentShader(id("core/flesh"))
            .withColorTargetState(new ColorTargetState(TRANSLUCENT))
            .withCull(false)
            .withVertexBinding(0, DefaultVertexFormat.POSITION_TEX)
            .withPrimitiveTopology(PrimitiveTopology.QUADS)
            .build());

    // ---- Planets ----

    public static final RenderPipeline ATMOSPHERE =
            planet("atmosphere", TRANSLUCENT_ALPHA_REPLACE, BindGroupLayouts.SAMPLER0);

    /**
     * Same blend and sampler layout as ATMOSPHERE; only the fragment shader and location differ.
     */
    public static final RenderPipeline CRESCENT =
            planet("crescent", TRANSLUCENT_ALPHA_REPLACE, BindGroupLayouts.SAMPLER0);

    /**
     * Binds two samplers through SAMPLER0_SAMPLER1 and blends additively.
     */
    public static final RenderPipeline ATMOSPHERE_EMISSIVE =
            planet("atmosphere_emissive", ADDITIVE, BindGroupLayouts.SAMPLER0_SAMPLER1);

    /**
     * The argument is both the location suffix and the fragment shader path, giving
     * ralvetix:pipeline/sky_nightlights and ralvetix:core/nightlights.
     */
    public static final RenderPipeline NIGHT_LIGHTS =
            planet("nightlights", ADDITIVE, BindGroupLayouts.SAMPLER0_SAMPLER1);

    /**
     * Blends with ADDITIVE, not the BlendFunction.LIGHTNING used by RAILGUN_BEAM.
     */
    public static final RenderPipeline LIGHTNING =
            planet("lightning", ADDITIVE, BindGroupLayouts.SAMPLER0_SAMPLER1);

    /**
     * Null samplers: planet() adds no sampler layout, so only matrices/projection and PLANET_INFO
     * are bound.
     */
    public static final RenderPipeline NUKE =
            planet("nuke", ADDITIVE, null);

    // ---- Weather tint pass ----

    public static final RenderPipeline WEATHER_TINTED = RenderPipeline.builder(WEATHER_SNIPPET)
            .withLocation(id("pipeline/weather_tinted_depth_write"))
            .withFragmentShader(id("core/weather_tinted"))
            .build();

    /**
     * Keeps the snippet's core/particle vertex shader, samplers and blend, but replaces its
     * DEFAULT depth state with a GREATER_THAN_OR_EQUAL test that writes no depth.
     */
    public static final RenderPipeline WEATHER_TINTED_NO_DEPTH_WRITE = RenderPipeline.builder(WEATHER_SNIPPET)
            .withLocation(id("pipeline/weather_tinted_no_depth_write"))
            .withFragmentShader(id("core/weather_tinted"))
            .withDepthStencilState(new DepthStencilState(CompareOp.GREATER_THAN_OR_EQUAL, false))
            .build();

    /**
     * Must be declared after every pipeline it lists. A constant declared below would still be
     * null here, and List.of throws on null elements, which would fail class initialisation.
     */
    private static final List<RenderPipeline> ALL = List.of(
            SKY_DISC,
            FLAT_ADDITIVE, TEXTURED_ADDITIVE_NO_CULL, TEXTURED_TRANSLUCENT, TEXTURED_OPAQUE,
            FLAT_ADDITIVE_DEPTH_WRITE, COLORED_TRANSLUCENT_NO_CULL, SUNSET_ADDITIVE,
            BEAM_ADDITIVE, RAILGUN_BODY, RAILGUN_BEAM, SATELLITE_ORBIT_LINE,
            POINTS_TEXTURED_ADDITIVE,
            SWARM, BLACK_HOLE, FLESH,
            ATMOSPHERE, CRESCENT, ATMOSPHERE_EMISSIVE, NIGHT_LIGHTS, LIGHTNING, NUKE,
            WEATHER_TINTED, WEATHER_TINTED_NO_DEPTH_WRITE);

    /**
     * Holds only constants and static helpers, so it is never instantiated.
     */
    private SkyPipelines() {}

    /** Passes every own pipeline to the given registrar. */
    public static void forEach(Consumer<RenderPipeline> registrar) {
        // Calls the registrar once per entry in ALL order: 24 pipelines, without the two CELESTIAL
        // aliases.
        ALL.forEach(registrar);
    }

    /**
     * All locations and shaders created through this live in the ralvetix namespace, unlike the
     * vanilla-namespace shaders above.
     */
    private static ResourceLocation id(String path) {
        // For example, id("core/sky") yields ralvetix:core/sky.
        return ResourceLocation.fromNamespaceAndPath("ralvetix", path);
    }

    /**
     * Returns an unbuilt builder so callers can add defines, samplers or depth state before build.
     */
    private static RenderPipeline.Builder sky(String name, VertexFormat format, PrimitiveTopology topology,
                                              BlendFunction blend, boolean cull) {
        // Both shader stages use ralvetix:core/sky with no define or sampler. For example, name
        // "flat_additive" gives location ralvetix:pipeline/sky_flat_additive.
        return RenderPipeline.builder(RenderPipelines.GLOBALS_SNIPPET)
                .withBindGroupLayout(BindGroupLayouts.MATRICES_PROJECTION)
                .withLocation(id("pipeline/sky_" + name))
                .withVertexShader(id("core/sky"))
                .withFragmentShader(id("core/sky"))
                .withColorTargetState(new ColorTargetState(blend))
                .withCull(cull)
                .withVertexBinding(0, format)
                .withPrimitiveTopology(topology);
    }

    private static RenderPipeline textured(String name, @Nullable BlendFunction blend, boolean cull) {
        // Shortcut for callers that need nothing beyond what texturedBuilder sets.
        return texturedBuilder(name, blend, cull).build();
    }

    private static RenderPipeline.Builder texturedBuilder(String name, @Nullable BlendFunction blend,
                                                          boolean cull) {
        // Same core/sky shaders as sky(), switched to the texture path by the TEXTURED define,
        // with SAMPLER0 and POSITION_TEX fixed.
        RenderPipeline.Builder builder = RenderPipeline.builder(RenderPipelines.GLOBALS_SNIPPET)
                .withBindGroupLayout(BindGroupLayouts.MATRICES_PROJECTION)
                .withBindGroupLayout(BindGroupLayouts.SAMPLER0)
                .withLocation(id("pipeline/sky_" + name))
                .withVertexShader(id("core/sky"))
                .withFragmentShader(id("core/sky"))
                .withShaderDefine("TEXTURED")
                .withCull(cull)
                .withVertexBinding(0, DefaultVertexFormat.POSITION_TEX)
                .withPrimitiveTopology(PrimitiveTopology.QUADS);
        // Only a non-null blend sets a colour target state; null leaves the builder's default in
        // place.
        if (blend != null) builder.withColorTargetState(new ColorTargetState(blend));
        return builder;
    }

    /**
     * The shader argument names both the fragment shader and the location, so "crescent" yields
     * ralvetix:core/crescent and ralvetix:pipeline/sky_crescent. The vertex shader is always
     * core/planet.
     */
    private static RenderPipeline planet(String shader, BlendFunction blend, @Nullable BindGroupLayout samplers) {
        RenderPipeline.Builder builder = RenderPipeline.builder(RenderPipelines.GLOBALS_SNIPPET)
                .withBindGroupLayout(BindGroupLayouts.MATRICES_PROJECTION)
                .withBindGroupLayout(PLANET_INFO)
                .withLocation(id("pipeline/sky_" + shader))
                .withVertexShader(id("core/planet"))
                .withFragmentShader(id("core/" + shader))
                .withColorTargetState(new ColorTargetState(blend))
                .withVertexBinding(0, DefaultVertexFormat.POSITION_TEX)
                .withPrimitiveTopology(PrimitiveTopology.QUADS);
        // When present, the sampler layout is added after PLANET_INFO.
        if (samplers != null) builder.withBindGroupLayout(samplers);
        // Each planet pipeline is wrapped by nativeSky here, so callers receive it finished.
        return WorldRenderPipeline.nativeSky(builder.build());
    }
}
