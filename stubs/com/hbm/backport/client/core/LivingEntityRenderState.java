// Stand-in for the base mod's com.hbm.backport.client.core.LivingEntityRenderState: only what ralvetix calls.
package com.hbm.backport.client.core;

public class LivingEntityRenderState extends EntityRenderState {
    public float bodyRot;
    public boolean isBaby;
    public float scale = 1.0F;
    public boolean hasRedOverlay;
    // Head turn relative to the body and head pitch, in degrees; the walk cycle's place and speed.
    public float yRot;
    public float xRot;
    public float walkAnimationPos;
    public float walkAnimationSpeed;
}
