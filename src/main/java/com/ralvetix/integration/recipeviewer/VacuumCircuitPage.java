/*
 * Exposes vacuum circuit recipes to the recipe viewer. Rows come from VacuumCircuitRecipes. layout
 * puts the wafer ingredients and then the pcb ingredients into one shared set of input slots, with
 * a single item output and the machine as catalyst. draw adds the recipe's duration and power
 * figures to the common panel.
 */
package com.ralvetix.integration.recipeviewer;

import com.hbm.backport.client.gui.GuiGraphicsExtractor;
import com.hbm.integration.recipeviewer.GenericMachinePage;
import com.hbm.integration.recipeviewer.PageLayout;
import com.hbm.integration.recipeviewer.RecipePage;
import com.hbm.integration.recipeviewer.RecipePanel;
import com.hbm.inventory.recipes.ingredient.CountIngredient;
import com.ralvetix.blocks.IndustryBlocksSpace;
import com.ralvetix.inventory.recipes.VacuumCircuitRecipe;
import com.ralvetix.inventory.recipes.VacuumCircuitRecipes;

import java.util.List;
import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class VacuumCircuitPage extends RecipePage<VacuumCircuitRecipe> {
    public VacuumCircuitPage() {
        super(ResourceLocation.fromNamespaceAndPath("ralvetix", "vacuum_circuit"), VacuumCircuitRecipe.class);
    }

    public List<VacuumCircuitRecipe> rows() {
        return VacuumCircuitRecipes.INSTANCE.recipes();
    }

    @Override
    public ResourceLocation rowId(VacuumCircuitRecipe row) {
        return row.recipeId().location();
    }

    public Component title() {
        // The title is translated from the machine block's description id, so it matches the
        // block's own name.
        return Component.translatable(IndustryBlocksSpace.MACHINE_VACUUM_CIRCUIT.get().getDescriptionId());
    }

    public ItemStack icon() {
        return new ItemStack(IndustryBlocksSpace.MACHINE_VACUUM_CIRCUIT.get());
    }

    public List<ItemStack> catalysts() {
        return List.of(icon());
    }

    @Override
    public void layout(VacuumCircuitRecipe recipe, PageLayout p) {
        // slot is shared by both loops, so pcb ingredients continue where the wafer ones stop.
        // With two wafer and three pcb ingredients, positions are requested for five: the wafers
        // take 0 and 1, and pcb takes 2 to 4.
        int slot = 0;
        CountIngredient[] wafer = recipe.wafer();
        int[][] positions = GenericMachinePage.universalInputPositions(wafer.length + recipe.pcb.length);
        for (CountIngredient input : wafer) {
            final int[] at = positions[slot++];
            p.input(at[0], at[1]).background().items(input.displayStacks());
        }
        for (CountIngredient input : recipe.pcb) {
            final int[] at = positions[slot++];
            p.input(at[0], at[1]).background().items(input.displayStacks());
        }
        p.output(102, 24).background().item(recipe.output());
        p.catalyst(75, 31).item(IndustryBlocksSpace.MACHINE_VACUUM_CIRCUIT.get());
    }

    @Override
    public void draw(VacuumCircuitRecipe recipe, GuiGraphicsExtractor g) {
        RecipePanel.universalPage(g);
        // Numbers use Locale.US grouping whatever the player's locale, so a duration of 12000
        // shows as 12,000. Both lines are right-aligned at x 160, the duration at y 43 and the
        // power twelve pixels lower.
        RecipePanel.rightAligned(g, Component.translatable("jei.hbm.duration",
                String.format(Locale.US, "%,d", recipe.duration)), 160, 43, -12566464);
        RecipePanel.rightAligned(g, Component.translatable("jei.hbm.consumption_padded",
                String.format(Locale.US, "%,d", recipe.power)), 160, 55, -12566464);
    }
}
