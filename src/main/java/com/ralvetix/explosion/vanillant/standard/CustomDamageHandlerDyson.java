/*
 * Hurts only living entities in a server level by the stored energy divided by 1000, ignoring the
 * scaled distance it is passed.
 */
package com.ralvetix.explosion.vanillant.standard;

import com.hbm.explosion.vanillant.ExplosionVNT;
import com.hbm.explosion.vanillant.interfaces.ICustomDamageHandler;
import com.hbm.explosion.vanillant.standard.EntityProcessorStandard;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/** Explosion damage to living entities scaled by the stored energy. */
public class CustomDamageHandlerDyson implements ICustomDamageHandler {

    protected final long energy;

    public CustomDamageHandlerDyson(long energy) {
        this.energy = energy;
    }

    @Override
    public void handleAttack(ExplosionVNT explosion, Entity entity, double distanceScaled) {
        if (entity instanceof LivingEntity && entity.level() instanceof ServerLevel level) {
            // Float division keeps fractions: 2500 energy deals 2.5 damage, the same at any
            // distance.
            entity.hurt(EntityProcessorStandard.setExplosionSource(explosion), energy / 1000.0F);
        }
    }
}
