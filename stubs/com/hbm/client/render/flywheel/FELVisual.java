// Stand-in for the base mod's com.hbm.client.render.flywheel.FELVisual: only what ralvetix calls.
package com.hbm.client.render.flywheel;

public final class FELVisual {
    private FELVisual() {
    }
}
