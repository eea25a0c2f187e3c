package com.ralvetix.dim.trait;

import com.ralvetix.dim.CelestialBody;
import com.ralvetix.dim.SolarSystemWorldSavedData;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ServerLevelData;

import org.jspecify.annotations.Nullable;

/**
 * A body's rain and thunder, cycling like vanilla weather: spells of rain and of thunder switch
 * on and off after random times, and their strengths ease toward them by 0.01 a tick.
 */
public class CBT_Weather extends CelestialBodyTrait {

    private static final RandomSource RANDOM = RandomSource.create();

    public float rainStrength;
    public float thunderStrength;
    public boolean raining;
    public boolean thundering;
    /** Ticks until rain next switches on or off. */
    public int rainTime;
    /** Ticks until thunder next switches on or off. */
    public int thunderTime;
    /** Ticks of forced fair weather left, during which the other timers wait. */
    public int clearTime;

    public CBT_Weather() {}

    /** The body's weather trait, created (fair, with random spells ahead) if it has none yet; null while no world is loaded. */
    public static @Nullable CBT_Weather ensureTrait(CelestialBody body) {
        if (SolarSystemWorldSavedData.published() == null) return null;
        HashMap<Class<? extends CelestialBodyTrait>, CelestialBodyTrait> traits = body.getTraits();
        if (traits.get(CBT_Weather.class) instanceof CBT_Weather weather) return weather;
        CBT_Weather weather = new CBT_Weather();
        // A new trait starts fair, with rain and thunder each 12000 to 179999 ticks away, the same
        // range as a dry spell in update.
        weather.rainTime = RANDOM.nextInt(168000) + 12000;
        weather.thunderTime = RANDOM.nextInt(168000) + 12000;
        traits.put(CBT_Weather.class, weather);
        body.setTraits(traits);
        return weather;
    }

    /**
     * Hands a /weather command over to the overworld's body. The overworld's weather timers no
     * longer run, so any time left on them was set by the command; it is taken over and cleared.
     */
    public static void updateGlobalWeather(MinecraftServer server) {
        ServerLevelData data = server.getWorldData().overworldData();
        int clear = data.getClearWeatherTime();
        int rain = data.getRainTime();
        int thunder = data.getThunderTime();
        // With all three timers at zero or below, no command has run since the last handover, so
        // the body keeps its own weather.
        if (clear <= 0 && rain <= 0 && thunder <= 0) return;
        CBT_Weather weather = ensureTrait(CelestialBody.getBody(Level.OVERWORLD));
        if (weather == null) return;
        weather.clearTime = Math.max(0, clear);
        weather.raining = data.isRaining();
        weather.thundering = data.isThundering();
        // A timer of zero or less was not set by the command, so the body's own countdown for it
        // runs on.
        if (rain > 0) weather.rainTime = rain;
        if (thunder > 0) weather.thunderTime = thunder;
        // Zeroing the overworld's timers makes later calls return early until another command sets
        // them.
        data.setClearWeatherTime(0);
        data.setRainTime(0);
        data.setThunderTime(0);
        SolarSystemWorldSavedData.markDirty();
    }

    /** Ends rain and thunder at once and keeps the weather fair for {@code ticks}. */
    public void forceClear(RandomSource rand, int ticks) {
        clearTime = ticks;
        raining = false;
        thundering = false;
        rainStrength = 0;
        thunderStrength = 0;
        // The spells after the fair weather are drawn afresh.
        rainTime = rand.nextInt(12000) + 12000;
        thunderTime = rand.nextInt(12000) + 12000;
    }

    @Override
    public void update(boolean isRemote, CelestialBody body) {
        // The client changes nothing here; it shows the values the server sends.
        if (isRemote) return;
        // While fair weather is forced, the rain and thunder timers do not count down, and both
        // flags are held off on every tick.
        if (clearTime > 0) {
            clearTime--;
            raining = false;
            thundering = false;
        } else {
            // Thunder toggles on its own timer, apart from rain, so thundering can be true while
            // raining is false.
            if (--thunderTime <= 0) {
                thundering = !thundering;
                // Thunder lasts 3600 to 15599 ticks, and the gap before the next thunder lasts
                // 12000 to 179999 ticks.
                thunderTime = thundering ? RANDOM.nextInt(12000) + 3600 : RANDOM.nextInt(168000) + 12000;
                SolarSystemWorldSavedData.markDirty();
            }
            if (--rainTime <= 0) {
                raining = !raining;
                // Rain lasts 12000 to 23999 ticks.
                rainTime = raining ? RANDOM.nextInt(12000) + 12000 : RANDOM.nextInt(168000) + 12000;
                SolarSystemWorldSavedData.markDirty();
            }
        }
        // Strengths move by 0.01 a tick, so going from 0 to 1 takes 100 ticks.
        rainStrength = Mth.clamp(rainStrength + (raining ? 0.01F : -0.01F), 0F, 1F);
        thunderStrength = Mth.clamp(thunderStrength + (thundering ? 0.01F : -0.01F), 0F, 1F);
    }

    @Override
    public void writeToBytes(ByteBuf buf) {
        // readFromBytes must read these fields in this same order.
        buf.writeFloat(rainStrength);
        buf.writeFloat(thunderStrength);
        buf.writeBoolean(raining);
        buf.writeBoolean(thundering);
        buf.writeInt(rainTime);
        buf.writeInt(thunderTime);
        buf.writeInt(clearTime);
    }

    @Override
    public void readFromBytes(ByteBuf buf) {
        rainStrength = buf.readFloat();
        thunderStrength = buf.readFloat();
        raining = buf.readBoolean();
        thundering = buf.readBoolean();
        rainTime = buf.readInt();
        thunderTime = buf.readInt();
        clearTime = buf.readInt();
    }
}
