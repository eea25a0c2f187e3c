// Stand-in for the base mod's com.hbm.client.render.RenderTesla: only what ralvetix calls.
package com.hbm.client.render;

public final class RenderTesla {
    private RenderTesla() {
    }
}
