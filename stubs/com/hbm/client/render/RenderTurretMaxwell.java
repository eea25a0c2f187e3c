// Stand-in for the base mod's com.hbm.client.render.RenderTurretMaxwell: only what ralvetix calls.
package com.hbm.client.render;

public final class RenderTurretMaxwell {
    private RenderTurretMaxwell() {
    }
}
