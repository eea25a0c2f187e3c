package com.ralvetix.client.sky;

import com.ralvetix.dim.SpaceDimensions;
import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LightTexture;

/**
 * Brightens one channel of the lightmap on Ike and Laythe where the sky brightness exceeds the
 * sun brightness.
 */
public final class CelestialLightmapTint {

    private CelestialLightmapTint() {}

    /** Channel lift for one lightmap row, from the sky brightness above the sun brightness. */
    public static float bonus(float skyBrightness, float sunBrightness, boolean overhead) {
        // On Ike the sun is discounted by 0.1, so there is a lift even when the sky only matches
        // the sun.
        float residualSun = overhead ? sunBrightness - 0.1F : sunBrightness;
        // Example: sky 0.5 and sun 0.45 on Laythe give 0.05 * 60 = 3 channel steps; a negative
        // difference becomes 0.
        return Math.max(skyBrightness - residualSun, 0.0f) * (overhead ? 20.0F : 60.0F);
    }

    /** Brightens a lightmap in place; a no-op outside Ike and Laythe. */
    public static void apply(ClientLevel level, NativeImage lightmapPixels) {
        boolean overhead = level.dimension() == SpaceDimensions.IKE;
        // Only Ike and Laythe continue; Ike lifts the low byte and Laythe the next byte.
        if (!overhead && level.dimension() != SpaceDimensions.LAYTHE) return;

        float sunBrightness = level.getSkyDarken(1.0f);
        int channelShift = overhead ? 0 : 8;
        for (int skyLight = 0; skyLight < 16; skyLight++) {
            float bonus = bonus(LightTexture.getBrightness(level.dimensionType(), skyLight),
                    sunBrightness, overhead);
            if (bonus <= 0f) continue;
            for (int blockLight = 0; blockLight < 16; blockLight++) {
                int pixel = lightmapPixels.getPixelRGBA(blockLight, skyLight);
                // The lifted value is clamped at 255 so it never spills into the neighbouring
                // channel.
                int lifted = Math.min((int) (((pixel >>> channelShift) & 0xFF) + bonus), 255);
                // Only the chosen byte is replaced; the other channels and alpha are kept.
                pixel = (pixel & ~(0xFF << channelShift)) | (lifted << channelShift);
                lightmapPixels.setPixelRGBA(blockLight, skyLight, pixel);
            }
        }
    }
}
