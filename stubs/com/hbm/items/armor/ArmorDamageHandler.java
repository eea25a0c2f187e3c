// Stand-in for the base mod's com.hbm.items.armor.ArmorDamageHandler: only what ralvetix calls.
package com.hbm.items.armor;

import com.hbm.sound.ModSounds;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;

public final class ArmorDamageHandler {
    private ArmorDamageHandler() {}

    // Hits a full suit turns away: small ones entirely, projectiles by half; each turned hit plinks.
    public static float filterAttack(Player player, DamageSource source, float amount) {
        for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET})
            if (!(player.getItemBySlot(slot).getItem() instanceof ModArmorItem)) return amount;
        if (amount <= 1.0F) {
            plink(player);
            return 0.0F;
        }
        if (source.getDirectEntity() != null && source.getDirectEntity() != source.getEntity()) {
            plink(player);
            return amount * 0.5F;
        }
        return amount;
    }

    public static void plink(Player player) {
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(), ModSounds.PLINK.get(), SoundSource.PLAYERS, 0.5F, 1.0F);
    }
}
