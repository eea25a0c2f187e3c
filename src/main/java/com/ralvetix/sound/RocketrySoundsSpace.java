/*
 * Registers eight ralvetix sound events as static handles when the class first initializes: rocket
 * ignition, heavy and light flight, staging, hatches and item unpacking.
 */
package com.ralvetix.sound;

import com.hbm.registration.NeoForgeRegistrar;
import com.hbm.registration.RegistryHandle;

import net.minecraft.sounds.SoundEvent;

public final class RocketrySoundsSpace {

    public static final RegistryHandle<SoundEvent> ROCKET_IGNITION = NeoForgeRegistrar.registerSound("ralvetix:entity.rocket_ignition");
    public static final RegistryHandle<SoundEvent> ROCKET_FLY_HEAVY = NeoForgeRegistrar.registerSound("ralvetix:entity.rocket_fly_heavy");
    public static final RegistryHandle<SoundEvent> ROCKET_FLY_LIGHT = NeoForgeRegistrar.registerSound("ralvetix:entity.rocket_fly_light");
    public static final RegistryHandle<SoundEvent> ROCKET_STAGE = NeoForgeRegistrar.registerSound("ralvetix:entity.rocket_stage");
    /**
     * The last four handles use block and item ids even though they sit with the rocket entity
     * sounds; each sound's path comes from its id, not from this class.
     */
    public static final RegistryHandle<SoundEvent> HATCH_OPEN = NeoForgeRegistrar.registerSound("ralvetix:block.hatch_open");
    public static final RegistryHandle<SoundEvent> HATCH_IMPACT = NeoForgeRegistrar.registerSound("ralvetix:block.hatch_impact");
    public static final RegistryHandle<SoundEvent> ITEM_UNPACK_REMOVE = NeoForgeRegistrar.registerSound("ralvetix:item.unpack_remove");
    public static final RegistryHandle<SoundEvent> ITEM_UNPACK_INSERT = NeoForgeRegistrar.registerSound("ralvetix:item.unpack_insert");

    private RocketrySoundsSpace() {
    }
}
