// Stand-in for the base mod's com.hbm.sound.ModSounds: only what ralvetix calls.
package com.hbm.sound;

import com.hbm.registration.NeoForgeRegistrar;
import com.hbm.registration.RegistryHandle;

import net.minecraft.sounds.SoundEvent;

public final class ModSounds {
    public static final RegistryHandle<SoundEvent> CHOPPER_DAMAGE = NeoForgeRegistrar.registerSound("hbm:entity.chopper_damage");
    public static final RegistryHandle<SoundEvent> CHUNGUS_LEVER = NeoForgeRegistrar.registerSound("hbm:block.chungus_lever");
    public static final RegistryHandle<SoundEvent> ENTITY_CYBERCRAB = NeoForgeRegistrar.registerSound("hbm:entity.cybercrab");
    public static final RegistryHandle<SoundEvent> GUN_MINI_NUKE_EXPLOSION = NeoForgeRegistrar.registerSound("hbm:weapon.mini_nuke_explosion");
    public static final RegistryHandle<SoundEvent> JETPACK_TANK = NeoForgeRegistrar.registerSound("hbm:item.jetpack_tank");
    public static final RegistryHandle<SoundEvent> JETPACK_THRUST = NeoForgeRegistrar.registerSound("hbm:item.jetpack_thrust");
    public static final RegistryHandle<SoundEvent> MOTOR_LOOP = NeoForgeRegistrar.registerSound("hbm:block.motor");
    public static final RegistryHandle<SoundEvent> PRESS_OPERATE = NeoForgeRegistrar.registerSound("hbm:block.press_operate");
    public static final RegistryHandle<SoundEvent> PLINK = NeoForgeRegistrar.registerSound("hbm:item.plink");
    public static final RegistryHandle<SoundEvent> HUNDUN_HOWL = NeoForgeRegistrar.registerSound("hbm:block.hunduns_magnificent_howl");
    public static final RegistryHandle<SoundEvent> SQUEAKY_TOY = NeoForgeRegistrar.registerSound("hbm:block.squeaky_toy");
    public static final RegistryHandle<SoundEvent> PLAYER_GROAN = NeoForgeRegistrar.registerSound("hbm:player.groan");
    public static final RegistryHandle<SoundEvent> PLAYER_VOMIT = NeoForgeRegistrar.registerSound("hbm:player.vomit");
    public static final RegistryHandle<SoundEvent> RICHARD_FIRE = NeoForgeRegistrar.registerSound("hbm:weapon.richard_fire");
    public static final RegistryHandle<SoundEvent> UPGRADE_PLUG = NeoForgeRegistrar.registerSound("hbm:item.upgrade_plug");
    // the siren track sounds, by ItemCassette.TrackType ordinal
    @SuppressWarnings("unchecked")
    public static final RegistryHandle<SoundEvent>[] SIREN_TRACK = new RegistryHandle[64];

    private ModSounds() {}
}
