/*
 * Registers four ralvetix sound events as static handles when the class first initializes, and the
 * private constructor keeps the class from being instantiated.
 */
package com.ralvetix.sound;

import com.hbm.registration.NeoForgeRegistrar;
import com.hbm.registration.RegistryHandle;

import net.minecraft.sounds.SoundEvent;

public final class MobSoundsSpace {

    public static final RegistryHandle<SoundEvent> ENTITY_BEEP = NeoForgeRegistrar.registerSound("ralvetix:entity.beep");
    public static final RegistryHandle<SoundEvent> BFA_SHOOT = NeoForgeRegistrar.registerSound("ralvetix:entity.bfashoot");
    public static final RegistryHandle<SoundEvent> BFA_TALK = NeoForgeRegistrar.registerSound("ralvetix:entity.bfatalk");
    /**
     * This id sits under weapon rather than entity, unlike the other three handles here.
     */
    public static final RegistryHandle<SoundEvent> STINGER_LOCK_ON = NeoForgeRegistrar.registerSound("ralvetix:weapon.stingerlockon");

    private MobSoundsSpace() {
    }
}
