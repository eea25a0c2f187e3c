// Stand-in for the base mod's com.hbm.client.render.flywheel.EffectVisuals: only what ralvetix calls.
package com.hbm.client.render.flywheel;

import dev.engine_room.flywheel.api.material.FogShader;
import net.minecraft.resources.ResourceLocation;

public final class EffectVisuals {
    // Fog that fades the effect out instead of tinting it.
    public static final FogShader FADE = () -> ResourceLocation.fromNamespaceAndPath("hbm", "fog/fade.glsl");

    private EffectVisuals() {
    }
}
