/*
 * Recipe-viewer page for the atmosphere vent. Each call to rows() walks every SolarSystem body and
 * skips those with no body or no default atmosphere trait. It copies each atmosphere entry into
 * parallel fluid and pressure lists. layout turns those lists into output slots with pressure
 * tooltips. draw renders the body's scrolling texture and name through drawBody, which
 * BedrockDrillingPage also uses.
 */
package com.ralvetix.integration.recipeviewer;

import com.hbm.backport.client.gui.GuiGraphicsExtractor;
import com.hbm.integration.recipeviewer.GenericMachinePage;
import com.hbm.integration.recipeviewer.PageIds;
import com.hbm.integration.recipeviewer.PageLayout;
import com.hbm.integration.recipeviewer.RecipePage;
import com.hbm.integration.recipeviewer.RecipePanel;
import com.hbm.util.GameTime;
import com.ralvetix.blocks.AtmosphereBlocksSpace;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.dim.SolarSystem;
import com.ralvetix.dim.trait.CBT_Atmosphere;
import com.ralvetix.handler.atmosphere.AtmosphereText;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;

// Built on demand from the live SolarSystem. One recipe per body with an atmosphere;
// outputs carry each fluid's partial pressure in the tooltip.
public final class AtmosphereExtractionPage extends RecipePage<AtmosphereExtractionPage.Recipe> {

    public AtmosphereExtractionPage() {
        super(ResourceLocation.fromNamespaceAndPath("ralvetix", "atmosphere_extraction"), Recipe.class);
    }

    public List<Recipe> rows() {
        List<Recipe> rows = new ArrayList<>();
        for (SolarSystem.Body type : SolarSystem.Body.values()) {
            CelestialBody body = type.getBody();
            if (body == null) continue;
            CBT_Atmosphere atmosphere = body.getDefaultTrait(CBT_Atmosphere.class);
            if (atmosphere == null) continue;
            // The two lists are filled in the same order, and layout relies on index i pairing a
            // fluid with its pressure.
            List<Fluid> fluids = new ArrayList<>();
            List<Double> pressures = new ArrayList<>();
            for (CBT_Atmosphere.FluidEntry entry : atmosphere.fluids) {
                fluids.add(entry.fluid);
                pressures.add(entry.pressure);
            }
            // The row id is derived from the page id and the body name.
            rows.add(new Recipe(PageIds.derived(id(), body.name), body, fluids, pressures));
        }
        return rows;
    }

    @Override public net.minecraft.resources.ResourceLocation rowId(Recipe recipe) { return recipe.id(); }

    public net.minecraft.network.chat.Component title() { return Component.translatable("jei.ralvetix.atmosphere_extraction"); }

    public ItemStack icon() { return new ItemStack(AtmosphereBlocksSpace.MACHINE_ATMO_VENT.get()); }

    public List<ItemStack> catalysts() { return List.of(icon()); }

    @Override public void layout(Recipe recipe, PageLayout page) {
        // The slot count comes from the fluid list; pressures are read at the same index.
        int[][] outs = GenericMachinePage.outputPositions(recipe.fluids().size());
        for (int i = 0; i < outs.length; i++) {
            // The pressure is rounded to three decimals with an "atm" suffix. It is captured per
            // slot so each tooltip shows its own value.
            String atm = AtmosphereText.roundDecimal(recipe.pressures().get(i), 3) + "atm";
            page.output(outs[i][0], outs[i][1]).background()
                    .fluid(recipe.fluids().get(i))
                    .tooltip((shown, lines) -> lines.accept(Component.literal(atm)));
        }
        page.catalyst(75, 31).item(AtmosphereBlocksSpace.MACHINE_ATMO_VENT.get());
    }

    @Override public void draw(Recipe recipe, GuiGraphicsExtractor gfx) {
        drawBody(gfx, recipe.body());
    }

    // Shared with the bedrock drilling page.
    static void drawBody(GuiGraphicsExtractor gfx, CelestialBody body) {
        RecipePanel.universalPage(gfx);
        // flow cycles from 0 up to just under 1 every 4000 units of GameTime.now(). At 6000 it is
        // 2000/4000 = 0.5.
        float flow = (GameTime.now() % 4000L) / 4000F;
        // A 64x44 area at 32,12 samples u from flow to 1+flow over the full v range, so the
        // texture shifts sideways as flow advances.
        gfx.blit(body.texture, 32, 12, 64, 44, flow, 1 + flow, 0F, 1F);
        // The translated body name is centred at 48,50 in opaque black.
        RecipePanel.centred(gfx, Component.translatable("body." + body.name), 48, 50, 0xFF000000);
    }

    /**
     * fluids and pressures are parallel lists of equal length, built together in rows().
     */
    public record Recipe(net.minecraft.resources.ResourceLocation id, CelestialBody body,
                         List<Fluid> fluids, List<Double> pressures) {}
}
