// Stand-in for the base mod's com.hbm.backport.InterpolationHandler: only what ralvetix calls.
package com.hbm.backport;

import net.minecraft.world.phys.Vec3;

public class InterpolationHandler {
    private Vec3 position = Vec3.ZERO;
    private float xRot;
    private float yRot;
    private boolean active;

    public void interpolateTo(Vec3 position, float yRot, float xRot) {
        this.position = position;
        this.yRot = yRot;
        this.xRot = xRot;
        this.active = true;
    }

    /**
     * Stays true once any target is set here; vanilla clears it after its steps.
     */
    public boolean hasActiveInterpolation() {
        return active;
    }

    public Vec3 position() {
        return position;
    }

    public float xRot() {
        return xRot;
    }

    public float yRot() {
        return yRot;
    }
}
