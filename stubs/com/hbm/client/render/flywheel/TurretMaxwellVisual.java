// Stand-in for the base mod's com.hbm.client.render.flywheel.TurretMaxwellVisual: only what ralvetix calls.
package com.hbm.client.render.flywheel;

public final class TurretMaxwellVisual {
    private TurretMaxwellVisual() {
    }
}
