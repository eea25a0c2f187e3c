/*
 * Registers the client side of the antimatter nuke: its menu screen, its block entity renderer, a
 * renderer for the blast entity, and a Flywheel visual for the same block entity. Each method
 * registers one kind of entry through the registrar its caller hands in, so the caller decides
 * when each one runs.
 */
package com.ralvetix.client;

import com.hbm.client.ClientRegistry;
import com.ralvetix.blocks.BombBlocksSpace;
import com.ralvetix.client.gui.ScreenNukeAntimatter;
import com.ralvetix.client.render.RenderNukeAntimatter;
import com.ralvetix.client.render.flywheel.NukeAntimatterVisual;
import com.ralvetix.entity.BombEntitiesSpace;
import com.ralvetix.inventory.container.BombMenusSpace;

import dev.engine_room.flywheel.lib.visualization.SimpleBlockEntityVisualizer;

import net.minecraft.client.renderer.entity.NoopRenderer;

final class BombClient {
    private BombClient() {}

    static void registerMenuScreens(ClientRegistry.MenuScreenRegistrar reg) {
        reg.accept(BombMenusSpace.NUKE_ANTIMATTER.get(), (menu, inv, title) -> new ScreenNukeAntimatter(menu, inv, title));
    }

    static void registerBlockEntityRenderers(ClientRegistry.BlockEntityRendererRegistrar reg) {
        reg.accept(BombBlocksSpace.NUKE_ANTIMATTER_BE.get(), ctx -> new RenderNukeAntimatter());
    }

    static void registerEntityRenderers(ClientRegistry.EntityRendererRegistrar reg) {
        // NoopRenderer draws nothing, so the blast entity has no visible model.
        reg.accept(BombEntitiesSpace.ANTIMATTER_BLAST.get(), NoopRenderer::new);
    }

    static void registerVisualizers() {
        SimpleBlockEntityVisualizer.builder(BombBlocksSpace.NUKE_ANTIMATTER_BE.get())
            .factory(NukeAntimatterVisual::new)
            .apply();
    }

}
