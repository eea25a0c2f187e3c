// Stand-in for the base mod's com.hbm.backport.client.blockmodel.Material: only what ralvetix calls.
package com.hbm.backport.client.blockmodel;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;

public record Material(ResourceLocation texture) {
    public record Baked(TextureAtlasSprite sprite) {
    }
}
