// Stand-in for the base mod's com.hbm.integration.recipeviewer.SawmillPage: only what ralvetix calls.
package com.hbm.integration.recipeviewer;

import com.hbm.backport.client.gui.GuiGraphicsExtractor;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class SawmillPage extends RecipePage<SawmillPage.Recipe> {
    public SawmillPage() {
        super(ResourceLocation.fromNamespaceAndPath("hbm", "sawmill"), Recipe.class);
    }

    @Override
    public List<Recipe> rows() {
        // A fixed empty list in this stub, so the page has no rows, unlike the base mod's sawmill
        // page.
        return List.of();
    }

    @Override
    public ResourceLocation rowId(Recipe row) {
        return row.id();
    }

    @Override
    public Component title() {
        return Component.translatable("jei.hbm.sawmill");
    }

    @Override
    public ItemStack icon() {
        return ItemStack.EMPTY;
    }

    @Override
    public List<ItemStack> catalysts() {
        return List.of();
    }

    @Override
    public void layout(Recipe row, PageLayout layout) {
        layout.input(48, 24).background().items(row.input());
        layout.output(102, 24).background().item(row.output());
    }

    @Override
    public void draw(Recipe row, GuiGraphicsExtractor graphics) {}

    public record Recipe(ResourceLocation id, List<ItemStack> input, ItemStack output, float sawdustChance) {}
}
