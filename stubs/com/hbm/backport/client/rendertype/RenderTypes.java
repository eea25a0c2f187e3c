// Stand-in for the base mod's com.hbm.backport.client.rendertype.RenderTypes: only what ralvetix calls.
package com.hbm.backport.client.rendertype;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public final class RenderTypes {
    private RenderTypes() {
    }

    public static RenderType entityCutout(ResourceLocation texture) {
        return RenderType.entityCutoutNoCull(texture);
    }

    public static RenderType entityCutoutCull(ResourceLocation texture) {
        return RenderType.entityCutout(texture);
    }
}
