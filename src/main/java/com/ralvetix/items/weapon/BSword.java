/*
 * A sword item that, on hitting a squid in a server world, sets off a strength 2 explosion at the
 * squid's position, credited to the attacker, then runs the inherited hit handling.
 */
package com.ralvetix.items.weapon;

import com.hbm.backport.compat.ItemCompat;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Squid;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class BSword extends ItemCompat {
    private static final float SQUID_BLAST = 2F;

    public BSword(Item.Properties properties) {
        super(properties);
    }

    @Override
    public void backport$hurtEnemy(ItemStack stack, LivingEntity victim, LivingEntity attacker) {
        // The explosion happens only when the squid's level is a ServerLevel, so it never runs on
        // a client-side level.
        if (victim instanceof Squid && victim.level() instanceof ServerLevel serverLevel) {
            serverLevel.explode(attacker, victim.getX(), victim.getY(), victim.getZ(), SQUID_BLAST, Level.ExplosionInteraction.BLOCK);
        }
        super.backport$hurtEnemy(stack, victim, attacker);
    }
}
