// Stand-in for the base mod's com.hbm.client.render.RenderOrbus: only what ralvetix calls.
package com.hbm.client.render;

public final class RenderOrbus {
    private RenderOrbus() {
    }
}
