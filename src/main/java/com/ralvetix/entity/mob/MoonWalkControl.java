/*
 * A move controller that walks the mob backwards to its wanted position: it turns the mob's back
 * towards the point and makes forward input negative. Other operations go to the standard
 * MoveControl.
 */
package com.ralvetix.entity.mob;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;

public class MoonWalkControl extends MoveControl {
    public MoonWalkControl(Mob mob) {
        super(mob);
    }

    @Override
    public void tick() {
        if (this.operation != Operation.MOVE_TO) {
            super.tick();
            return;
        }
        // Each wanted position drives a single tick; the operation must be set to MOVE_TO again
        // for the mob to keep moving.
        this.operation = Operation.WAIT;
        this.mob.setZza(0);
        double dx = wantedX - mob.getX();
        double dz = wantedZ - mob.getZ();
        double dy = wantedY - Mth.floor(mob.getBoundingBox().minY + 0.5);
        // Stops when within about 0.0005 blocks of the target point.
        if (dx * dx + dy * dy + dz * dz < 2.500000277905201E-7)
            return;
        // Adding 90 rather than subtracting it faces the mob 180° away from the point; rotlerp
        // turns it at most 30° per tick.
        float yaw = (float)(Math.atan2(dz, dx) * 180 / Math.PI) + 90f;
        mob.setYRot(this.rotlerp(mob.getYRot(), yaw, 30.0f));
        float speed = (float)(this.speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED));
        mob.setSpeed(speed);
        // Negative forward input moves the mob backwards, towards the point.
        mob.setZza(-speed);
        // Jumps when the point is higher and within one block horizontally.
        if (dy > 0 && dx * dx + dz * dz < 1)
            mob.getJumpControl().jump();
    }
}
