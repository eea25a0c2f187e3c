package com.ralvetix.client.sky;

import static com.mojang.blaze3d.vertex.DefaultVertexFormat.PARTICLE;
import static com.mojang.blaze3d.vertex.DefaultVertexFormat.POSITION;
import static com.mojang.blaze3d.vertex.DefaultVertexFormat.POSITION_COLOR;
import static com.mojang.blaze3d.vertex.DefaultVertexFormat.POSITION_TEX;
import static com.mojang.blaze3d.vertex.DefaultVertexFormat.POSITION_TEX_COLOR;

import com.hbm.backport.client.rendertype.RenderPipeline;
import com.hbm.backport.client.rendertype.ShaderDefines;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.event.RegisterShadersEvent;

import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;

/**
 * Loads the ralvetix core shader programs and maps sky pipelines onto them.
 */
public final class SpaceShaders {

	private static final Logger LOGGER = LogUtils.getLogger();

	/** Program name and vertex format. */
	private static final Map<String, VertexFormat> PROGRAMS = new LinkedHashMap<>();

	static {
		PROGRAMS.put("sky",                 POSITION);
		PROGRAMS.put("sky_colored",         POSITION_COLOR);
		PROGRAMS.put("sky_textured",        POSITION_TEX);
		PROGRAMS.put("sky_textured_points", POSITION_TEX);
		PROGRAMS.put("sky_disc",            POSITION);
		PROGRAMS.put("swarm",               POSITION);
		PROGRAMS.put("blackhole",           POSITION_TEX);
		PROGRAMS.put("flesh",               POSITION_TEX);
		// Planet programs; the _masked entries are the BODY_MASK builds.
		for (String body : new String[] {
				"atmosphere", "crescent", "atmosphere_emissive", "nightlights",
				"lightning", "nuke", "atmosphere_emissive_masked", "nightlights_masked",
		}) {
			PROGRAMS.put(body, POSITION_TEX);
		}
		PROGRAMS.put("weather_tinted", PARTICLE);
	}

	private static final Map<String, ShaderInstance> LOADED = new HashMap<>();

	private SpaceShaders() {}

	/** Registers every program; a program that fails to load is logged by name. */
	public static void onRegisterShaders(RegisterShadersEvent event) {
		for (var program : PROGRAMS.entrySet()) {
			String name = program.getKey();
			try {
				// The instance is stored by a callback from the event. A program that was never
				// delivered is missing from LOADED, and lookups for it return null.
				event.registerShader(
						new ShaderInstance(event.getResourceProvider(), ResourceLocation.fromNamespaceAndPath("ralvetix", name), program.getValue()),
						instance -> LOADED.put(name, instance));
			} catch (IOException e) {
				// A failed program is skipped and the rest still load. Pipelines that use it then
				// get a null shader.
				LOGGER.error("Failed to load ralvetix shader {}", name, e);
			}
		}
	}

	/** The program name the pipeline runs, if it's one of ours. */
	static @Nullable String programName(RenderPipeline pipeline) {
		String fragment = pipeline.getFragmentShader().toString();
		ShaderDefines defines = pipeline.getShaderDefines();
		// Only fragment shaders under ralvetix:core/ are ours. Anything else falls back to a
		// vanilla shader chosen by format.
		if (!fragment.startsWith("ralvetix:core/")) {
			return null;
		}
		String name = fragment.substring("ralvetix:core/".length());
		return switch (name) {
			// TEXTURED takes precedence over COLORED. POINTS only matters when TEXTURED is also
			// set.
			case "sky"     -> defines.has("TEXTURED") ? (defines.has("POINTS") ? "sky_textured_points" : "sky_textured")
					:             defines.has("COLORED")   ? "sky_colored" : "sky";
			case "atmosphere_emissive", "nightlights" ->
					defines.has("BODY_MASK") ? name + "_masked" : name;
			// An unknown program name under our namespace gives null. program() then returns null
			// instead of a vanilla shader.
			default -> PROGRAMS.containsKey(name) ? name : null;
		};
	}

	/** The loaded weather tint shader, or null if it hasn't loaded. */
	static @Nullable ShaderInstance weatherTinted() {
		return LOADED.get("weather_tinted");
	}

	/** Whether the pipeline's program draws points. */
	static boolean drawsPoints(RenderPipeline pipeline) {
		String name = programName(pipeline);
		return "swarm".equals(name) || "sky_textured_points".equals(name);
	}

	/** The shader for a pipeline: one of ours by name, otherwise the vanilla shader
	 *  matching its vertex format. */
	static @Nullable ShaderInstance program(RenderPipeline pipeline) {
		String name = programName(pipeline);
		if (name != null) {
			return LOADED.get(name);
		}
		var format = pipeline.getVertexFormat();
		// The formats are compared by identity, so only the shared DefaultVertexFormat instances
		// match.
		if (format == POSITION_TEX) return GameRenderer.getPositionTexShader();
		if (format == POSITION_COLOR) return GameRenderer.getPositionColorShader();
		if (format == POSITION_TEX_COLOR) return GameRenderer.getPositionTexColorShader();
		if (format == POSITION) return GameRenderer.getPositionShader();
		return null;
	}
}
