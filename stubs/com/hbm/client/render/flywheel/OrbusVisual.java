// Stand-in for the base mod's com.hbm.client.render.flywheel.OrbusVisual: only what ralvetix calls.
package com.hbm.client.render.flywheel;

public final class OrbusVisual {
    private OrbusVisual() {
    }
}
