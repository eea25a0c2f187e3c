/*
 * Gives the recipe viewer one synthetic row for the milk reformer, built in rows rather than read
 * from a recipe registry. layout puts the single input on the left, the outputs in a row to its
 * right and the machine as catalyst. draw only paints the shared panel.
 */
package com.ralvetix.integration.recipeviewer;

import com.hbm.backport.client.gui.GuiGraphicsExtractor;
import com.hbm.integration.recipeviewer.PageIds;
import com.hbm.integration.recipeviewer.PageLayout;
import com.hbm.integration.recipeviewer.RecipePage;
import com.hbm.integration.recipeviewer.RecipePanel;
import com.ralvetix.blockentity.machine.BlockEntityMachineMilkReformer;
import com.ralvetix.blocks.ModBlocksSpace;
import com.ralvetix.inventory.fluid.FluidsSpace;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;

/**
 * Shows the milk reformer's fixed conversion as a single row: one milk input
 * and all of its reformed outputs.
 */
public final class DairyPage extends RecipePage<DairyPage.Recipe> {
    /**
     * outputs and outputAmounts are parallel: the amount for outputs.get(i) is outputAmounts[i],
     * so the array needs at least as many entries as the list has fluids.
     */
    public record Recipe(ResourceLocation id, Fluid input, int inputAmount,
                         List<Fluid> outputs, int[] outputAmounts) {}

    public DairyPage() {
        super(ResourceLocation.fromNamespaceAndPath("ralvetix", "dairy"), Recipe.class);
    }

    public List<Recipe> rows() {
        // The input amount of 100 is fixed here, while the output amounts are taken straight from
        // the reformer block entity's OUTPUTS array, so the page follows whatever that array
        // holds.
        return List.of(new Recipe(PageIds.derived(id(), "milk"), FluidsSpace.milk(),
                100,
                List.of(FluidsSpace.emilk(), FluidsSpace.cmilk(), FluidsSpace.cream()),
                BlockEntityMachineMilkReformer.OUTPUTS));
    }

    @Override public ResourceLocation rowId(Recipe row) { return row.id(); }
    public Component title() { return ModBlocksSpace.MACHINE_MILK_REFORMER.get().getName(); }
    public ItemStack icon() { return new ItemStack(ModBlocksSpace.MACHINE_MILK_REFORMER.get()); }
    public List<ItemStack> catalysts() { return List.of(icon()); }

    @Override
    public void layout(Recipe recipe, PageLayout p) {
        p.input(48, 24).background().fluid(recipe.input(), recipe.inputAmount());
        // Outputs step 18 pixels to the right, so the three outputs land at x 102, 120 and 138,
        // all at y 24.
        for (int i = 0; i < recipe.outputs().size(); i++) {
            p.output(102 + i * 18, 24).background()
                    .fluid(recipe.outputs().get(i), recipe.outputAmounts()[i]);
        }
        p.catalyst(75, 31).item(ModBlocksSpace.MACHINE_MILK_REFORMER.get());
    }

    @Override
    public void draw(Recipe recipe, GuiGraphicsExtractor g) {
        RecipePanel.universalPage(g);
    }
}
