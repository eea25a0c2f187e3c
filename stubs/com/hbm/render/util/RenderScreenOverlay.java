// Stand-in for the base mod's com.hbm.render.util.RenderScreenOverlay: only what ralvetix calls.
package com.hbm.render.util;

import net.minecraft.resources.ResourceLocation;

public final class RenderScreenOverlay {
    public static final ResourceLocation misc = ResourceLocation.fromNamespaceAndPath("hbm", "textures/misc/overlay_misc.png");

    private RenderScreenOverlay() {
    }
}
