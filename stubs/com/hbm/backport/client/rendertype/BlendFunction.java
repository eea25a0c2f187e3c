// Stand-in for the base mod's com.hbm.backport.client.rendertype.BlendFunction: only what ralvetix calls.
package com.hbm.backport.client.rendertype;

import com.mojang.blaze3d.systems.RenderSystem;

public record BlendFunction(BlendFactor sourceColor, BlendFactor destColor, BlendFactor sourceAlpha, BlendFactor destAlpha) {
    public static final BlendFunction LIGHTNING = new BlendFunction(BlendFactor.SRC_ALPHA, BlendFactor.ONE);
    public static final BlendFunction OVERLAY = new BlendFunction(BlendFactor.SRC_ALPHA, BlendFactor.ONE, BlendFactor.ONE, BlendFactor.ZERO);
    public static final BlendFunction TRANSLUCENT = new BlendFunction(BlendFactor.SRC_ALPHA, BlendFactor.ONE_MINUS_SRC_ALPHA,
            BlendFactor.ONE, BlendFactor.ONE_MINUS_SRC_ALPHA);

    public BlendFunction(BlendFactor source, BlendFactor dest) {
        this(source, dest, source, dest);
    }

    public void apply() {
        RenderSystem.enableBlend();
        RenderSystem.blendFuncSeparate(sourceColor.gl, destColor.gl, sourceAlpha.gl, destAlpha.gl);
    }

    public void clear() {
        RenderSystem.disableBlend();
        RenderSystem.defaultBlendFunc();
    }
}
