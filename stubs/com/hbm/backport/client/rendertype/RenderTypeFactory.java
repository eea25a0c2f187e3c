// Stand-in for the base mod's com.hbm.backport.client.rendertype.RenderTypeFactory: only what ralvetix calls.
package com.hbm.backport.client.rendertype;

import net.minecraft.client.renderer.RenderType;

public final class RenderTypeFactory {
    private RenderTypeFactory() {
    }

    public static RenderType create(String name, RenderSetup setup) {
        RenderPipeline pipeline = setup.pipeline();
        return new RenderType(name, pipeline.getVertexFormat(), pipeline.getVertexFormatMode(), 1536, false, false,
                () -> {}, () -> {}) {
        };
    }
}
