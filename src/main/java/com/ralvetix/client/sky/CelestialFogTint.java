package com.ralvetix.client.sky;

import com.hbm.backport.ARGB;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.dim.WorldProviderCelestial;
import com.ralvetix.dim.duna.WorldProviderDuna;
import com.ralvetix.dim.laythe.WorldProviderLaythe;
import com.ralvetix.dim.trait.CBT_Atmosphere;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;

/** Fog density and fog color blending for celestial bodies. */
public final class CelestialFogTint {

    private CelestialFogTint() {}

    /**
     * The fog density for the current sky: Laythe's water, Duna's dust storm, or a dense
     * atmosphere. Zero means no extra fog.
     */
    public static float density(ClientLevel level, Camera camera) {
        WorldProviderCelestial provider = WorldProviderCelestial.of(level);
        // Underwater on Laythe the density is fixed and takes precedence over the atmosphere rule.
        if (provider instanceof WorldProviderLaythe && camera.getFluidInCamera() == FogType.WATER) {
            return 0.03F;
        }
        if (provider instanceof WorldProviderDuna) {
            float storm = DunaStormClient.smoothed();
            // Below 0.25 storm strength this case falls through to the atmosphere rule; at 0.5 it
            // gives 0.25 * 0.075 = 0.01875.
            if (storm >= 0.25F) return storm * storm * 0.075F;
        }
        var atmosphere = CelestialBody.getTrait(level, CBT_Atmosphere.class);
        // Checked only after the Laythe and Duna cases, which need no atmosphere trait.
        if (provider == null || atmosphere == null) return 0f;
        float pressure = (float) atmosphere.getPressure();
        // At or below pressure 2 there is no fog; at pressure 3 the density is 9 * 0.002 = 0.018.
        return pressure <= 2.0F ? 0f : pressure * pressure * 0.002f;
    }

    /**
     * Blends the given color toward the fog color by an amount proportional to the density,
     * capped at the full fog color. Negligible amounts leave the color unchanged.
     */
    public static Vec3 tint(float red, float green, float blue, int fogColor, float density) {
        // At density 0.018 the blend factor is 0.54; at about 0.034 or more the full fog color is
        // reached.
        float factor = density * 30.0F;
        if (factor <= 0.01F) return new Vec3(red, green, blue);
        return new Vec3(
                blend(red, ARGB.redFloat(fogColor), factor),
                blend(green, ARGB.greenFloat(fogColor), factor),
                blend(blue, ARGB.blueFloat(fogColor), factor));
    }

    private static float blend(double start, double end, double factor) {
        // Saturate instead of overshooting when the factor exceeds 1.
        if (factor > 1.0) return (float) end;
        return (float) (start + factor * (end - start));
    }
}
