/*
 * Plays a press's crush sound at a position, swapping it for a squeak when a plushie block entity
 * sits directly above that position. A HUNDUN plushie also makes it destroy the block at the
 * position without drops and set off an ExplosionVNT of size 5.0 at that block's centre, with
 * entity, player and weapon-effect processors attached, before the sound plays.
 */
package com.ralvetix.blocks.machine;

import com.hbm.blockentity.BlockEntityPlushie;
import com.hbm.blocks.generic.BlockPlushie;
import com.hbm.explosion.vanillant.ExplosionVNT;
import com.hbm.explosion.vanillant.interfaces.IExplosionSFX;
import com.hbm.explosion.vanillant.standard.EntityProcessorCrossSmooth;
import com.hbm.explosion.vanillant.standard.ExplosionEffectWeapon;
import com.hbm.explosion.vanillant.standard.PlayerProcessorStandard;
import com.ralvetix.sound.ModSoundsSpace;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

public final class PressCrushSpace {

    public static void play(
            Level level,
            @Nullable Entity except,
            BlockPos pos,
            SoundEvent ordinary,
            SoundSource source,
            float volume,
            float pitch) {
        SoundEvent sound = ordinary;
        // Only the block entity at pos.above() is checked; anything else there, or nothing, keeps
        // the ordinary sound.
        if (level.getBlockEntity(pos.above()) instanceof BlockEntityPlushie plushie) {
            sound = ModSoundsSpace.BLOCK_SQUEAKY_PAIN.get();
            if (plushie.type == BlockPlushie.PlushieType.HUNDUN) {
                // The block goes first, with false so it drops nothing, and the explosion is then
                // centred on the now empty cell at pos plus 0.5 on each axis.
                level.destroyBlock(pos, false);
                new ExplosionVNT(level,
                        pos.getX() + 0.5,
                        pos.getY() + 0.5,
                        pos.getZ() + 0.5,
                        5.0F).setEntityProcessor(new EntityProcessorCrossSmooth(1.0, 50.0F))
                        .setPlayerProcessor(new PlayerProcessorStandard())
                        .setSFX(new IExplosionSFX[]{new ExplosionEffectWeapon(10, 2.5F, 1.0F)})
                        .explode();
            }
        }
        // Runs in every case, after any explosion, and `except` is passed through unchanged.
        level.playSound(except, pos, sound, source, volume, pitch);
    }

    private PressCrushSpace() { }
}
