package com.ralvetix.client.sky;

import com.ralvetix.dim.CelestialBody;
import com.ralvetix.dim.WorldProviderCelestial;
import com.ralvetix.dim.trait.CBT_Atmosphere;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

/**
 * Overworld-style dimension effects that hide the vanilla clouds in orbit and on
 * bodies whose atmosphere has no cloud layers.
 */
public final class SpaceDimensionEffects extends DimensionSpecialEffects {

	public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("ralvetix", "celestial");

	/** Vanilla overworld effects, delegated to for fog. */
	private static final DimensionSpecialEffects OVERWORLD = new DimensionSpecialEffects.OverworldEffects();

	public SpaceDimensionEffects() {
		// The cloud height given here is only the fallback. The getCloudHeight override replaces
		// it per frame.
		super(OVERWORLD.getCloudHeight(), true, SkyType.NORMAL, false, false);
	}

	@Override
	public float getCloudHeight() {
		ClientLevel level = Minecraft.getInstance().level;
		if (level == null) {
			return super.getCloudHeight();
		}

		// No clouds in orbit.
		if (CelestialBody.inOrbit(level)) {
			// A NaN cloud height is the value these branches return to mean no clouds.
			return Float.NaN;
		}

		// No clouds on a body whose atmosphere has no cloud layers.
		if (WorldProviderCelestial.of(level) != null) {
			// This fetches the body even when it has no atmosphere trait. getCloudLayerCount then
			// decides what a missing trait means.
			int cloudLayers = WorldProviderCelestial.getCloudLayerCount(
					CelestialBody.getBody(level).getTrait(CBT_Atmosphere.class));
			if (cloudLayers <= 0)
				return Float.NaN;
		}

		return super.getCloudHeight();
	}

	@Override
	public Vec3 getBrightnessDependentFogColor(Vec3 fogColor, float brightness) {
		// Fog color and fogginess match the overworld exactly. Only the clouds differ.
		return OVERWORLD.getBrightnessDependentFogColor(fogColor, brightness);
	}

	@Override
	public boolean isFoggyAt(int x, int y) {
		return OVERWORLD.isFoggyAt(x, y);
	}
}
