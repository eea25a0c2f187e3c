// Stand-in for the base mod's com.hbm.backport.client.flywheel.CutoutShaders: only what ralvetix calls.
package com.hbm.backport.client.flywheel;

import dev.engine_room.flywheel.api.material.CutoutShader;
import net.minecraft.resources.ResourceLocation;

public final class CutoutShaders {
    public static final CutoutShader OFF = () -> ResourceLocation.fromNamespaceAndPath("flywheel", "cutout/off.glsl");
    public static final CutoutShader ONE_TENTH = () -> ResourceLocation.fromNamespaceAndPath("flywheel", "cutout/one_tenth.glsl");

    private CutoutShaders() {
    }
}
