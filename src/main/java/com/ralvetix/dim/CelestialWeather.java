package com.ralvetix.dim;

import com.hbm.api.environment.LevelWeather;
import com.ralvetix.dim.trait.CBT_Weather;

import net.minecraft.network.protocol.game.ClientboundGameEventPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;

/**
 * Celestial weather, ticked through the {@link LevelWeather} seam.
 *
 * <p>Bodies with a weather cycle take their rain and thunder from their {@link CBT_Weather} trait; other
 * celestial and orbital levels stay clear. Changes are broadcast to the players in the level.</p>
 */
public final class CelestialWeather implements LevelWeather.Owner {

    @Override
    public boolean advance(ServerLevel level) {
        WorldProviderCelestial provider = WorldProviderCelestial.of(level);
        // Returning false leaves the level to vanilla weather; orbital levels without a provider
        // are still taken and kept clear.
        if (provider == null && !CelestialBody.inOrbit(level)) return false;

        // Without a weather cycle the trait is never created, and the level stays clear.
        CBT_Weather weather = provider != null && provider.hasWeatherCycle()
                ? CBT_Weather.ensureTrait(provider.body()) : null;

        if (weather == null) {
            apply(level, 0.0F, 0.0F);
        } else {
            apply(level, weather.rainStrength, weather.thunderStrength);
        }

        // Runs after the rain and thunder levels are applied, so the provider sees the new values.
        if (provider != null) provider.updateWeather(level);
        return true;
    }

    @Override public void sleptThrough(ServerLevel level) {
        WorldProviderCelestial provider = WorldProviderCelestial.of(level);
        if (provider == null) return;
        // The trait is made even for bodies without a weather cycle.
        CBT_Weather weather = CBT_Weather.ensureTrait(provider.body());
        if (weather != null) {
            RandomSource rand = level.getRandom();
            // Sleeping through wakes into fair weather for a random while.
            weather.forceClear(rand, rand.nextInt(168000) + 12000);
            // The trait changed, so the saved data is marked for writing.
            SolarSystemWorldSavedData.get(level).setDirty();
        }
        apply(level, 0.0F, 0.0F);
        provider.resetRainAndThunder(level);
    }

    private static void apply(ServerLevel level, float rain, float thunder) {
        float oldRain = level.getRainLevel(1.0F), oldThunder = level.getThunderLevel(1.0F);
        level.setRainLevel(rain);
        level.setThunderLevel(thunder);
        // A packet is sent only when the level actually changed, so steady weather sends none.
        if (oldRain != level.getRainLevel(1.0F)) {
            level.getServer().getPlayerList().broadcastAll(new ClientboundGameEventPacket(
                    ClientboundGameEventPacket.RAIN_LEVEL_CHANGE, rain), level.dimension());
        }
        if (oldThunder != level.getThunderLevel(1.0F)) {
            level.getServer().getPlayerList().broadcastAll(new ClientboundGameEventPacket(
                    ClientboundGameEventPacket.THUNDER_LEVEL_CHANGE, thunder), level.dimension());
        }
    }
}
