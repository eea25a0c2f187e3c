// Stand-in for the base mod's com.hbm.client.render.RenderEmitter: only what ralvetix calls.
package com.hbm.client.render;

public final class RenderEmitter {
    private RenderEmitter() {
    }
}
