// Stand-in for the base mod's com.hbm.integration.recipeviewer.PageIds: only what ralvetix calls.
package com.hbm.integration.recipeviewer;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;

public final class PageIds {
    private PageIds() {}

    public static ResourceLocation derived(ResourceLocation page, String row) {
        return ResourceLocation.fromNamespaceAndPath(page.getNamespace(), page.getPath() + "/" + row.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9/._-]", "_"));
    }
}
