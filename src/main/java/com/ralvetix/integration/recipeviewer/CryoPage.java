/*
 * Describes the cryogenic distiller's recipes to the recipe viewer. Rows come from the shared
 * CryoRecipes registry and each row is identified by its recipe id. layout places every input and
 * output fluid into slots around the machine catalyst. Fluid amounts are multiplied by SHOWN_STEPS
 * before display, so the page shows ten steps' worth rather than one. draw only paints the common
 * panel background.
 */
package com.ralvetix.integration.recipeviewer;

import com.hbm.backport.client.gui.GuiGraphicsExtractor;
import com.hbm.integration.recipeviewer.GenericMachinePage;
import com.hbm.integration.recipeviewer.PageLayout;
import com.hbm.integration.recipeviewer.RecipePage;
import com.hbm.integration.recipeviewer.RecipePanel;
import com.hbm.inventory.fluid.FluidStackNTM;
import com.ralvetix.blocks.IndustryBlocksSpace;
import com.ralvetix.inventory.recipes.CryoRecipe;
import com.ralvetix.inventory.recipes.CryoRecipes;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class CryoPage extends RecipePage<CryoRecipe> {
    /** Number of steps whose combined amounts are shown per recipe. */
    private static final int SHOWN_STEPS = 10;

    public CryoPage() {
        super(ResourceLocation.fromNamespaceAndPath("ralvetix", "cryo_distill"), CryoRecipe.class);
    }

    public List<CryoRecipe> rows() { return CryoRecipes.INSTANCE.recipes(); }
    @Override public ResourceLocation rowId(CryoRecipe row) { return row.recipeId().location(); }
    public Component title() { return Component.translatable("jei.ralvetix.cryo_distill"); }
    public ItemStack icon() { return new ItemStack(IndustryBlocksSpace.MACHINE_CRYO_DISTILL.get()); }
    public List<ItemStack> catalysts() { return List.of(icon()); }

    @Override
    public void layout(CryoRecipe recipe, PageLayout p) {
        // Input i is placed at position i, and the position helper is asked for exactly as many
        // positions as the recipe has input fluids.
        int[][] inputs = GenericMachinePage.universalInputPositions(recipe.inputFluid.length);
        for (int i = 0; i < inputs.length; i++) {
            p.input(inputs[i][0], inputs[i][1]).background().fluid(shown(recipe.inputFluid[i]));
        }
        int[][] outputs = GenericMachinePage.outputPositions(recipe.outputFluid.length);
        for (int i = 0; i < outputs.length; i++) {
            p.output(outputs[i][0], outputs[i][1]).background().fluid(shown(recipe.outputFluid[i]));
        }
        p.catalyst(75, 31).item(IndustryBlocksSpace.MACHINE_CRYO_DISTILL.get());
    }

    /** Scales a single step's amount to the amount shown on the page. */
    private static FluidStackNTM shown(FluidStackNTM step) {
        // Keeps the type and pressure and multiplies only the amount, so with SHOWN_STEPS at 10 a
        // step of 25 becomes 250. The cast makes the multiplication run in long arithmetic, so a
        // large step amount does not wrap around as an int product could.
        return new FluidStackNTM(step.type(), step.amount() * (long) SHOWN_STEPS, step.pressure());
    }

    @Override
    public void draw(CryoRecipe recipe, GuiGraphicsExtractor g) {
        RecipePanel.universalPage(g);
    }
}
