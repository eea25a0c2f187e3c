// Stand-in for the base mod's com.hbm.backport.client.core.SkyRenderState: only what ralvetix calls.
package com.hbm.backport.client.core;

public class SkyRenderState {
    public boolean overworldSky;
    public float sunAngle;
}
