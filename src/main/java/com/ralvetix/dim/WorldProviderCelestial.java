package com.ralvetix.dim;

import com.hbm.backport.ARGB;
import com.hbm.inventory.fluid.FluidStackNTM;
import com.ralvetix.config.SpaceConfig;
import com.ralvetix.dim.trait.CBT_Atmosphere;
import com.ralvetix.dim.trait.CBT_Water;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * How one body's level behaves: its day, sunlight, eclipses, weather, sky, fog and ground. One
 * provider is registered per level, the overworld's included; subclasses change what their body
 * does differently.
 */
public abstract class WorldProviderCelestial {

    /**
     * Keyed by level. A level with no provider reads null from of(), and the static helpers below
     * treat that as outside the solar system.
     */
    private static final Map<ResourceKey<Level>, WorldProviderCelestial> PROVIDERS = new HashMap<>();

    /** The fog of an Earth-like sky at full daylight. */
    private static final float[] DEFAULT_FOG = {0.7529412F, 0.84705883F, 1.0F};
    private static final int BLACK = 0xFF000000;
    private static final int WHITE = 0xFFFFFFFF;

    /**
     * The key register() stores this provider under, so two providers for one level replace each
     * other.
     */
    public final ResourceKey<Level> dimension;

    protected WorldProviderCelestial(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    /** Registering twice for one level keeps the later provider. */
    public static void register(WorldProviderCelestial provider) {
        PROVIDERS.put(provider.dimension, provider);
    }

    /**
     * Both a null level and a level nobody registered give null.
     */
    public static @Nullable WorldProviderCelestial of(@Nullable Level level) {
        return level == null ? null : PROVIDERS.get(level.dimension());
    }

    /**
     * Where a player respawns who has no respawn point of their own: on the body they died on when
     * it has life, otherwise null for the vanilla choice.
     */
    public static @Nullable ResourceKey<Level> respawn(ServerPlayer player) {
        WorldProviderCelestial provider = of(player.level());
        return provider != null && provider.hasLife() ? provider.dimension : null;
    }

    /**
     * Sunlight at a position against Kerbin's: the body's sun power (in orbit the orbited body's),
     * less what an eclipse hides. 1 outside the solar system's levels.
     */
    public static float getSunPower(Level level, int x, int z) {
        WorldProviderCelestial provider = of(level);
        // A level without a provider still gets its body's sun power when it counts as orbit, but
        // only registered levels subtract an eclipse.
        if (provider == null && !CelestialBody.inOrbit(level)) return 1F;
        float power = CelestialBody.getTarget(level, x, z).body().getSunPower();
        // Sun power 0.6 with a quarter eclipsed gives 0.6 * 0.75 = 0.45.
        return provider == null ? power : power * (float) (1 - provider.getEclipseAmount(level));
    }

    /**
     * Cloud layers an atmosphere carries: none below 0.1 atm, the vanilla layer up to 1.5 atm, one
     * more up to 3 atm and two more above.
     */
    public static int getCloudLayerCount(@Nullable CBT_Atmosphere atmosphere) {
        // No atmosphere counts as vacuum. The bounds are exclusive above, so exactly 1.5 atm
        // already gives two layers.
        double pressure = atmosphere == null ? 0 : atmosphere.getPressure();
        if (pressure < 0.1) return 0;
        if (pressure < 1.5) return 1;
        return pressure < 3 ? 2 : 3;
    }

    /** The level's body; a level without a body of its own reads the one of its name, or Kerbin. */
    public CelestialBody body() {
        return CelestialBody.getBody(dimension);
    }

    /** Whether life grows here on its own: biome decoration plants it, and players respawn here. */
    public boolean hasLife() {
        return false;
    }

    /** One day in ticks: the body's rotation. */
    public double getDayLength() {
        return body().getRotationalPeriod();
    }

    /**
     * The sun's place in the sky from 0 to 1, 0 at noon, following vanilla's curve over the body's
     * own day. It must not ask the level for its time of day, which comes back here.
     */
    public float getCelestialAngle(Level level, float partialTicks) {
        // Adding partialTicks before dividing keeps the angle smooth between ticks. With a
        // 24000-tick day, time 6000 gives day 0, curve 0 and angle 0.
        double day = Mth.frac((level.getDayTime() + partialTicks) / getDayLength() - 0.25);
        double curve = 0.5 - Math.cos(day * Math.PI) / 2.0;
        return (float) (day * 2.0 + curve) / 3.0F;
    }

    /** Eight phases over eight of the body's days. */
    public int getMoonPhase(Level level) {
        // Java's % keeps the sign, so the +8 and second % fold a negative day count back into
        // 0..7: day -1 gives phase 7.
        return (int) ((long) (level.getDayTime() / getDayLength()) % 8 + 8) % 8;
    }

    /** How much of the sun another body hides from this one: 0 none, 1 all. */
    public double getEclipseAmount(Level level) {
        return SolarSystem.getEclipse(body(), level.getDayTime());
    }

    /** An eclipse hides more than half the sun. */
    public boolean isEclipse(Level level) {
        // Exactly half hidden is not yet an eclipse.
        return getEclipseAmount(level) > 0.5;
    }

    /** Ground level, where city lights start counting. */
    public int getHorizon(Level level) {
        // The same height on every level unless a subclass overrides it.
        return 63;
    }

    /** The rock the terrain is made of, which ores replace. */
    public BlockState getStone() {
        return Blocks.STONE.defaultBlockState();
    }

    public boolean hasIce() {
        return body().hasIce;
    }

    /** The acid bedrock ore drilling needs here, or null for the default. */
    public @Nullable FluidStackNTM getBedrockAcid() {
        return null;
    }

    /** Rain needs liquid on the ground and air thick enough to keep it. */
    public boolean hasWeatherCycle() {
        CelestialBody body = body();
        CBT_Atmosphere atmosphere = body.getTrait(CBT_Atmosphere.class);
        // All three must hold, and the pressure must be strictly above 0.2 atm.
        return body.getTrait(CBT_Water.class) != null && atmosphere != null && atmosphere.getPressure() > 0.2;
    }

    /** Runs after each weather tick, with the rain and thunder levels already set. */
    public void updateWeather(ServerLevel level) {}

    /** Runs when sleeping ends the weather, after rain and thunder were cleared. */
    public void resetRainAndThunder(ServerLevel level) {}

    /** The tint of rain and splashes. */
    public int getWeatherColor() {
        return WHITE;
    }

    public int getSnowColor() {
        return WHITE;
    }

    /**
     * The daytime sky: black without air, darker the thinner the air, in the body's own colour
     * where it has one. Eclipses and impact dust darken it, impact fires redden it.
     */
    public int getSkyColor(Level level, int vanilla, Sky sky) {
        float pressure = pressure(level);
        if (pressure <= 0) return BLACK;
        // The square root spares moderately thin air: 0.25 atm keeps half the colour, and 1 atm or
        // more keeps all of it.
        float air = (float) Math.min(1, Math.sqrt(pressure));
        float[] tint = body().skyColor;
        float r = ARGB.redFloat(vanilla), g = ARGB.greenFloat(vanilla), b = ARGB.blueFloat(vanilla);
        if (tint != null) {
            // The vanilla colour still carries the daylight, as its brightest channel.
            float light = Math.max(r, Math.max(g, b));
            r = tint[0] * light;
            g = tint[1] * light;
            b = tint[2] * light;
        }
        return shade(r * air, g * air, b * air, sky);
    }

    /** A last pass over the sky colour on the client, for effects that live there only. */
    public int skyColorClient(Level level, int color) {
        return color;
    }

    /**
     * The fog, from the body's sky colour (or an Earth-like blue) dimmed through the night; black
     * without air, and fading out above the air's top, which lies higher the thicker the air.
     */
    public int getFogColor(Level level, Sky sky, double y) {
        float pressure = pressure(level);
        if (pressure <= 0) return BLACK;
        // Full light while cos(angle * 2pi) is at least 0.25 and none once it drops to -0.25 or
        // below: angle 0 gives 2.5, clamped to 1, and angle 0.5 gives -1.5, clamped to 0.
        float light = Mth.clamp(Mth.cos(sky.celestialAngle() * ((float) Math.PI * 2F)) * 2.0F + 0.5F, 0F, 1F);
        float[] base = body().skyColor != null ? body().skyColor : DEFAULT_FOG;
        // The air's top is 512 at 1 atm or more and 384 at 0.5 atm. Fog then fades out linearly
        // over the next 256 blocks, so it is half strength 128 blocks above the top.
        float top = 256 + 256 * Math.min(1, pressure);
        float air = Math.min(1, pressure) * Mth.clamp(1 - (float) (y - top) / 256F, 0F, 1F);
        // Without hardcore darkness, night fog keeps 6% of the base colour, and 9% in blue. With
        // it, night fog goes to black.
        float floor = SpaceConfig.enableHardcoreDarkness ? 0F : 0.06F, blueFloor = SpaceConfig.enableHardcoreDarkness ? 0F : 0.09F;
        return shade(base[0] * (light * (1 - floor) + floor) * air, base[1] * (light * (1 - floor) + floor) * air,
                base[2] * (light * (1 - blueFloor) + blueFloor) * air, sky);
    }

    /** The glow of sunrise and sunset, which needs air: thinner air, fainter glow. */
    public int getSunriseColor(Level level, int vanilla, Sky sky) {
        float pressure = pressure(level);
        if (pressure <= 0) return 0;
        // Pressure above 1 atm adds no glow. Full dust removes it.
        float alpha = ARGB.alphaFloat(vanilla) * Math.min(1, pressure) * (1 - sky.dust());
        // The clamp keeps the alpha within 0..255 even when dust lies outside 0..1.
        return ARGB.color(Math.round(Mth.clamp(alpha, 0F, 1F) * 255), vanilla);
    }

    /** Stars shine through the day where the air is thin; dust hides them. */
    public float getStarBrightness(float vanilla, float dust) {
        CBT_Atmosphere atmosphere = body().getTrait(CBT_Atmosphere.class);
        float pressure = atmosphere == null ? 0 : (float) Math.min(1, atmosphere.getPressure());
        // Thin air pulls the value toward 0.5, so vacuum always gives 0.5 and 1 atm keeps vanilla.
        // Vanilla 0 at 0.5 atm gives 0.25.
        return (vanilla + (0.5F - vanilla) * (1 - pressure)) * (1 - dust);
    }

    /** Daylight, dimmed by an eclipse and by impact dust. */
    public float getSunBrightness(float vanilla, Sky sky) {
        // A full eclipse leaves 20% of the daylight and full dust leaves 10%. The two multiply.
        return vanilla * (1 - (float) sky.eclipse() * 0.8F) * (1 - sky.dust() * 0.9F);
    }

    /** A last pass over the daylight on the client, for effects that live there only. */
    public float sunBrightnessClient(Level level, float brightness) {
        return brightness;
    }

    /** Clouds take half their colour from the body's sky. */
    public int getCloudColor(int vanilla) {
        float[] tint = body().skyColor;
        if (tint == null) return vanilla;
        // Each channel keeps half its value and scales the other half by the tint: tint 0 halves
        // the channel, tint 1 leaves it.
        return ARGB.colorFromFloat(ARGB.alphaFloat(vanilla), ARGB.redFloat(vanilla) * (0.5F + tint[0] * 0.5F),
                ARGB.greenFloat(vanilla) * (0.5F + tint[1] * 0.5F), ARGB.blueFloat(vanilla) * (0.5F + tint[2] * 0.5F));
    }

    private static float pressure(Level level) {
        // Read through the level rather than body(); no atmosphere gives 0, which the callers turn
        // into black or no glow.
        CBT_Atmosphere atmosphere = CelestialBody.getTrait(level, CBT_Atmosphere.class);
        return atmosphere == null ? 0 : (float) atmosphere.getPressure();
    }

    /** Darkens by eclipse and dust, then blends toward the orange of burning skies. */
    private static int shade(float r, float g, float b, Sky sky) {
        // The eclipse takes at most 80%, while dust can take everything.
        float dim = (1 - (float) sky.eclipse() * 0.8F) * (1 - sky.dust());
        // Fire of about 1.67 or more gives the full orange of 1, 0.35 and 0.12, whatever the sky
        // was.
        float fire = Mth.clamp(sky.fire() * 0.6F, 0F, 1F);
        return ARGB.colorFromFloat(1F,
                Mth.clamp(Mth.lerp(fire, r * dim, 1.0F), 0F, 1F),
                Mth.clamp(Mth.lerp(fire, g * dim, 0.35F), 0F, 1F),
                Mth.clamp(Mth.lerp(fire, b * dim, 0.12F), 0F, 1F));
    }

    /**
     * One sky reading: the sun's angle, the eclipse amount, and the impact dust and fire levels.
     */
    public record Sky(float celestialAngle, double eclipse, float dust, float fire) {}
}
