/*
 * Registers the industry machines' client pieces. It adds recipe viewer pages and menu screens for
 * the cryo distiller, the vacuum circuit machine and the hydroponic bay. Renderers, visualizers
 * and render pipelines are passed on to IndustryRenders and IndustryRenderTypes, and each method
 * is one step that client setup runs with its registrar.
 */
package com.ralvetix.client;

import com.hbm.backport.client.rendertype.RenderPipeline;
import com.hbm.client.ClientRegistry;
import com.hbm.integration.recipeviewer.RecipePages;
import com.ralvetix.client.gui.ScreenHydroponic;
import com.ralvetix.client.gui.ScreenMachineCryoDistill;
import com.ralvetix.client.gui.ScreenMachineVacuumCircuit;
import com.ralvetix.client.render.IndustryRenderTypes;
import com.ralvetix.client.render.IndustryRenders;
import com.ralvetix.integration.recipeviewer.CryoPage;
import com.ralvetix.integration.recipeviewer.VacuumCircuitPage;
import com.ralvetix.inventory.container.IndustryMenusSpace;

import java.util.function.Consumer;

final class IndustryClient {

    private IndustryClient() {}

    static void init() {
        RecipePages.addon(new CryoPage());

        // The same page object is registered and also tied to the click area, so the area and the
        // page refer to one instance.
        VacuumCircuitPage vacuumCircuit = new VacuumCircuitPage();
        RecipePages.addon(vacuumCircuit);
        // The area is the rectangle 63, 28, 32, 14 on ScreenMachineVacuumCircuit. The cryo page
        // gets no click area.
        RecipePages.addonClickArea(ScreenMachineVacuumCircuit.class, 63, 28, 32, 14, vacuumCircuit);
    }

    static void registerMenuScreens(ClientRegistry.MenuScreenRegistrar reg) {
        reg.accept(IndustryMenusSpace.MACHINE_CRYO_DISTILL.get(), (menu, inv, title) -> new ScreenMachineCryoDistill(menu, inv, title));
        reg.accept(IndustryMenusSpace.MACHINE_VACUUM_CIRCUIT.get(), (menu, inv, title) -> new ScreenMachineVacuumCircuit(menu, inv, title));
        reg.accept(IndustryMenusSpace.HYDROBAY.get(), (menu, inv, title) -> new ScreenHydroponic(menu, inv, title));
    }

    static void registerBlockEntityRenderers(ClientRegistry.BlockEntityRendererRegistrar reg) {
        IndustryRenders.registerBlockEntityRenderers(reg);
    }

    static void registerVisualizers() {
        IndustryRenders.registerVisualizers();
    }

    static void registerRenderPipelines(Consumer<RenderPipeline> reg) {
        IndustryRenderTypes.forEach(reg);
    }
}
