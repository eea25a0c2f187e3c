// Stand-in for the base mod's com.hbm.client.render.flywheel.EmitterVisual: only what ralvetix calls.
package com.hbm.client.render.flywheel;

public final class EmitterVisual {
    private EmitterVisual() {
    }
}
