/*
 * Keeps one looped hum sound playing while the local player is in orbit and has gravity, and stops
 * it otherwise. tick() is called repeatedly, and the static shipHum carries the sound from one
 * call to the next.
 */
package com.ralvetix.client;

import com.hbm.sound.AudioSystem;
import com.hbm.sound.AudioWrapper;
import com.ralvetix.config.SpaceConfig;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.handler.atmosphere.SpaceLivingProps;
import com.ralvetix.sound.ModSoundsSpace;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.sounds.SoundSource;

import org.jspecify.annotations.Nullable;

/** Station hum — loops while the player is in orbit and has gravity. */
public final class StationHum {

    /**
     * Null whenever the hum is off. It is replaced when the previous sound has stopped playing.
     */
    private static @Nullable AudioWrapper shipHum;

    private StationHum() {}

    public static void tick() {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        boolean hum = player != null && mc.level != null
                && CelestialBody.inOrbit(mc.level) && SpaceLivingProps.hasGravity(player);

        if (hum) {
            // A fresh sound is built both the first time and after the old one finished on its
            // own.
            if (shipHum == null || !shipHum.isPlaying()) {
                shipHum = AudioSystem.getLoopedSound(
                        ModSoundsSpace.MISC_STATION_HUM.get(), SoundSource.AMBIENT,
                        (float) player.getX(), (float) player.getY(), (float) player.getZ(),
                        SpaceConfig.shipHumVolume, 5f, 1f, 10);
                // If no sound could be created, the method returns early and the next tick tries
                // again.
                if (shipHum == null) return;
                shipHum.attachTo(player);
                shipHum.startSound();
            }
            // Volume is re-read from the config on every humming tick, so a setting change applies
            // without restarting the sound.
            shipHum.updateVolume(SpaceConfig.shipHumVolume);
            shipHum.keepAlive();
        } else if (shipHum != null) {
            // Clearing the field after stopping ensures the next humming tick creates a new sound
            // rather than reusing a stopped one.
            shipHum.stopSound();
            shipHum = null;
        }
    }
}
