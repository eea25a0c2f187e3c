/*
 * Recipe-viewer page for the excavator, with one row per SolarSystem body rebuilt on each rows()
 * call. The output list holds the body's bedrock ore sample when one is defined, then 32 packed
 * ice when the body has ice. Bodies that resolve to null are skipped. Layout places one item slot
 * per output, and draw reuses AtmosphereExtractionPage.drawBody for the body texture and name.
 */
package com.ralvetix.integration.recipeviewer;

import com.hbm.backport.client.gui.GuiGraphicsExtractor;
import com.hbm.blocks.ModBlocks;
import com.hbm.integration.recipeviewer.GenericMachinePage;
import com.hbm.integration.recipeviewer.PageIds;
import com.hbm.integration.recipeviewer.PageLayout;
import com.hbm.integration.recipeviewer.RecipePage;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.dim.SolarSystem;
import com.ralvetix.items.special.CelestialBedrockOre;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

// Built on demand: one row per body with its bedrock ore sample and, if present, ice.
public final class BedrockDrillingPage extends RecipePage<BedrockDrillingPage.Recipe> {

    public BedrockDrillingPage() {
        super(ResourceLocation.fromNamespaceAndPath("ralvetix", "bedrock_drilling"), Recipe.class);
    }

    public List<Recipe> rows() {
        List<Recipe> rows = new ArrayList<>();
        for (SolarSystem.Body type : SolarSystem.Body.values()) {
            CelestialBody body = type.getBody();
            if (body == null) continue;
            List<ItemStack> outputs = new ArrayList<>();
            // A sample is added only for bodies with a defined bedrock ore.
            if (CelestialBedrockOre.get(type) != null)
                outputs.add(CelestialBedrockOre.sample(type));
            // Ice is appended after the ore, so a body with both lists the ore first.
            if (body.hasIce) outputs.add(new ItemStack(Items.PACKED_ICE, 32));
            // A body with neither ore nor ice still gets a row, with an empty output list. Its id
            // is derived from the page id and the body name.
            rows.add(new Recipe(PageIds.derived(id(), body.name), body, outputs));
        }
        return rows;
    }

    @Override public net.minecraft.resources.ResourceLocation rowId(Recipe recipe) { return recipe.id(); }

    public net.minecraft.network.chat.Component title() { return Component.translatable("jei.ralvetix.bedrock_drilling"); }

    public ItemStack icon() { return new ItemStack(ModBlocks.MACHINE_EXCAVATOR.get()); }

    public List<ItemStack> catalysts() { return List.of(icon()); }

    @Override public void layout(Recipe recipe, PageLayout page) {
        // The slot count follows the output list, so rows can show zero, one or two slots.
        int[][] outs = GenericMachinePage.outputPositions(recipe.outputs().size());
        for (int i = 0; i < outs.length; i++)
            page.output(outs[i][0], outs[i][1]).background().item(recipe.outputs().get(i));
        // The catalyst slot at 75,31 shows the excavator block.
        page.catalyst(75, 31).item(ModBlocks.MACHINE_EXCAVATOR.get());
    }

    @Override public void draw(Recipe recipe, GuiGraphicsExtractor gfx) {
        // Shares the atmosphere page's drawing, so both pages show the same scrolling body panel.
        AtmosphereExtractionPage.drawBody(gfx, recipe.body());
    }

    /**
     * outputs keeps the ore-then-ice order built in rows().
     */
    public record Recipe(net.minecraft.resources.ResourceLocation id, CelestialBody body,
                         List<ItemStack> outputs) {}
}
