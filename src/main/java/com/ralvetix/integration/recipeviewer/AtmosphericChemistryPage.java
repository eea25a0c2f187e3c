/*
 * Recipe-viewer page for the atmosphere emitter's chemistry recipes, read from the
 * AtmosphereRecipes registry. Each row shows its input and output fluids at their stored amounts,
 * unlike AlkylationPage, which scales them. The emitter block is the catalyst, on the plain panel
 * background.
 */
package com.ralvetix.integration.recipeviewer;

import com.hbm.backport.client.gui.GuiGraphicsExtractor;
import com.hbm.integration.recipeviewer.GenericMachinePage;
import com.hbm.integration.recipeviewer.PageLayout;
import com.hbm.integration.recipeviewer.RecipePage;
import com.hbm.integration.recipeviewer.RecipePanel;
import com.hbm.inventory.fluid.FluidStackNTM;
import com.ralvetix.blocks.AtmosphereBlocksSpace;
import com.ralvetix.inventory.recipes.AtmosphereRecipe;
import com.ralvetix.inventory.recipes.AtmosphereRecipes;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class AtmosphericChemistryPage extends RecipePage<AtmosphereRecipe> {

    public AtmosphericChemistryPage() {
        super(ResourceLocation.fromNamespaceAndPath("ralvetix", "atmospheric_chemistry"), AtmosphereRecipe.class);
    }

    public List<AtmosphereRecipe> rows() { return AtmosphereRecipes.INSTANCE.recipes(); }
    /**
     * Rows are identified by the recipe's registry id.
     */
    @Override public net.minecraft.resources.ResourceLocation rowId(AtmosphereRecipe recipe) { return recipe.recipeId().location(); }

    public net.minecraft.network.chat.Component title() { return Component.translatable("jei.ralvetix.atmospheric_chemistry"); }

    public ItemStack icon() {
        return new ItemStack(AtmosphereBlocksSpace.MACHINE_ATMO_EMITTER.get());
    }

    /**
     * The emitter stack serves as both the icon and the only catalyst.
     */
    public List<ItemStack> catalysts() { return List.of(icon()); }

    @Override public void layout(AtmosphereRecipe recipe, PageLayout page) {
        // One input position is requested per input fluid, and each slot shows the stack at the
        // same index unchanged.
        int[][] ins = GenericMachinePage.universalInputPositions(recipe.inputFluid.length);
        for (int i = 0; i < ins.length; i++) {
            FluidStackNTM gas = recipe.inputFluid[i];
            page.input(ins[i][0], ins[i][1]).background().fluid(gas);
        }
        // Output slots follow the same pattern, sized by the output fluid array.
        int[][] outs = GenericMachinePage.outputPositions(recipe.outputFluid.length);
        for (int i = 0; i < outs.length; i++)
            page.output(outs[i][0], outs[i][1]).background().fluid(recipe.outputFluid[i]);
        // The catalyst slot at 75,31 shows the emitter block.
        page.catalyst(75, 31).item(AtmosphereBlocksSpace.MACHINE_ATMO_EMITTER.get());
    }

    @Override public void draw(AtmosphereRecipe recipe, GuiGraphicsExtractor gfx) {
        // Only the background panel is drawn; all content comes from the slots.
        RecipePanel.universalPage(gfx);
    }
}
