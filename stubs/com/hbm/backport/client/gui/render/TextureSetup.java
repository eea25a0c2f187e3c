// Stand-in for the base mod's com.hbm.backport.client.gui.render.TextureSetup: only what ralvetix calls.
package com.hbm.backport.client.gui.render;

import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

public record TextureSetup(@Nullable ResourceLocation texture0, @Nullable ResourceLocation texture1,
                           @Nullable ResourceLocation texture2) {
    private static final TextureSetup NO_TEXTURE = new TextureSetup(null, null, null);

    public static TextureSetup noTexture() {
        return NO_TEXTURE;
    }
}
