/*
 * Registers ralvetix sound events for blocks, machines, player actions, alarms and one entity as
 * static handles. Its static initializer then points two entries of the base siren track table at
 * two of its own alarms. Registration and the table rewrite both happen once, when the class first
 * initializes, so nothing changes until some code touches this class. The fields are declared
 * before the static block, and Java runs static initializers in text order, so the alarm handles
 * already exist when they are stored into the table.
 */
package com.ralvetix.sound;

import com.hbm.items.machine.ItemCassette;
import com.hbm.registration.NeoForgeRegistrar;
import com.hbm.registration.RegistryHandle;
import com.hbm.sound.ModSounds;

import net.minecraft.sounds.SoundEvent;

/**
 * Sound handles for blocks, machines, player actions and alarms in the ralvetix namespace.
 */
public final class ModSoundsSpace {

    public static final RegistryHandle<SoundEvent> BLOCK_TETO = NeoForgeRegistrar.registerSound("ralvetix:block.teto");
    public static final RegistryHandle<SoundEvent> BLOCK_MIKU = NeoForgeRegistrar.registerSound("ralvetix:block.miku");
    public static final RegistryHandle<SoundEvent> BLOCK_AKITA = NeoForgeRegistrar.registerSound("ralvetix:block.akita");
    public static final RegistryHandle<SoundEvent> BLOCK_SQUEAKY_PAIN = NeoForgeRegistrar.registerSound("ralvetix:block.squeaky_pain");

    public static final RegistryHandle<SoundEvent> MISC_LPW_START = NeoForgeRegistrar.registerSound("ralvetix:misc.lpwstart");
    public static final RegistryHandle<SoundEvent> MISC_LPW_STOP = NeoForgeRegistrar.registerSound("ralvetix:misc.lpwstop");
    public static final RegistryHandle<SoundEvent> MISC_LPW_LOOP = NeoForgeRegistrar.registerSound("ralvetix:misc.lpwloop");
    public static final RegistryHandle<SoundEvent> MISC_HTR_START = NeoForgeRegistrar.registerSound("ralvetix:misc.htrstart");
    public static final RegistryHandle<SoundEvent> MISC_HTR_STOP = NeoForgeRegistrar.registerSound("ralvetix:misc.htrstop");
    public static final RegistryHandle<SoundEvent> MISC_HTRF_START = NeoForgeRegistrar.registerSound("ralvetix:misc.htrfstart");
    public static final RegistryHandle<SoundEvent> MISC_HTR_LOOP = NeoForgeRegistrar.registerSound("ralvetix:misc.htrloop");
    public static final RegistryHandle<SoundEvent> MISC_STATION_HUM = NeoForgeRegistrar.registerSound("ralvetix:misc.stationhum");

    public static final RegistryHandle<SoundEvent> PLAYER_PLSS_BREATHING = NeoForgeRegistrar.registerSound("ralvetix:player.plss_breathing");
    public static final RegistryHandle<SoundEvent> PLAYER_OIL = NeoForgeRegistrar.registerSound("ralvetix:player.oil");
    public static final RegistryHandle<SoundEvent> PLAYER_DASH = NeoForgeRegistrar.registerSound("ralvetix:player.dash");
    public static final RegistryHandle<SoundEvent> PLAYER_DASH_RECHARGE = NeoForgeRegistrar.registerSound("ralvetix:player.dash_recharge");

    /**
     * ALARM_PING is registered but is not written into the siren table below; only the ducc and
     * mama alarms replace slots.
     */
    public static final RegistryHandle<SoundEvent> ALARM_PING = NeoForgeRegistrar.registerSound("ralvetix:alarm.ping");
    public static final RegistryHandle<SoundEvent> ALARM_DUCC = NeoForgeRegistrar.registerSound("ralvetix:alarm.ducc");
    public static final RegistryHandle<SoundEvent> ALARM_MAMA = NeoForgeRegistrar.registerSound("ralvetix:alarm.mama");

    /**
     * This handle uses the entity prefix, even though the class comment lists only blocks,
     * machines, player actions and alarms.
     */
    public static final RegistryHandle<SoundEvent> ENTITY_JETLOOPBOMB = NeoForgeRegistrar.registerSound("ralvetix:entity.jetloopbomb");

    private ModSoundsSpace() {
    }

    static {
        // Overwrites two base siren slots so those cassette tracks play ralvetix alarms; the array
        // is indexed by TrackType ordinal, so reordering that enum changes which slot is replaced.
        ModSounds.SIREN_TRACK[ItemCassette.TrackType.DISEMBODIED.ordinal()] = ALARM_DUCC;
        // Slots other than these two ordinals keep whatever the base table already held.
        ModSounds.SIREN_TRACK[ItemCassette.TrackType.SUICIDE.ordinal()] = ALARM_MAMA;
    }
}
