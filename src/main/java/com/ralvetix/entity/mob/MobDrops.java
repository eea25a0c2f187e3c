/*
 * Static loot helpers: looting finds the Looting level of whatever caused the damage, and dropFew
 * uses it to scatter a small random number of single items.
 */
package com.ralvetix.entity.mob;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;

public final class MobDrops {
    private MobDrops() {
    }

    public static int looting(ServerLevel level, DamageSource source) {
        // getEntity is the responsible entity, such as an arrow's shooter; a missing or non-living
        // cause gives level 0.
        if (source.getEntity() instanceof LivingEntity attacker) {
            Holder<Enchantment> looting = level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT)
                    .getOrThrow(Enchantments.LOOTING);
            return EnchantmentHelper.getEnchantmentLevel(looting, attacker);
        }
        return 0;
    }

    public static void dropFew(ServerLevel level, Mob mob, DamageSource source, Item item) {
        int looting = looting(level, source);
        // The base count is 0–2, plus 0 to looting more, so with Looting III the total ranges from
        // 0 to 5.
        int count = mob.getRandom().nextInt(3);
        if (looting > 0)
            count += mob.getRandom().nextInt(looting + 1);
        // Each item spawns as its own one-item stack.
        for (int i = 0; i < count; ++i)
            mob.spawnAtLocation(new ItemStack(item));
    }
}
