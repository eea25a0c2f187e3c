// Stand-in for the base mod's com.hbm.client.render.RenderFEL: only what ralvetix calls.
package com.hbm.client.render;

public final class RenderFEL {
    private RenderFEL() {
    }
}
