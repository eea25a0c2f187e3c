// Stand-in for the base mod's com.hbm.api.client.ShaderPacks: only what ralvetix calls.
package com.hbm.api.client;

public final class ShaderPacks {
    private ShaderPacks() {
    }

    // True while a shader-pack mod (Iris, Oculus) renders the world; none is loaded here.
    public static boolean inUse() {
        return false;
    }
}
