// Stand-in for the base mod's com.hbm.client.render.flywheel.LaserMinerVisual: only what ralvetix calls.
package com.hbm.client.render.flywheel;

public final class LaserMinerVisual {
    private LaserMinerVisual() {
    }
}
