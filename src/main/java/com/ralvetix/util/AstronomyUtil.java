package com.ralvetix.util;

/**
 * Constants of the solar system's astronomy and the global celestial time multiplier.
 */
public final class AstronomyUtil {

    /**
     * How many times faster than normal days and orbits run. Global, synced to clients, and reset
     * to 1 when a server stops or the client disconnects.
     */
    public static long TIME_MULTIPLIER = 1;

    /** Newton's gravitational constant, in m^3 / (kg s^2). */
    public static final double GRAVITATIONAL_CONSTANT = 6.674e-11;

    /** Kerbin's sidereal day in seconds, which lasts one Minecraft day at multiplier 1. */
    public static final double KERBIN_DAY_SECONDS = 21_549.425;

    /** Ticks of one Minecraft day. */
    public static final double DAY_TICKS = 24_000;

    /** Kerbin's semi-major axis in km: the distance at which the sun power is 1. */
    public static final double KERBIN_ORBIT_KM = 13_599_840;

    /** Kerbin's surface gravity in m/s^2, which plays as vanilla gravity. */
    public static final float STANDARD_GRAVITY = 9.81F;

    /** The entity gravity of a body with standard gravity; 1.5 to 1.7 is left to vanilla. */
    public static final float PLAYER_GRAVITY = 1.6F;

    /** Millibuckets of gas that give 1 atm over a body of Kerbin's radius and gravity. */
    public static final double MB_PER_ATM = 1e12;

    private AstronomyUtil() {}

    /**
     * Game seconds to ticks, scaled so Kerbin's day is 24000 ticks and divided by the multiplier.
     */
    public static double secondsToTicks(double seconds) {
        // One Kerbin day of 21549.425 s gives 24000 ticks at multiplier 1 and 6000 at multiplier
        // 4. For example, 60 s gives about 66.8 ticks at multiplier 1. A larger multiplier
        // shortens every derived tick count.
        return seconds * DAY_TICKS / KERBIN_DAY_SECONDS / TIME_MULTIPLIER;
    }
}
