// Stand-in for the base mod's com.hbm.integration.recipeviewer.RecipePages: only what ralvetix calls.
package com.hbm.integration.recipeviewer;

import java.util.ArrayList;
import java.util.List;

public final class RecipePages {
    private static final List<RecipePage<?>> PAGES = new ArrayList<>();
    private static final List<ClickArea> CLICK_AREAS = new ArrayList<>();

    private RecipePages() {}

    public static void addon(RecipePage<?> page) {
        PAGES.add(page);
    }

    public static void addonClickArea(Class<?> screen, int x, int y, int width, int height, RecipePage<?> page) {
        CLICK_AREAS.add(new ClickArea(screen, x, y, width, height, page));
    }

    public record ClickArea(Class<?> screen, int x, int y, int width, int height, RecipePage<?> page) {}
}
