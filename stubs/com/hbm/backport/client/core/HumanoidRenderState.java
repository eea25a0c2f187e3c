// Stand-in for the base mod's com.hbm.backport.client.core.HumanoidRenderState: only what ralvetix calls.
package com.hbm.backport.client.core;

public class HumanoidRenderState extends LivingEntityRenderState {
    public boolean isPassenger;
}
