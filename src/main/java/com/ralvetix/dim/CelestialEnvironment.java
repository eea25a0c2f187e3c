package com.ralvetix.dim;

import com.hbm.api.environment.AtmosphereLayers;
import com.hbm.handler.ImpactWorldHandler;
import com.hbm.saveddata.TomSaveData;
import com.ralvetix.dim.orbit.OrbitalStation;
import com.ralvetix.dim.orbit.WorldProviderOrbit;
import com.ralvetix.dim.trait.CBT_Atmosphere;
import com.ralvetix.handler.atmosphere.ChunkAtmosphereHandler;
import com.ralvetix.handler.atmosphere.ChunkAtmosphereManager;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Sky, fog, light and water behaviour for celestial and orbital dimensions;
 * every reading falls back to the vanilla value elsewhere.
 */

public final class CelestialEnvironment implements AtmosphereLayers.Provider {

    @Override
    public boolean claims(Level level) {
        // Claims a level that has a celestial provider or is the orbit dimension.
        return WorldProviderCelestial.of(level) != null || CelestialBody.inOrbit(level);
    }

    /**
     * The surface sky colour of the body.
     */
    public static int skyColor(Level level, Vec3 pos, int vanilla) {
        var inputs = inputs(level);
        // Without a celestial provider the vanilla colour is passed through unchanged.
        if (inputs == null) return vanilla;
        return inputs.provider.skyColorClient(level, inputs.provider.getSkyColor(level, vanilla,
                inputs.sky(pos)));
    }

    public static int fogColor(Level level, Vec3 pos, int vanilla) {
        var inputs = inputs(level);
        if (inputs == null) return vanilla;
        return inputs.provider.getFogColor(level, inputs.sky(pos),
                pos.y);
    }

    /** The body's sunrise/sunset colour. */
    public static int sunriseColor(Level level, Vec3 pos, int vanilla) {
        var inputs = inputs(level);
        if (inputs == null) return vanilla;
        return inputs.provider.getSunriseColor(level,
                vanilla, inputs.sky(pos));
    }

    /**
     * The star brightness; in orbit it depends on the client station and the
     * current eclipse.
     */
    public static float starBrightness(Level level, float vanilla) {
        // Orbit is checked before the provider lookup, and its brightness comes from the client
        // station and eclipse.
        if (CelestialBody.inOrbit(level)) {
            var orbit = new OrbitInputs(level);
            return WorldProviderOrbit.getStarBrightness(
                    OrbitalStation.clientStation, orbit.eclipse(), 0F);
        }
        var inputs = inputs(level);
        if (inputs == null) return vanilla;
        return inputs.provider.getStarBrightness(vanilla,
                inputs.dust());
    }

    /**
     * The sky light factor, dimmed by the body's sun brightness or, in orbit, by the eclipse.
     */
    public static float skyLightFactor(Level level, Vec3 pos, float vanilla) {
        if (CelestialBody.inOrbit(level)) {
            return WorldProviderOrbit.getSunBrightness(new OrbitInputs(level).eclipse());
        }
        var inputs = inputs(level);
        if (inputs == null) return vanilla;
        return inputs.provider.sunBrightnessClient(level, inputs.provider.getSunBrightness(
                vanilla, inputs.sky(pos)));
    }

    /**
     * The cloud tint of the body.
     */
    public static int cloudColor(Level level, int vanilla) {
        var inputs = inputs(level);
        return inputs == null ? vanilla : inputs.provider.getCloudColor(vanilla);
    }

    /**
     * The body's moon phase, or -1 outside celestial dimensions.
     */
    public static int moonPhase(Level level) {
        var provider = WorldProviderCelestial.of(level);
        return provider == null ? -1 : provider.getMoonPhase(level);
    }

    /**
     * Whether water at pos evaporates in a celestial or orbital dimension.
     */
    public static boolean waterEvaporates(Level level, BlockPos pos) {
        // Outside claimed dimensions water never evaporates, whatever the atmosphere.
        return new CelestialEnvironment().claims(level) && evaporates(level, pos);
    }

    /**
     * Same as waterEvaporates, but only on the server side.
     */
    public static boolean waterEvaporatesServer(Level level, BlockPos pos) {
        // Always false on the client, so only the server decides evaporation.
        return !level.isClientSide()
                && waterEvaporates(level, pos);
    }

    /**
     * The celestial provider and level of one sky reading.
     */
    private static final class Inputs {

        final WorldProviderCelestial provider;
        final Level level;
        /**
         * Long.MIN_VALUE never matches a real game time, so the first sky() call always computes
         * the eclipse.
         */
        private long eclipseTime = Long.MIN_VALUE;
        private double eclipse;

        Inputs(WorldProviderCelestial provider, Level level) {
            this.provider = provider;
            this.level = level;
        }

        /**
         * The sky state at pos; the eclipse amount is only recomputed once per game tick.
         */
        WorldProviderCelestial.Sky sky(Vec3 pos) {
            long time = level.getGameTime();
            if (time != eclipseTime) {
                eclipse = provider.getEclipseAmount(level);
                eclipseTime = time;
            }
            // Partial tick 0 is passed, so the angle is taken at the start of the tick.
            float period = provider.getCelestialAngle(level, 0F);
            return new WorldProviderCelestial.Sky(period, eclipse,
                    dust(), fire());
        }

        /**
         * The impact dust level, read from the saved data on the server.
         */
        float dust() {
            // The server reads the published saved data, and a missing save counts as no dust;
            // clients read the impact handler.
            if (level instanceof ServerLevel server) {
                var save = TomSaveData.published(server);
                return save == null ? 0F : save.dust;
            }
            return ImpactWorldHandler.getDustForClient(level);
        }

        /**
         * The impact fire level, read from the saved data on the server.
         */
        float fire() {
            if (level instanceof ServerLevel server) {
                var save = TomSaveData.published(server);
                return save == null ? 0F : save.fire;
            }
            return ImpactWorldHandler.getFireForClient(level);
        }
    }

    /**
     * The level of an orbital reading, with the eclipse cached per game tick.
     */
    private static final class OrbitInputs {

        final Level level;
        /**
         * Same sentinel as in Inputs, so the first eclipse() call always computes.
         */
        private long eclipseTime = Long.MIN_VALUE;
        private double eclipse;

        OrbitInputs(Level level) {
            this.level = level;
        }

        double eclipse() {
            long time = level.getGameTime();
            if (time != eclipseTime) {
                eclipse = WorldProviderOrbit.getSky(level, 0F,
                                OrbitalStation.clientStation).eclipse();
                eclipseTime = time;
            }
            return eclipse;
        }
    }

    /**
     * A fresh Inputs is built for every reading, so the per-tick eclipse cache only spans calls on
     * that one instance.
     */
    private static @Nullable Inputs inputs(Level level) {
        var provider = WorldProviderCelestial.of(level);
        return provider == null ? null : new Inputs(provider, level);
    }

    private static boolean evaporates(Level level, BlockPos pos) {
        // on the server thread, a local atmosphere with enough pressure keeps water liquid
        if (level instanceof ServerLevel server && server.getServer().isSameThread()) {
            ChunkAtmosphereHandler air = ChunkAtmosphereManager.proxy;
            if (air.hasLiquidPressure(air.getAtmosphere(server, pos))) return false;
        }
        // otherwise water evaporates in orbit and under a missing or thin atmosphere
        if (CelestialBody.inOrbit(level)) return true;
        CBT_Atmosphere atmosphere = CelestialBody.getTrait(level, CBT_Atmosphere.class);
        // A body without an atmosphere trait evaporates water; pressure 0.2 still evaporates,
        // while 0.21 keeps it liquid.
        return atmosphere == null || atmosphere.getPressure() <= 0.2F;
    }
}
