package com.ralvetix.render.util;

import com.ralvetix.blockentity.machine.BlockEntityAirPump;
import com.ralvetix.client.sky.PlanetInfo;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.dim.trait.CBT_Atmosphere;
import com.ralvetix.dim.trait.CBT_Weather;
import com.ralvetix.handler.CelestialNukeShockHandler;
import com.ralvetix.inventory.fluid.FluidsSpace;

import java.util.List;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * How a body's air looks from space, worked out from its atmosphere, gases and weather: the haze's
 * colour, density and style, its clouds, storms and lightning, and the nuke shocks on its face.
 */
public final class AtmosphereRenderUtil {

    /** Atmosphere styles: none, clear with clouds, thick and hazy, thin haze, gas giant. */
    private static final int STYLE_NONE = 0, STYLE_CLOUDS = 1, STYLE_THICK = 2, STYLE_THIN = 3, STYLE_GAS = 4;

    private AtmosphereRenderUtil() {}

    /**
     * Null when the body has no atmosphere trait. The callers below treat that as zero pressure.
     */
    private static @Nullable CBT_Atmosphere atmosphere(CelestialBody body) {
        return body.getTrait(CBT_Atmosphere.class);
    }

    private static double pressure(CelestialBody body) {
        CBT_Atmosphere atmosphere = atmosphere(body);
        return atmosphere == null ? 0 : atmosphere.getPressure();
    }

    /** 0 without air, rising towards 1 with pressure: about 0.63 at 1 atm; gas giants are all air. */
    public static float getAtmosphereDensity(CelestialBody body) {
        if (body.gas != null) return 1.0F;
        // Computes 1 - e^-p. At 0.1 atm this is about 0.10, and at 3 atm about 0.95.
        return (float) (1.0 - Math.exp(-pressure(body)));
    }

    public static int getAtmosphereStyle(CelestialBody body) {
        if (body.gas != null) return STYLE_GAS;
        double pressure = pressure(body);
        // Gas giants are checked first, so their pressure never matters. Below 0.001 atm the body
        // has no air, below 0.1 it is thin, from 3 it is thick, and between those it has clouds.
        if (pressure < 0.001) return STYLE_NONE;
        if (pressure < 0.1) return STYLE_THIN;
        return pressure >= 3.0 ? STYLE_THICK : STYLE_CLOUDS;
    }

    /** The haze over the surface; none for bodies without air, and gas giants draw their own. */
    public static float getAtmosphereSurfaceAlpha(CelestialBody body) {
        int style = getAtmosphereStyle(body);
        if (style == STYLE_NONE || style == STYLE_GAS) return 0.0F;
        // Density is at most 1, so alpha runs from 0.1 to 0.9. At 1 atm it is about 0.1 + 0.632 *
        // 0.8 = 0.61.
        return Mth.clamp(0.1F + getAtmosphereDensity(body) * 0.8F, 0.0F, 0.9F);
    }

    /** The glow around the limb, which thin air barely shows. */
    public static float getAtmosphereGlowAlpha(CelestialBody body) {
        if (getAtmosphereStyle(body) == STYLE_NONE) return 0.0F;
        // Thin air has density under 0.1, so its glow stays under 0.08.
        return getAtmosphereDensity(body) * 0.8F;
    }

    /** The body's sky colour where it has one, else its gases' tints mixed by pressure. */
    public static Vec3 getBodyAtmosphereColor(CelestialBody body) {
        // skyColor must hold at least three components.
        if (body.skyColor != null) return new Vec3(body.skyColor[0], body.skyColor[1], body.skyColor[2]);
        if (body.gas != null) return rgb(BlockEntityAirPump.color(body.gas));
        CBT_Atmosphere atmosphere = atmosphere(body);
        // With no air to tint, the colour is white.
        if (atmosphere == null || atmosphere.getPressure() <= 0) return new Vec3(1, 1, 1);
        double r = 0, g = 0, b = 0, total = atmosphere.getPressure();
        for (CBT_Atmosphere.FluidEntry entry : atmosphere.fluids) {
            Vec3 tint = rgb(BlockEntityAirPump.color(entry.fluid));
            // Each gas contributes by its share of total pressure. A gas at 0.8 of 1.0 atm gives
            // 80% of its tint.
            r += tint.x * entry.pressure / total;
            g += tint.y * entry.pressure / total;
            b += tint.z * entry.pressure / total;
        }
        return new Vec3(r, g, b);
    }

    /** Clouds are white, drawn towards the air's colour as much as they are tinted. */
    public static Vec3 getBodyCloudColor(CelestialBody body) {
        float tint = getBodyCloudTintStrength(body);
        Vec3 air = getBodyAtmosphereColor(body);
        // A tint of 0 leaves clouds white, and a tint of 1 gives exactly the air's colour.
        return new Vec3(1 + (air.x - 1) * tint, 1 + (air.y - 1) * tint, 1 + (air.z - 1) * tint);
    }

    /** Kerbin's air leaves clouds white; other air tints them as much as it is dense. */
    public static float getBodyCloudTintStrength(CelestialBody body) {
        CBT_Atmosphere atmosphere = atmosphere(body);
        // A body whose main fluid is earthair keeps white clouds.
        if (atmosphere == null || atmosphere.getMainFluid() == FluidsSpace.earthair()) return 0.0F;
        return getAtmosphereDensity(body);
    }

    /** Rain darkens the clouds by up to half, thunder by a further quarter. */
    public static float getBodyCloudStormDarkness(CelestialBody body, float partialTicks) {
        CBT_Weather weather = body.getTrait(CBT_Weather.class);
        if (weather == null) return 0.0F;
        // Darkness peaks at 0.75 with full rain and full thunder.
        return rain(weather, partialTicks) * 0.5F + thunder(weather, partialTicks) * 0.25F;
    }

    public static float getBodyCloudLightningStrength(CelestialBody body, float partialTicks) {
        CBT_Weather weather = body.getTrait(CBT_Weather.class);
        return weather == null ? 0.0F : thunder(weather, partialTicks);
    }

    /** Eve's clouds light up in flashes of their own: 1 for Eve's violet lightning, 0 for plain lightning. */
    public static int getBodyLightningMode(CelestialBody body) {
        // Matched on the exact body name "eve".
        return "eve".equals(body.name) ? 1 : 0;
    }

    /** Eve's flashes come in short, irregular bursts; other bodies have none. */
    public static float getBodyEveFlashStrength(CelestialBody body, float atmosphereTime) {
        if (getBodyLightningMode(body) != 1) return 0.0F;
        // The product of two sines at unrelated rates gives an uneven pattern. Negative values are
        // dropped, and the 8th power sharpens peaks into brief flashes; a wave of 0.5 gives about
        // 0.004.
        float wave = Mth.sin(atmosphereTime * 7.3F) * Mth.sin(atmosphereTime * 3.1F + 1.7F);
        return wave <= 0 ? 0.0F : (float) Math.pow(wave, 8);
    }

    /** Puts up to {@link PlanetInfo#MAX_SHOCKS} shocks into the shader's slots; ages run in seconds. */
    public static void applyNukeShockUniforms(PlanetInfo info, List<CelestialNukeShockHandler.ShockStatus> shocks, double dayTicks) {
        // The part tick since the last whole tick keeps the rings moving smoothly between ticks.
        float partial = (float) (dayTicks - Math.floor(dayTicks));
        // Only as many shocks as there are slots are used, and any beyond MAX_SHOCKS are dropped.
        int count = Math.min(shocks.size(), PlanetInfo.MAX_SHOCKS);
        for (int i = 0; i < count; i++) {
            CelestialNukeShockHandler.ShockStatus shock = shocks.get(i);
            // Converts age in ticks plus the partial tick to seconds. Age 40 with partial 0.5
            // gives 2.025 s.
            info.nukeShockTime[i] = (shock.age() + partial) / 20.0F;
            info.nukeShockCenterX[i] = shock.centerX();
            info.nukeShockCenterY[i] = shock.centerY();
            info.nukeShockStrength[i] = shock.strength();
        }
        // Slots past count keep whatever they held before. count says how many slots are current.
        info.nukeShockCount = count;
    }

    /** Weather strengths move by 0.01 a tick towards their spell; this adds the part of a tick. */
    private static float rain(CBT_Weather weather, float partialTicks) {
        // Extrapolates by the partial tick in the direction the weather is heading, clamped to
        // 0..1.
        return Mth.clamp(weather.rainStrength + (weather.raining ? 0.01F : -0.01F) * partialTicks, 0.0F, 1.0F);
    }

    private static float thunder(CBT_Weather weather, float partialTicks) {
        // Scaled by rain, so thunder never shows without rain.
        return Mth.clamp(weather.thunderStrength + (weather.thundering ? 0.01F : -0.01F) * partialTicks, 0.0F, 1.0F)
                * rain(weather, partialTicks);
    }

    private static Vec3 rgb(int color) {
        // Unpacks 0xRRGGBB and ignores higher bits. 0xFF8000 gives (1, 0.502, 0).
        return new Vec3((color >> 16 & 255) / 255.0, (color >> 8 & 255) / 255.0, (color & 255) / 255.0);
    }
}
