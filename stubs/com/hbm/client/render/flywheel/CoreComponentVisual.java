// Stand-in for the base mod's com.hbm.client.render.flywheel.CoreComponentVisual: only what ralvetix calls.
package com.hbm.client.render.flywheel;

public final class CoreComponentVisual {
    private CoreComponentVisual() {
    }
}
