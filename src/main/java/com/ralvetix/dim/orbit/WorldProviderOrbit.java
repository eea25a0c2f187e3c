package com.ralvetix.dim.orbit;

import com.ralvetix.dim.CelestialBody;
import com.ralvetix.dim.SpaceDimensions;
import com.ralvetix.dim.WorldProviderCelestial;
import com.ralvetix.util.AstronomyUtil;

import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;

/**
 * The orbit level's sky, read for the station at hand: a day is one low orbit around the body the
 * station circles, and for part of each orbit the body hides the sun. Between bodies the station
 * sees neither day nor shadow. It is not registered as a body's provider: the orbit level has a
 * sky of its own.
 */
public class WorldProviderOrbit extends WorldProviderCelestial {

    /** Low orbits circle at a tenth of the body's radius above its ground. */
    private static final double ORBIT_RADIUS = 1.1;

    public WorldProviderOrbit() {
        super(SpaceDimensions.ORBIT);
    }

    /** One orbit around the body in ticks. */
    public static double getOrbitalPeriod(CelestialBody body) {
        // The orbit sits a tenth of the body's radius above its ground, converted from km to
        // metres; e.g. a 1000 km body orbits at 1,100,000 m.
        double radius = body.radiusKm * 1000.0 * ORBIT_RADIUS;
        // Kepler's third law, T = 2π√(r³/GM), in seconds. It needs r in metres and the mass in kg.
        double seconds = 2 * Math.PI * Math.sqrt(radius * radius * radius / (AstronomyUtil.GRAVITATIONAL_CONSTANT * body.massKg));
        return AstronomyUtil.secondsToTicks(seconds);
    }

    /**
     * The sky of the station: the sun's angle along the orbit, 0 at noon, and how much of the sun
     * the body hides, fully at midnight and fading over a tenth of the shadow's width at its edges.
     */
    public static Sky getSky(Level level, float partialTicks, OrbitalStation station) {
        CelestialBody body = station.orbiting;
        // Without a body, or in transfer, the sky is fixed at angle 0 with no eclipse.
        if (body == null || station.state == OrbitalStation.StationState.TRANSFER) return new Sky(0F, 0, 0F, 0F);
        // A floor of one tick, so a body with a zero radius still gives a usable divisor.
        double period = Math.max(getOrbitalPeriod(body), 1);
        // The fraction of the current orbit, in [0, 1), with 0.5 at midnight.
        float angle = (float) Mth.frac((level.getDayTime() + partialTicks) / period);
        // the shadow spans the arc the body covers seen from the orbit, centred on midnight: half of it to each side
        double shadow = Math.asin(1 / ORBIT_RADIUS) / (2 * Math.PI);
        double fromMidnight = Math.abs(angle - 0.5);
        double edge = shadow * 0.2;
        // asin(1/1.1) ≈ 1.141 rad, so shadow ≈ 0.182 of an orbit. Eclipse is full within 0.145 of
        // midnight and ends beyond 0.182.
        double eclipse = Mth.clamp((shadow - fromMidnight) / edge, 0, 1);
        return new Sky(angle, eclipse, 0F, 0F);
    }

    /** Stars always shine up here, fully in the body's shadow and between bodies. */
    public static float getStarBrightness(OrbitalStation station, double eclipse, float partialTicks) {
        // In transfer, stars are always at full brightness. Otherwise they run from 0.6 in full
        // sun to 1.0 in full shadow.
        if (station.state == OrbitalStation.StationState.TRANSFER) return 1F;
        return (float) (0.6 + 0.4 * eclipse);
    }

    /** Daylight, nearly gone in the body's shadow. */
    public static float getSunBrightness(double eclipse) {
        // From 1.0 in full sun down to 0.1 at full eclipse.
        return (float) (1 - 0.9 * eclipse);
    }
}
