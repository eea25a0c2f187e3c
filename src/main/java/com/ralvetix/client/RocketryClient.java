/*
 * Wires up the rocketry client side. init installs the hook that opens the satellite settings
 * screen. The register methods add menu screens for rocket assembly, the launch pad, the drive
 * processor and the stardar, along with the stardar map's render pipelines, its picture-in-picture
 * renderer and the rocketry entity renderers.
 */
package com.ralvetix.client;

import com.hbm.backport.client.rendertype.RenderPipeline;
import com.hbm.client.ClientRegistry;
import com.ralvetix.client.gui.ScreenLaunchPadRocket;
import com.ralvetix.client.gui.ScreenMachineDriveProcessor;
import com.ralvetix.client.gui.ScreenMachineRocketAssembly;
import com.ralvetix.client.gui.ScreenMachineStardar;
import com.ralvetix.client.gui.ScreenSatelliteSettings;
import com.ralvetix.client.gui.StardarMapRenderState;
import com.ralvetix.client.gui.StardarMapRenderer;
import com.ralvetix.client.render.RenderCombatDropPod;
import com.ralvetix.client.render.RenderRocketCustom;
import com.ralvetix.entity.RocketryEntitiesSpace;
import com.ralvetix.inventory.container.RocketryMenusSpace;
import com.ralvetix.saveddata.satellites.SatelliteItems;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.NoopRenderer;

public final class RocketryClient {

    private RocketryClient() {}

    public static void init() {
        // Opens the satellite settings screen for the local player.
        SatelliteItems.openSettings = () -> {
            Minecraft minecraft = Minecraft.getInstance();
            minecraft.setScreen(new ScreenSatelliteSettings(minecraft.player));
        };
    }

    public static void registerMenuScreens(ClientRegistry.MenuScreenRegistrar reg) {
        reg.accept(RocketryMenusSpace.MACHINE_ROCKET_ASSEMBLY.get(), (menu, inv, title) -> new ScreenMachineRocketAssembly(menu, inv, title));
        reg.accept(RocketryMenusSpace.LAUNCH_PAD_ROCKET.get(), (menu, inv, title) -> new ScreenLaunchPadRocket(menu, inv, title));
        reg.accept(RocketryMenusSpace.MACHINE_DRIVE_PROCESSOR.get(), (menu, inv, title) -> new ScreenMachineDriveProcessor(menu, inv, title));
        reg.accept(RocketryMenusSpace.MACHINE_STARDAR.get(), (menu, inv, title) -> new ScreenMachineStardar(menu, inv, title));
    }

    public static void registerRenderPipelines(Consumer<RenderPipeline> reg) {
        StardarMapRenderer.forEachPipeline(reg);
    }

    public static void registerPictureInPictureRenderers(SpaceClient.PictureInPictureRegistrar reg) {
        // The entry is keyed by the StardarMapRenderState class, and StardarMapRenderer is built
        // through its constructor reference.
        reg.accept(StardarMapRenderState.class, StardarMapRenderer::new);
    }

    public static void registerEntityRenderers(ClientRegistry.EntityRendererRegistrar reg) {
        reg.accept(RocketryEntitiesSpace.RIDEABLE_ROCKET.get(), RenderRocketCustom::new);
        // The dummy rocket draws nothing; only the rideable rocket and the drop pod get visible
        // renderers.
        reg.accept(RocketryEntitiesSpace.RIDEABLE_ROCKET_DUMMY.get(), NoopRenderer::new);
        reg.accept(RocketryEntitiesSpace.COMBAT_DROP_POD.get(), RenderCombatDropPod::new);
    }
}
