// Stand-in for the base mod's com.hbm.client.render.WorldRenderPipeline: only what ralvetix calls.
package com.hbm.client.render;

import com.hbm.backport.client.rendertype.RenderPipeline;
import com.hbm.backport.client.rendertype.RenderTypes;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

// World-pass pipelines, and the sky pipelines the sky renderer draws with the game's own shaders.
public final class WorldRenderPipeline {
    private static final Set<RenderPipeline> NATIVE_SKY = Collections.newSetFromMap(new WeakHashMap<>());

    private WorldRenderPipeline() {
    }

    public static RenderPipeline of(RenderPipeline.Builder builder) {
        return builder.build();
    }

    public static RenderPipeline nativeSky(RenderPipeline pipeline) {
        NATIVE_SKY.add(pipeline);
        return pipeline;
    }

    public static RenderType oneSidedCutout(ResourceLocation texture) {
        return RenderTypes.entityCutoutCull(texture);
    }
}
