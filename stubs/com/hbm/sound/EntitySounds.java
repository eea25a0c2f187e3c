// Stand-in for the base mod's com.hbm.sound.EntitySounds: only what ralvetix calls.
package com.hbm.sound;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;

public final class EntitySounds {
    private EntitySounds() {}

    // Plays the sound at the position to everyone near the entity.
    public static void play(Entity entity, double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch) {
        entity.level().playSound(null, x, y, z, sound, source, volume, pitch);
    }
}
