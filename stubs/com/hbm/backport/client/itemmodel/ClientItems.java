// Stand-in for the base mod's com.hbm.backport.client.itemmodel.ClientItems: only what ralvetix calls.
package com.hbm.backport.client.itemmodel;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public final class ClientItems {
    private static volatile Map<ResourceLocation, Definition> definitions = new HashMap<>();

    private ClientItems() {
    }

    public record Definition(ResourceLocation model) {
    }
}
