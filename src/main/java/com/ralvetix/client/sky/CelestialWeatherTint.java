package com.ralvetix.client.sky;

import com.hbm.api.client.WeatherTints;
import com.ralvetix.dim.WorldProviderCelestial;

import net.minecraft.client.multiplayer.ClientLevel;

import org.jspecify.annotations.Nullable;

/** Space rain and snow, tinted to the body's own colors. */
public final class CelestialWeatherTint implements WeatherTints.Provider {

    public static void register() {
        WeatherTints.register(new CelestialWeatherTint());
    }

    @Override
    public WeatherTints.@Nullable Tint tint(ClientLevel level) {
        var provider = WorldProviderCelestial.of(level);
        // Null leaves vanilla weather untouched in other dimensions.
        if (provider == null) return null;

        // Tinted weather pipelines with the body's rain and snow colors.
        return new WeatherTints.Tint(
                SkyPipelines.WEATHER_TINTED,
                SkyPipelines.WEATHER_TINTED_NO_DEPTH_WRITE,
                provider.getWeatherColor(),
                provider.getSnowColor());
    }
}
