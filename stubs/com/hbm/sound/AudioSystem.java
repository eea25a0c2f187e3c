// Stand-in for the base mod's com.hbm.sound.AudioSystem: only what ralvetix calls.
package com.hbm.sound;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public final class AudioSystem {
    private AudioSystem() {}

    public static AudioWrapper getLoopedSound(SoundEvent sound, SoundSource source, float x, float y, float z,
            float volume, float range, float pitch, int keepAlive) {
        return new AudioWrapper(sound, source, volume, range, pitch, keepAlive);
    }
}
