/*
 * Gives entities that stand on the ground under the SLIPPERY effect an ice-like slide by steering
 * their horizontal velocity toward a fixed speed along their current heading. When there is no
 * movement input, it also decays that velocity. Players are handled only on the client, and only
 * for the local non-flying player; other entities are handled only on the server.
 */
package com.ralvetix.handler;

import com.ralvetix.potion.HbmPotionSpace;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public final class SlipperyMotion {
    private SlipperyMotion() {
    }

    public static void tick(LivingEntity entity) {
        if (entity instanceof Player player) {
            if (!entity.level().isClientSide() || !player.isLocalPlayer() || player.getAbilities().flying) {
                return;
            }
        } else if (entity.level().isClientSide()) {
            return;
        }

        if (!entity.onGround()
                || !entity.hasEffect(BuiltInRegistries.MOB_EFFECT.wrapAsHolder(
                        HbmPotionSpace.SLIPPERY.get()))) {
            return;
        }

        Vec3 motion = entity.getDeltaMovement();
        double x = motion.x;
        double z = motion.z;
        // An entity with no horizontal motion has no heading, so it is left at rest.
        if (x == 0.0D && z == 0.0D) {
            return;
        }

        double angle = Math.atan2(z, x);
        // Each tick closes 10% of the gap to a speed of 0.6 along the current heading. For
        // example, x=0.2 and z=0 gives angle 0, so x becomes 0.2+(0.6-0.2)*0.1=0.24.
        x += (Math.cos(angle) * 0.6D - x) * 0.1D;
        z += (Math.sin(angle) * 0.6D - z) * 0.1D;
        // With no forward or strafe input, the speed is scaled by 0.9 and then by 0.98, so 0.24
        // becomes 0.21168.
        if (entity.zza == 0.0F && entity.xxa == 0.0F) {
            x *= 0.9D;
            z *= 0.9D;
            double total = Math.sqrt(x * x + z * z);
            x -= x / total * (total * 0.02D);
            z -= z / total * (total * 0.02D);
        }
        entity.setDeltaMovement(x, motion.y, z);
    }
}
