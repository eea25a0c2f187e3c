package com.ralvetix.client.sky;

import com.hbm.api.client.CustomSkies;
import com.hbm.backport.client.core.SkyRenderState;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.dim.SolarSystemWorldSavedData;
import com.ralvetix.dim.SpaceDimensions;
import com.ralvetix.dim.WorldProviderCelestial;
import com.ralvetix.dim.trait.CBT_Invasion;
import com.ralvetix.dim.trait.CelestialBodyTrait;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import org.joml.Matrix4f;
import org.joml.Matrix4fStack;
import org.jspecify.annotations.Nullable;

/**
 * Custom sky renderer for celestial bodies and orbit. {@link #extract} picks the
 * sky provider for the frame and {@link #render} draws it under the camera's view rotation.
 */
public final class SpaceSkies implements CustomSkies.Renderer {

	private final SkyProviderCelestial celestial = new SkyProviderCelestial();
	private final SkyProviderOrbit orbit = new SkyProviderOrbit();
	private final Map<ResourceKey<Level>, SkyProviderCelestial> bodies = Map.of(
			SpaceDimensions.LAYTHE, new SkyProviderLaytheSunset(),
			SpaceDimensions.THATMO, new SkyProviderThatmo());

	private @Nullable SkyProviderCelestial active;
	private @Nullable SkyDraws draws;
	private Matrix4f viewRotation = new Matrix4f();

	public static void register() {
		CustomSkies.register(new SpaceSkies());
		CelestialClouds.register();
		CelestialWeatherTint.register();
		WeatherParticleTint.register();
	}

	@Override
	public boolean extract(ClientLevel level, float partialTicks, Camera camera, SkyRenderState state) {
		// Clearing active first stops a previous frame's provider from rendering when this frame
		// is declined.
		active = null;
		// Only an overworld-type sky is replaced.
		if (!state.overworldSky) {
			return false;
		}
		SkyProviderCelestial provider;
		if (WorldProviderCelestial.of(level) != null) {
			// Bodies without a dedicated provider use the generic celestial sky.
			provider = bodies.getOrDefault(level.dimension(), celestial);
		} else if (CelestialBody.inOrbit(level)) {
			provider = orbit;
		} else {
			// Neither a celestial body nor orbit: vanilla draws the sky.
			return false;
		}
		this.active = provider;
		// The rotation is captured at extract time and applied in render, so the two calls must
		// come in pairs.
		viewRotation = SkyFrame.viewRotation(camera);
		provider.extract(level, partialTicks, camera, state);
		return true;
	}

	@Override
	public void render(LevelRenderer levelRenderer, SkyRenderState state) {
		if (draws == null) {
			draws = new SkyDraws();
		}
		Matrix4fStack modelView = RenderSystem.getModelViewStack();
		modelView.pushMatrix();
		modelView.mul(viewRotation);
		RenderSystem.applyModelViewMatrix();
		try {
			// render assumes a true extract came before it. When active is null, this throws
			// instead of drawing.
			Objects.requireNonNull(active).render(new VanillaSky(levelRenderer), state, draws);
			draws.endFrame();
		} finally {
			// The finally block restores the model view and GL state even if a provider throws, so
			// later world rendering is not left rotated.
			modelView.popMatrix();
			RenderSystem.applyModelViewMatrix();
			// Restore the render state the level renderer expects after the sky.
			RenderSystem.setShaderColor(1, 1, 1, 1);
			RenderSystem.disableBlend();
			RenderSystem.defaultBlendFunc();
			RenderSystem.enableDepthTest();
			RenderSystem.enableCull();
			RenderSystem.depthMask(true);
		}
	}

	@Override
	public void close() {
		if (draws != null) {
			draws.close();
			// The field is nulled so that a later render builds a new SkyDraws instead of using
			// the closed one.
			draws = null;
		}
	}

	/**
	 * Updates every body's client-side traits, spawns meteors for active invasions,
	 * and steps the meteor, Duna storm and Eve flash effects.
	 */
	public static void clientTick() {
		Minecraft mc = Minecraft.getInstance();
		// Nothing ticks while paused, so meteors and storms freeze with the game.
		if (mc.level == null || mc.isPaused()) return;
		for (CelestialBody body : CelestialBody.getAllBodies()) {
			HashMap<Class<? extends CelestialBodyTrait>, CelestialBodyTrait> traits = SolarSystemWorldSavedData.getClientTraits(body.name);
			if (traits == null) continue;
			// Copied, since an update may change the trait map.
			for (CelestialBodyTrait t : new ArrayList<>(traits.values())) {
				t.update(true, body);
				if (t instanceof CBT_Invasion invasion
						&& invasion.isInvading && mc.level.getRandom().nextInt(Math.max(1, 5 - invasion.wave)) == 0) {
					Meteors.addMeteor();
				}
			}
		}
		Meteors.clientTick();
		DunaStormClient.tick(mc);
		EveFlashClient.tick(mc);
	}
}
