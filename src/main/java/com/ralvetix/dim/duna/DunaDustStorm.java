/*
 * Per-level saved dust-storm state for Duna: a countdown `timer` and an `intensity`, persisted
 * through `CODEC` and fetched or created through `get`. Each `tick` counts down. When the timer
 * runs out, an active storm (intensity at least 0.05) turns calm, and a calm period starts a new
 * storm. `sync` sends the intensity to one player, and `broadcast` sends it to the whole
 * dimension; the client keeps it in `clientIntensity`.
 */
package com.ralvetix.dim.duna;

import com.hbm.backport.SavedDataCompat;
import com.hbm.backport.SavedDataType;
import com.hbm.packet.PacketWire;
import com.ralvetix.dim.SpaceDimensions;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.BiFunction;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;

public final class DunaDustStorm extends SavedDataCompat {
    public static final Codec<DunaDustStorm> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("dustStormTimer").forGetter(storm -> storm.timer),
            Codec.FLOAT.fieldOf("dustStormIntensity").forGetter(storm -> storm.intensity)
    ).apply(i, (BiFunction<Integer, Float, DunaDustStorm>) DunaDustStorm::new));
    public static final SavedDataType<DunaDustStorm> TYPE = new SavedDataType<>(ResourceLocation.fromNamespaceAndPath("ralvetix", "duna_dust_storm"), DunaDustStorm::new, CODEC, null);
    /**
     * Client-side copy, written by `DunaStormSyncPayload.handle` and not by the server state.
     */
    public static float clientIntensity;
    public int timer;
    /**
     * Fresh data starts with intensity 1 and timer 0, so the first `tick` sees an active storm and
     * switches straight to calm.
     */
    public float intensity = 1;

    public DunaDustStorm() {}

    private DunaDustStorm(int timer, float intensity) {
        this.timer = timer;
        this.intensity = intensity;
    }

    public static DunaDustStorm get(ServerLevel level) {
        return SavedDataType.computeIfAbsent(level.getDataStorage(), TYPE);
    }

    public static void sync(ServerPlayer player, ServerLevel level) {
        // Does nothing for any level other than Duna.
        if (level.dimension() == SpaceDimensions.DUNA)
            PacketWire.sendTo(new DunaStormSyncPayload(get(level).intensity), player);
    }

    static void broadcast(ServerLevel duna) {
        PacketWire.sendToDimension(new DunaStormSyncPayload(get(duna).intensity), duna);
    }

    public boolean darkensDay() {
        // Values set by `tick` are either 0 or at least 0.25, so any storm started by `tick`
        // darkens the day.
        return intensity >= 0.2f;
    }

    void tick(RandomSource rand) {
        if (timer <= 0) {
            if (intensity >= 0.05f) {
                intensity = 0;
                // `nextInt(168000)` gives 0 to 167999, so the calm period lasts 12000 to 179999
                // ticks, the same range as `clear`.
                timer = rand.nextInt(1680 * 100) + 1 * 12 * 1000;
            } else {
                // Intensity falls in [0.25, 1.0), and the storm lasts 12000 to 23999 ticks.
                intensity = rand.nextFloat() * 0.75f + 0.25f;
                timer = rand.nextInt(12000) + 12000;
            }
        }

        // The decrement follows any reset, so a new phase already counts this tick. `setDirty`
        // runs on every tick, so the data is always marked for saving.
        --timer;
        setDirty();
    }

    void clear(RandomSource rand) {
        intensity = 0;
        timer = rand.nextInt(168000) + 12000;
        setDirty();
    }
}
