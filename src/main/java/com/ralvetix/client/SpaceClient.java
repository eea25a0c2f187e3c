/*
 * Static entry points for the client side of ralvetix. init sets the client aura hook and a bomber
 * style, adds recipe viewer pages, and starts the other client parts. clientTick runs once per
 * client tick, and disconnected resets astronomy state. Each register method takes a registrar
 * callback from its caller. It adds a few entries of its own and passes the same registrar to the
 * client parts that own the rest. These methods share no state, apart from the static hook and
 * multiplier fields they assign.
 */
package com.ralvetix.client;

import com.google.common.base.Suppliers;
import com.hbm.backport.client.gui.render.pip.PictureInPictureRenderer;
import com.hbm.backport.client.gui.state.pip.PictureInPictureRenderState;
import com.hbm.backport.client.particle.ParticleGroup;
import com.hbm.backport.client.particle.ParticleProvider;
import com.hbm.backport.client.particle.ParticleRenderType;
import com.hbm.backport.client.rendertype.RenderPipeline;
import com.hbm.client.ClientRegistry;
import com.hbm.client.model.Meshes;
import com.hbm.client.render.BomberStyles;
import com.hbm.integration.recipeviewer.RecipePages;
import com.ralvetix.blocks.StationBlockEntitiesSpace;
import com.ralvetix.blocks.TerrainBlockEntitiesSpace;
import com.ralvetix.blocks.TerrainBlocksSpace;
import com.ralvetix.client.gui.ScreenMachineMilkReformer;
import com.ralvetix.client.gui.ScreenOrbitalStationComputer;
import com.ralvetix.client.gui.ScreenOrbitalStationLauncher;
import com.ralvetix.client.gui.ScreenTransporterRocket;
import com.ralvetix.client.gui.ScreenWarController;
import com.ralvetix.client.particle.ParticleDuoDec;
import com.ralvetix.client.particle.ParticleDust;
import com.ralvetix.client.particle.ParticleGlow;
import com.ralvetix.client.render.AtmosphereRenders;
import com.ralvetix.client.render.OrreryRenderTypes;
import com.ralvetix.client.render.RenderHTRNeo;
import com.ralvetix.client.render.RenderVol2;
import com.ralvetix.client.render.RenderXenonThruster;
import com.ralvetix.client.render.RocketryRenders;
import com.ralvetix.client.render.SkyRenders;
import com.ralvetix.client.render.StationRenders;
import com.ralvetix.client.render.TerrainRenders;
import com.ralvetix.client.render.TrinketFiguresSpace;
import com.ralvetix.client.render.mob.MobRenders;
import com.ralvetix.client.render.mob.SiegeRenders;
import com.ralvetix.client.sky.SkyPipelines;
import com.ralvetix.client.sky.SpaceSkies;
import com.ralvetix.entity.AtmosphereEntitiesSpace;
import com.ralvetix.handler.PlayerAuras;
import com.ralvetix.integration.recipeviewer.AlkylationPage;
import com.ralvetix.integration.recipeviewer.AtmosphereExtractionPage;
import com.ralvetix.integration.recipeviewer.AtmosphericChemistryPage;
import com.ralvetix.integration.recipeviewer.BedrockDrillingPage;
import com.ralvetix.integration.recipeviewer.DairyPage;
import com.ralvetix.inventory.container.ModMenusSpace;
import com.ralvetix.inventory.container.StationMenusSpace;
import com.ralvetix.inventory.container.WarMenusSpace;
import com.ralvetix.particle.SpaceParticles;
import com.ralvetix.util.AstronomyUtil;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;

/**
 * Client-side composition for ralvetix: the {@link #init()} body plus every
 * {@code register*} handler of the client parts.
 */
public final class SpaceClient {

    /** Id of the client setup step that registers the bullet drawers. */
    public static final ResourceLocation GUN_CLIENT_SETUP_ID =
            ResourceLocation.fromNamespaceAndPath("ralvetix", "gun_client_setup");

    /**
     * The constructor is private because the class only holds static methods and is never meant to
     * be instantiated.
     */
    private SpaceClient() {}

    /** Registers the mob and siege bullet drawers. */
    public static void setupGunClient() {
        // Both mob and siege drawers are registered in one step, so that step is the only place
        // the gun drawers of these two parts are set up.
        MobRenders.registerBulletDrawers();
        SiegeRenders.registerBulletDrawers();
    }

    /** Client initialisation. */
    public static void init() {
        // This assigns a method reference to a static hook field on PlayerAuras. It replaces any
        // value the field held before, so the client start hook now runs DuodecAura.playerTick.
        PlayerAuras.CLIENT_START = DuodecAura::playerTick;

        // The 737 bomber style; the mesh is loaded once, on first use.
        BomberStyles.register(9, Suppliers.memoize(() -> Meshes.load(
                        ResourceLocation.fromNamespaceAndPath("ralvetix", "models/737.obj"))),
                ResourceLocation.fromNamespaceAndPath("ralvetix",
                        "textures/models/airlinerplaceholder.png"), 9.67742F, 180f);

        // Each RecipePages.addon call adds one page instance. The dairy page goes in here, ahead
        // of the other client parts, and the remaining four pages are added further down.
        RecipePages.addon(new DairyPage());

        TrinketFiguresSpace.register();

        // Station engine effects and flora effects are installed through their own static install
        // methods, not through a registrar.
        StationEngineEffects.install();

        FloraClientEffects.install();

        // Recipe viewer pages.
        RecipePages.addon(new AtmosphereExtractionPage());
        // Every page is a new instance, so calling init twice would add each page a second time.
        RecipePages.addon(new BedrockDrillingPage());
        RecipePages.addon(new AtmosphericChemistryPage());
        RecipePages.addon(new AlkylationPage());

        // IndustryClient and RocketryClient run their own init here. They are also called again by
        // several register methods below, which keeps each part's registrations next to its own
        // code.
        IndustryClient.init();

        SpaceSkies.register();

        RocketryClient.init();

        // The invasion warning is installed last among the helpers, just before the siege socket
        // centrepieces are registered.
        InvasionWarning.install();

        SiegeRenders.registerSocketCentrepieces();

    }

    /** Per client tick: sky handlers and the station hum. */
    public static void clientTick() {
        // The sky handlers tick before the station hum within the same client tick.
        SpaceSkies.clientTick();
        StationHum.tick();
    }

    /** Reset transient astronomy state when the client disconnects. */
    public static void disconnected() {
        // A multiplier set during a session would otherwise carry over to the next world or
        // server. 1 is the neutral factor.
        AstronomyUtil.TIME_MULTIPLIER = 1L;
    }

    /** Register the Flywheel visualizers of every client part. */
    public static void registerFlywheelVisualizers() {
        // The same set of client parts is called as in the renderer methods, but each part
        // registers only its visualizers here.
        AtmosphereRenders.registerVisualizers();
        StationRenders.registerVisualizers();
        SkyRenders.registerVisualizers();
        RocketryRenders.registerVisualizers();
        MobRenders.registerVisualizers();
        IndustryClient.registerVisualizers();
        BombClient.registerVisualizers();
        SiegeRenders.registerVisualizers();
        TerrainRenders.registerVisualizers();
    }

    /** Register every programmatic render pipeline of the client parts. */
    public static void registerRenderPipelines(Consumer<RenderPipeline> reg) {
        // SkyPipelines and OrreryRenderTypes pass each of their pipelines straight to reg, while
        // the other parts get reg and register their own.
        SkyPipelines.forEach(reg);
        OrreryRenderTypes.forEach(reg);
        RocketryClient.registerRenderPipelines(reg);
        IndustryClient.registerRenderPipelines(reg);
        SiegeRenders.registerRenderPipelines(reg);
    }

    /** Register the picture-in-picture renderers. */
    public static void registerPictureInPictureRenderers(PictureInPictureRegistrar reg) {
        // Only the rocketry part contributes picture-in-picture renderers. It gets the typed
        // registrar, so each state class is paired with a renderer of the same type.
        RocketryClient.registerPictureInPictureRenderers(reg);
    }

    /** Register the screen constructors for the menus. */
    public static void registerMenuScreens(ClientRegistry.MenuScreenRegistrar reg) {
        // Each accept call pairs a menu type with a factory that builds a new screen from the
        // menu, the player inventory and the title every time it is called.
        reg.accept(ModMenusSpace.MACHINE_MILK_REFORMER.get(),
                (menu, inv, title) -> new ScreenMachineMilkReformer(menu, inv, title));
        // Orbital station screens.
        reg.accept(StationMenusSpace.ORBITAL_STATION_COMPUTER.get(),
                (menu, inv, title) -> new ScreenOrbitalStationComputer(menu, inv, title));
        reg.accept(StationMenusSpace.TRANSPORTER_ROCKET.get(),
                (menu, inv, title) -> new ScreenTransporterRocket(menu, inv, title));
        reg.accept(StationMenusSpace.ORBITAL_STATION_LAUNCHER.get(),
                (menu, inv, title) -> new ScreenOrbitalStationLauncher(menu, inv, title));
        reg.accept(WarMenusSpace.WAR_CONTROLLER.get(),
                (menu, inv, title) -> new ScreenWarController(menu, inv, title));
        // The rocketry, industry and bomb parts add their screens after the station and war
        // screens.
        RocketryClient.registerMenuScreens(reg);
        IndustryClient.registerMenuScreens(reg);
        BombClient.registerMenuScreens(reg);
    }

    /** Register every block-entity renderer of the client parts. */
    public static void registerBlockEntityRenderers(ClientRegistry.BlockEntityRendererRegistrar reg) {
        StationRenders.registerBlockEntityRenderers(reg);
        // The renderer factories ignore the context argument c and build a fresh renderer for each
        // call.
        reg.accept(StationBlockEntitiesSpace.XENON_THRUSTER.get(), c -> new RenderXenonThruster());
        reg.accept(StationBlockEntitiesSpace.HTRF4_NEO.get(), c -> new RenderHTRNeo());
        reg.accept(TerrainBlockEntitiesSpace.LIGHTNING_VOLCANO.get(), c -> new RenderVol2());
        AtmosphereRenders.registerBlockEntityRenderers(reg);
        SkyRenders.registerBlockEntityRenderers(reg);
        RocketryRenders.registerBlockEntityRenderers(reg);
        IndustryClient.registerBlockEntityRenderers(reg);
        BombClient.registerBlockEntityRenderers(reg);
    }

    /** Register the entity renderers of the client parts. */
    public static void registerEntityRenderers(ClientRegistry.EntityRendererRegistrar reg) {
        // NoopRenderer gives the DEPRESS entity a renderer that draws nothing, so the entity has a
        // renderer entry without any visuals.
        reg.accept(AtmosphereEntitiesSpace.DEPRESS.get(), NoopRenderer::new);
        RocketryClient.registerEntityRenderers(reg);
        MobRenders.registerEntityRenderers(reg);
        BombClient.registerEntityRenderers(reg);
        SiegeRenders.registerEntityRenderers(reg);
    }

    /** Wire every particle type to its provider. */
    public static void registerParticleProviders(ParticleProviderRegistrar reg) {
        // Each particle type is paired with a new provider instance.
        reg.accept(SpaceParticles.DUST_STORM.get(), new ParticleDust.Provider());
        reg.accept(SpaceParticles.FLARE.get(), new ParticleGlow.Provider());
        // DUOEWE and DUODEC share the ParticleDuoDec provider class and differ only in the boolean
        // passed to it.
        reg.accept(SpaceParticles.DUOEWE.get(), new ParticleDuoDec.Provider(true));
        reg.accept(SpaceParticles.DUODEC.get(), new ParticleDuoDec.Provider(false));
    }

    /** Register the particle groups of the particles above. */
    public static void registerParticleGroups(
            BiConsumer<ParticleRenderType, Function<ParticleEngine, ParticleGroup<?>>> reg) {
        // Each render type constant is keyed to a method reference that builds its group from the
        // ParticleEngine. ParticleDuoDec supplies two groups, one for TUNE_GROUP and one for
        // JESUS_GROUP.
        reg.accept(ParticleDust.DUST_GROUP, ParticleDust::group);
        reg.accept(ParticleGlow.GROUP, ParticleGlow::group);
        reg.accept(ParticleDuoDec.TUNE_GROUP, ParticleDuoDec::tuneGroup);
        reg.accept(ParticleDuoDec.JESUS_GROUP, ParticleDuoDec::jesusGroup);
    }

    /** Tint source for Laythe silt. */
    public static void registerBlockTintSources(ClientRegistry.BlockTintRegistrar reg) {
        // A single tint source is wrapped in a one-element list and applied to the single Laythe
        // silt block.
        reg.accept(List.of(FallingTintSource.INSTANCE), TerrainBlocksSpace.LAYTHE_SILT.get());
    }

    /** Registration target for picture-in-picture renderers. */
    @FunctionalInterface
    public interface PictureInPictureRegistrar {
        <T extends PictureInPictureRenderState> void accept(Class<T> stateClass,
                                                             Supplier<PictureInPictureRenderer<T>> factory);
    }

    /** Registration target for particle providers. */
    @FunctionalInterface
    public interface ParticleProviderRegistrar {
        <T extends ParticleOptions> void accept(ParticleType<T> type, ParticleProvider<T> provider);
    }
}
