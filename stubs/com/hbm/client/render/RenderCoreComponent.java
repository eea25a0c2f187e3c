// Stand-in for the base mod's com.hbm.client.render.RenderCoreComponent: only what ralvetix calls.
package com.hbm.client.render;

public final class RenderCoreComponent {
    private RenderCoreComponent() {
    }
}
