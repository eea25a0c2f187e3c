// Stand-in for the base mod's com.hbm.backport.client.flywheel.LightShaders: only what ralvetix calls.
package com.hbm.backport.client.flywheel;

import dev.engine_room.flywheel.api.material.LightShader;
import net.minecraft.resources.ResourceLocation;

public final class LightShaders {
    public static final LightShader SMOOTH = () -> ResourceLocation.fromNamespaceAndPath("flywheel", "light/smooth.glsl");

    private LightShaders() {
    }
}
