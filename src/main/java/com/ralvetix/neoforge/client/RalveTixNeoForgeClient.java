/*
 * Wires the client side of the addon. Mod-bus listeners pass each registration event's register
 * method to SpaceClient or to a sky or HUD class, so those classes fill NeoForge's client
 * registries without handling the event types themselves. Game-bus listeners then drive the
 * running client: the client tick, celestial fog through CelestialFogEvents, the rocket camera
 * distance, cleanup on logout, ore tooltip lines, and an oxygen HUD that can stand in for the
 * vanilla air bar. All of this is set up once, in the constructor, when NeoForge builds the
 * client-only mod instance.
 */
package com.ralvetix.neoforge.client;

import com.hbm.backport.client.gui.GuiGraphicsExtractor;
import com.hbm.backport.client.gui.render.pip.RegisterPictureInPictureRenderersEvent;
import com.hbm.backport.client.misc.BlockTints;
import com.hbm.backport.client.particle.RegisterParticleGroupsEvent;
import com.hbm.backport.client.rendertype.RegisterRenderPipelinesEvent;
import com.ralvetix.client.CelestialOreTooltip;
import com.ralvetix.client.SpaceClient;
import com.ralvetix.client.SpaceEffectHud;
import com.ralvetix.client.SpaceOxygenHud;
import com.ralvetix.client.sky.SpaceDimensionEffects;
import com.ralvetix.client.sky.SpaceShaders;
import com.ralvetix.entity.missile.EntityRideableRocket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.CalculateDetachedCameraDistanceEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/**
 * NeoForge client entry point for the ralvetix addon. Client mod-bus and game-bus events that belong
 * to ralvetix are wired here.
 */
@Mod(value = "ralvetix", dist = Dist.CLIENT)
public final class RalveTixNeoForgeClient {

    /**
     * The bus parameter is the mod event bus; the listeners for in-game events below go on
     * NeoForge.EVENT_BUS instead.
     */
    public RalveTixNeoForgeClient(IEventBus bus) {
        // This is one of two FMLClientSetupEvent listeners: this one calls init straight from the
        // listener, while the Flywheel one further down hands its work to enqueueWork.
        bus.addListener((FMLClientSetupEvent e) -> SpaceClient.init());
        bus.addListener(SpaceShaders::onRegisterShaders);
        bus.addListener((RegisterRenderPipelinesEvent e) -> SpaceClient.registerRenderPipelines(e::registerPipeline));

        // Because it is a resource reload listener, setupGunClient runs again on each resource
        // reload, so the gun client setup follows resource pack changes.
        bus.addListener((RegisterClientReloadListenersEvent e) ->
                e.registerReloadListener(
                        (ResourceManagerReloadListener) rm -> SpaceClient.setupGunClient()));

        // Client setup: Flywheel visualizers.
        bus.addListener((FMLClientSetupEvent e) -> e.enqueueWork(SpaceClient::registerFlywheelVisualizers));
        bus.addListener((RegisterMenuScreensEvent e) -> SpaceClient.registerMenuScreens(e::register));

        // Block entity and entity renderers.
        bus.addListener((EntityRenderersEvent.RegisterRenderers e) -> {
            SpaceClient.registerBlockEntityRenderers(e::registerBlockEntityRenderer);
            SpaceClient.registerEntityRenderers(e::registerEntityRenderer);
        });

        // Block tint sources, registered through hbm's BlockTints.
        bus.addListener((RegisterColorHandlersEvent.Block e) ->
                SpaceClient.registerBlockTintSources((id, map) -> BlockTints.register(e, id, map)));
        bus.addListener((RegisterPictureInPictureRenderersEvent e) ->
                SpaceClient.registerPictureInPictureRenderers(e::register));
        bus.addListener((RegisterParticleProvidersEvent e) ->
                SpaceClient.registerParticleProviders(e::registerSpecial));
        bus.addListener((RegisterDimensionSpecialEffectsEvent e) ->
                e.register(SpaceDimensionEffects.ID, new SpaceDimensionEffects()));
        bus.addListener((RegisterParticleGroupsEvent e) ->
                SpaceClient.registerParticleGroups(e::register));

        // Effect HUDs: the taint bar above the player health layer, the flashbang below the chat layer.
        bus.addListener((RegisterGuiLayersEvent e) -> {
            // The taint bar is drawn only when the GUI is shown and the game mode can hurt the
            // player, so creative and spectator players never see it.
            e.registerAbove(VanillaGuiLayers.PLAYER_HEALTH, SpaceEffectHud.TAINT_BAR,
                    (gg, dt) -> {
                        Minecraft mc = Minecraft.getInstance();
                        if (!mc.options.hideGui && mc.gameMode.canHurtPlayer()) {
                            SpaceEffectHud.taintBar(GuiGraphicsExtractor.of(gg), dt);
                        }
                    });
            // The flashbang layer checks only hideGui, so unlike the taint bar it shows in any
            // game mode.
            e.registerBelow(VanillaGuiLayers.CHAT, SpaceEffectHud.FLASHBANG,
                    (gg, dt) -> {
                        if (!Minecraft.getInstance().options.hideGui)
                            SpaceEffectHud.flashbang(GuiGraphicsExtractor.of(gg), dt);
                    });
        });

        NeoForge.EVENT_BUS.addListener((ClientTickEvent.Post e) -> SpaceClient.clientTick());

        // Celestial fog.
        CelestialFogEvents.register();

        NeoForge.EVENT_BUS.addListener((CalculateDetachedCameraDistanceEvent e) -> {
            net.minecraft.world.entity.Entity vehicle = e.getCamera().getEntity().getVehicle();
            // getVehicle returns null when the camera entity rides nothing, and instanceof is
            // false for null. This means only riders of an EntityRideableRocket are pushed back;
            // for example, a base distance of 4.0 with a scaling factor of 1.0 becomes 12.0.
            if (vehicle instanceof EntityRideableRocket) {
                // Pull the third-person camera further back while riding a rocket, scaled with the entity.
                e.setDistance(e.getDistance() + 8.0F * e.getEntityScalingFactor());
            }
        });

        // Clear client state when the player leaves the server.
        NeoForge.EVENT_BUS.addListener((ClientPlayerNetworkEvent.LoggingOut e) ->
                SpaceClient.disconnected());

        // Celestial ore tooltip lines.
        NeoForge.EVENT_BUS.addListener((ItemTooltipEvent e) -> {
            // The tooltip list from the event is passed as is, so CelestialOreTooltip adds its
            // lines to that same list.
            CelestialOreTooltip.append(e.getItemStack(), e.getToolTip());
        });

        // Oxygen HUD replaces the vanilla air bar when SpaceOxygenHud says so.
        NeoForge.EVENT_BUS.addListener((RenderGuiLayerEvent.Pre e) -> {
            Minecraft mc = Minecraft.getInstance();
            // This listener fires before every GUI layer, so it stops unless the layer is the air
            // bar, a player exists and SpaceOxygenHud chooses to replace it.
            if (!e.getName().equals(VanillaGuiLayers.AIR_LEVEL)
                    || mc.player == null
                    || !SpaceOxygenHud.replacesAir(mc.player)) {
                return;
            }
            // Cancelling the Pre event skips the vanilla air bar, so the two bars are never both
            // drawn.
            e.setCanceled(true);
            GuiGraphics gg = e.getGuiGraphics();
            Gui gui = mc.gui;
            // Half the screen width plus 91 is the right edge of the 182-pixel-wide centered
            // hotbar; at guiWidth 320, x is 251.
            int x = gg.guiWidth() / 2 + 91;
            // rightHeight is how far the right-side status bars already reach up from the bottom.
            // With guiHeight 240 and rightHeight 49 the HUD is drawn at y 191, and the height it
            // returns is added so later right-side layers sit above it.
            gui.rightHeight += SpaceOxygenHud.render(
                    GuiGraphicsExtractor.of(gg), mc.player, x, gg.guiHeight() - gui.rightHeight);
        });
    }
}
