/*
 * Registers four ralvetix sound events as static handles when the class first initializes: one
 * music track, two spin sounds and a beam block sound.
 */
package com.ralvetix.sound;

import com.hbm.registration.NeoForgeRegistrar;
import com.hbm.registration.RegistryHandle;

import net.minecraft.sounds.SoundEvent;

public final class SkySoundsSpace {

    /**
     * This music id uses a nested music.game path, unlike the single-segment paths of the other
     * three.
     */
    public static final RegistryHandle<SoundEvent> MUSIC_GAME_SPACE = NeoForgeRegistrar.registerSound("ralvetix:music.game.space");
    public static final RegistryHandle<SoundEvent> SPINSHOT = NeoForgeRegistrar.registerSound("ralvetix:misc.spinshot");
    public static final RegistryHandle<SoundEvent> SPINCHARGE = NeoForgeRegistrar.registerSound("ralvetix:misc.spincharge");
    public static final RegistryHandle<SoundEvent> DYSON_BEAM = NeoForgeRegistrar.registerSound("ralvetix:block.dyson_beam");

    private SkySoundsSpace() {
    }
}
