// Stand-in for the base mod's com.hbm.blockentity.AudioLoop: only what ralvetix calls.
package com.hbm.blockentity;

import com.hbm.sound.AudioWrapper;

import org.jspecify.annotations.Nullable;

public interface AudioLoop {
    AudioWrapper createAudioLoop();

    void audioLoop(boolean on, float volume);

    void audioLoop(boolean on, float volume, float pitch);

    static @Nullable AudioWrapper loop(AudioLoop owner, @Nullable AudioWrapper current, boolean on, float volume, float pitch, boolean setPitch) {
        if (!on) {
            if (current != null) current.stopSound();
            return null;
        }
        if (current == null) {
            current = owner.createAudioLoop();
            current.startSound();
        }
        current.updateVolume(volume);
        if (setPitch) current.updatePitch(pitch);
        return current;
    }
}
