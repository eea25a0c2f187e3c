// Stand-in for the base mod's com.hbm.backport.client.core.ClientAsset: only what ralvetix calls.
package com.hbm.backport.client.core;

import net.minecraft.resources.ResourceLocation;

public interface ClientAsset {
    ResourceLocation id();

    record ResourceTexture(ResourceLocation id, ResourceLocation texturePath) implements ClientAsset {
        public ResourceTexture(ResourceLocation id) {
            this(id, ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "textures/" + id.getPath() + ".png"));
        }
    }
}
