// Stand-in for the base mod's com.hbm.client.render.flywheel.TeslaVisual: only what ralvetix calls.
package com.hbm.client.render.flywheel;

public final class TeslaVisual {
    private TeslaVisual() {
    }
}
