// Stand-in for the base mod's com.hbm.lib.Library: only what ralvetix calls.
package com.hbm.lib;

import net.minecraft.resources.ResourceLocation;

public final class Library {
    private Library() {}

    // an id in the base mod's namespace
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("hbm", path);
    }
}
