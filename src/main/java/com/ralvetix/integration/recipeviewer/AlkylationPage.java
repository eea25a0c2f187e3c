/*
 * Recipe-viewer page for the alkylation machine. Rows are read from the AlkylationRecipes
 * registry, one per recipe. Each row shows fluid input and output slots with amounts multiplied by
 * SHOWN_STEPS, plus the machine block as the catalyst, drawn on the plain panel background.
 */
package com.ralvetix.integration.recipeviewer;

import com.hbm.backport.client.gui.GuiGraphicsExtractor;
import com.hbm.integration.recipeviewer.GenericMachinePage;
import com.hbm.integration.recipeviewer.PageLayout;
import com.hbm.integration.recipeviewer.RecipePage;
import com.hbm.integration.recipeviewer.RecipePanel;
import com.hbm.inventory.fluid.FluidStackNTM;
import com.ralvetix.blocks.IndustryBlocksSpace;
import com.ralvetix.inventory.recipes.AlkylationRecipe;
import com.ralvetix.inventory.recipes.AlkylationRecipes;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class AlkylationPage extends RecipePage<AlkylationRecipe> {

    // Fluid amounts are shown scaled by this factor.
    private static final int SHOWN_STEPS = 10;

    public AlkylationPage() {
        super(ResourceLocation.fromNamespaceAndPath("ralvetix", "alkylation"), AlkylationRecipe.class);
    }

    public List<AlkylationRecipe> rows() { return AlkylationRecipes.INSTANCE.recipes(); }
    /**
     * Rows are identified by the recipe's own registry id.
     */
    @Override public net.minecraft.resources.ResourceLocation rowId(AlkylationRecipe recipe) { return recipe.recipeId().location(); }

    public net.minecraft.network.chat.Component title() { return Component.translatable("jei.ralvetix.alkylation"); }

    public ItemStack icon() { return new ItemStack(IndustryBlocksSpace.MACHINE_ALKYLATION.get()); }

    /**
     * The machine stack doubles as the page icon and its only catalyst.
     */
    public List<ItemStack> catalysts() { return List.of(icon()); }

    @Override public void layout(AlkylationRecipe recipe, PageLayout page) {
        // One input position is requested per input fluid, and each slot shows the scaled stack at
        // the same index.
        int[][] ins = GenericMachinePage.universalInputPositions(recipe.inputFluid.length);
        for (int i = 0; i < ins.length; i++)
            page.input(ins[i][0], ins[i][1]).background().fluid(shown(recipe.inputFluid[i]));
        int[][] outs = GenericMachinePage.outputPositions(recipe.outputFluid.length);
        for (int i = 0; i < outs.length; i++)
            page.output(outs[i][0], outs[i][1]).background().fluid(shown(recipe.outputFluid[i]));
        // The catalyst slot sits at 75,31 and shows the machine block.
        page.catalyst(75, 31).item(IndustryBlocksSpace.MACHINE_ALKYLATION.get());
    }

    /**
     * Only the amount changes: type and pressure are copied, so a stored 50 shows as 500.
     */
    private static FluidStackNTM shown(FluidStackNTM step) { return new FluidStackNTM(step.type(), step.amount() * SHOWN_STEPS, step.pressure()); }

    @Override public void draw(AlkylationRecipe recipe, GuiGraphicsExtractor gfx) {
        RecipePanel.universalPage(gfx);
    }
}
