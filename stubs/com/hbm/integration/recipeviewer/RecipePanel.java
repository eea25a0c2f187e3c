// Stand-in for the base mod's com.hbm.integration.recipeviewer.RecipePanel: only what ralvetix calls.
package com.hbm.integration.recipeviewer;

import com.hbm.backport.client.gui.GuiGraphicsExtractor;

import net.minecraft.network.chat.Component;

public final class RecipePanel {
    private RecipePanel() {}

    public static void universalPage(GuiGraphicsExtractor graphics) {}

    public static void centred(GuiGraphicsExtractor graphics, Component text, int x, int y, int color) {}

    public static void rightAligned(GuiGraphicsExtractor graphics, Component text, int x, int y, int color) {}
}
