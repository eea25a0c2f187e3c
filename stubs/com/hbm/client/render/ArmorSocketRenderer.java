// Stand-in for the base mod's com.hbm.client.render.ArmorSocketRenderer: only what ralvetix calls.
package com.hbm.client.render;

public final class ArmorSocketRenderer {
    private ArmorSocketRenderer() {
    }
}
