// Stand-in for the base mod's com.hbm.sound.AudioWrapper: only what ralvetix calls.
package com.hbm.sound;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;

// A looped sound's state; the stand-in plays nothing. The loop stops when not kept alive for keepAlive ticks.
public class AudioWrapper {
    private final SoundEvent sound;
    private final SoundSource source;
    private float volume;
    private float pitch;
    private final float range;
    private final int keepAlive;
    private Entity attached;
    private boolean playing;

    public AudioWrapper(SoundEvent sound, SoundSource source, float volume, float range, float pitch, int keepAlive) {
        this.sound = sound;
        this.source = source;
        this.volume = volume;
        this.range = range;
        this.pitch = pitch;
        this.keepAlive = keepAlive;
    }

    public void attachTo(Entity entity) {
        attached = entity;
    }

    public void startSound() {
        playing = true;
    }

    public void stopSound() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Empty here, so a loop never times out; the base mod's resets the countdown.
     */
    public void keepAlive() {}

    public void updateVolume(float volume) {
        this.volume = volume;
    }

    public void updatePitch(float pitch) {
        this.pitch = pitch;
    }
}
