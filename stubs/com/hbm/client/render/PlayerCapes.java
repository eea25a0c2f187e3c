// Stand-in for the base mod's com.hbm.client.render.PlayerCapes: only what ralvetix calls.
package com.hbm.client.render;

import com.hbm.backport.client.core.ClientAsset;
import net.minecraft.resources.ResourceLocation;

public final class PlayerCapes {
    private static final ClientAsset.ResourceTexture TEST = new ClientAsset.ResourceTexture(
            ResourceLocation.fromNamespaceAndPath("hbm", "capes/cape_test"));

    private PlayerCapes() {
    }
}
