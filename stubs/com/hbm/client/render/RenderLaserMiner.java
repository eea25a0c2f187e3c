// Stand-in for the base mod's com.hbm.client.render.RenderLaserMiner: only what ralvetix calls.
package com.hbm.client.render;

public final class RenderLaserMiner {
    private RenderLaserMiner() {
    }
}
