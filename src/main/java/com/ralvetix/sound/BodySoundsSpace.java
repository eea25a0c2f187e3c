/*
 * Holds one sound handle in the ralvetix namespace, registered when the class first initializes.
 */
package com.ralvetix.sound;

import com.hbm.registration.NeoForgeRegistrar;
import com.hbm.registration.RegistryHandle;

import net.minecraft.sounds.SoundEvent;

public final class BodySoundsSpace {

    public static final RegistryHandle<SoundEvent> MISC_RUMBLE =
            NeoForgeRegistrar.registerSound("ralvetix:misc.rumble");

    private BodySoundsSpace() {
    }
}
