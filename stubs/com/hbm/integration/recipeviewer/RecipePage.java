// Stand-in for the base mod's com.hbm.integration.recipeviewer.RecipePage: only what ralvetix calls.
package com.hbm.integration.recipeviewer;

import com.hbm.backport.client.gui.GuiGraphicsExtractor;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public abstract class RecipePage<R> {
    private final ResourceLocation id;
    private final Class<R> type;

    protected RecipePage(ResourceLocation id, Class<R> type) {
        this.id = id;
        this.type = type;
    }

    public ResourceLocation id() {
        return id;
    }

    public Class<R> type() {
        return type;
    }

    public abstract List<R> rows();

    public abstract ResourceLocation rowId(R row);

    public abstract Component title();

    public abstract ItemStack icon();

    public abstract List<ItemStack> catalysts();

    public abstract void layout(R row, PageLayout layout);

    public abstract void draw(R row, GuiGraphicsExtractor graphics);
}
