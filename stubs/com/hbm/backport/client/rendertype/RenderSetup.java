// Stand-in for the base mod's com.hbm.backport.client.rendertype.RenderSetup: only what ralvetix calls.
package com.hbm.backport.client.rendertype;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

public record RenderSetup(RenderPipeline pipeline, Map<String, ResourceLocation> textures, boolean useLightmap,
                          @Nullable TextureTransform textureTransform) {
    public static Builder builder(RenderPipeline pipeline) {
        return new Builder(pipeline);
    }

    public static final class Builder {
        private final RenderPipeline pipeline;
        private final Map<String, ResourceLocation> textures = new LinkedHashMap<>();
        private boolean useLightmap;
        private @Nullable TextureTransform textureTransform;

        private Builder(RenderPipeline pipeline) {
            this.pipeline = pipeline;
        }

        public Builder withTexture(String sampler, ResourceLocation texture) {
            textures.put(sampler, texture);
            return this;
        }

        public Builder useLightmap() {
            useLightmap = true;
            return this;
        }

        public Builder setTextureTransform(TextureTransform transform) {
            textureTransform = transform;
            return this;
        }

        public RenderSetup createRenderSetup() {
            return new RenderSetup(pipeline, Map.copyOf(textures), useLightmap, textureTransform);
        }
    }
}
