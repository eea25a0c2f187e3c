// Stand-in for the base mod's com.hbm.particle.helper.CasingCreator: only what ralvetix calls.
package com.hbm.particle.helper;

import com.hbm.handler.threading.TargetPoint;
import com.hbm.packet.PacketWire;
import com.hbm.packet.toclient.CasingPayload;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

// Ejects a spent casing from a shooter's eyes: sent to the clients within 50 blocks, which draw it.
public final class CasingCreator {
    private CasingCreator() {}

    // Offsets and motions are to the shooter's side, up and to its front, turned with its look.
    public static void composeEffect(Level level, LivingEntity shooter, double frontOffset, double heightOffset, double sideOffset,
            double frontMotion, double heightMotion, double sideMotion, double motionVariance, String casing) {
        float pitch = -shooter.getXRot() * Mth.DEG_TO_RAD, yaw = -shooter.getYRot() * Mth.DEG_TO_RAD;
        Vec3 pos = new Vec3(sideOffset, heightOffset, frontOffset).xRot(pitch).yRot(yaw).add(shooter.getEyePosition());
        Vec3 motion = new Vec3(sideMotion, heightMotion, frontMotion).xRot(pitch).yRot(yaw).add(shooter.getDeltaMovement())
                .add(shooter.getRandom().nextGaussian() * motionVariance, shooter.getRandom().nextGaussian() * motionVariance,
                        shooter.getRandom().nextGaussian() * motionVariance);
        PacketWire.sendToAllAround(new CasingPayload(pos.x, pos.y, pos.z, motion.x, motion.y, motion.z, casing),
                new TargetPoint(level, pos.x, pos.y, pos.z, 50));
    }
}
