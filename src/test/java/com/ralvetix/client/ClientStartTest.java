/*
 * Starts the game in client mode with the body dimensions and checks what the client side
 * registered. It also checks how screens, HUD layers, tooltips, camera and chat respond. posted
 * fetches the event object the launcher kept for each event class, so tests read back what the
 * client entry registered into it. Screen tests place a block in the server level, build its menu
 * directly, create the screen through its registered constructor, and click relative to the
 * centred panel. Several tests replace Minecraft's level, player or gameMode, and the oxygen test
 * moves the server player to the Mun and back. These changes stay in the shared state for later
 * tests.
 */
package com.ralvetix.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hbm.backport.client.core.BlockEntityRenderer;
import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.ralvetix.blockentity.machine.BlockEntityMachineRocketAssembly;
import com.ralvetix.blocks.RocketryBlocksSpace;
import com.ralvetix.dim.SpaceDimensions;
import com.ralvetix.inventory.container.MenuMachineRocketAssembly;
import com.ralvetix.inventory.container.RocketryMenusSpace;
import com.ralvetix.items.weapon.ItemCustomRocket;
import com.ralvetix.items.weapon.MissilePartsSpace;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import java.util.function.BiConsumer;

import com.hbm.backport.client.rendertype.RegisterRenderPipelinesEvent;
import com.hbm.items.ModItems;
import com.ralvetix.blocks.ModBlocksSpace;
import com.ralvetix.blockentity.machine.BlockEntityMachineMilkReformer;
import com.ralvetix.inventory.container.MenuMachineMilkReformer;
import net.minecraft.client.gui.screens.Screen;
import dev.engine_room.flywheel.api.visualization.VisualizerRegistry;
import com.hbm.inventory.material.MaterialShapes;
import com.hbm.items.MaterialShapeRoster;
import com.ralvetix.inventory.material.MatsSpace;
import com.ralvetix.potion.HbmPotionSpace;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffectInstance;
import com.hbm.handler.ArmorModHandler;
import com.hbm.items.armor.ModArmorItem;
import com.mojang.authlib.GameProfile;
import com.ralvetix.handler.atmosphere.SpaceLivingProps;
import com.ralvetix.items.armor.ModArmorItemsSpace;
import java.util.UUID;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import com.ralvetix.blocks.BombBlocksSpace;
import com.ralvetix.blocks.StationBlockEntitiesSpace;
import com.ralvetix.blockentity.bomb.BlockEntityNukeAntimatter;
import com.ralvetix.client.sky.SpaceDimensionEffects;
import com.ralvetix.dim.SolarSystem;
import com.ralvetix.entity.AtmosphereEntitiesSpace;
import com.ralvetix.inventory.container.BombMenusSpace;
import com.ralvetix.inventory.container.MenuNukeAntimatter;
import com.ralvetix.inventory.container.ModMenusSpace;
import com.ralvetix.inventory.container.WarMenusSpace;
import com.ralvetix.particle.SpaceParticles;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import com.ralvetix.blocks.ore.CelestialOre;
import net.neoforged.fml.loading.Launcher;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Camera;
import net.neoforged.neoforge.client.event.CalculateDetachedCameraDistanceEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import com.ralvetix.dim.SolarSystemWorldSavedData;
import com.ralvetix.dim.trait.CBT_Invasion;
import com.ralvetix.dim.trait.CelestialBodyTrait;
import com.ralvetix.entity.RocketryEntitiesSpace;
import com.ralvetix.entity.missile.EntityRideableRocket;
import com.ralvetix.util.AstronomyUtil;
import java.util.HashMap;
import java.util.Map;

/** The client start (--client): what the client entry registers, the rocketry renderers, screens and their buttons, ore tooltips. */
class ClientStartTest {

    @BeforeAll
    static void start() throws Exception {
        // Every body dimension is listed here so the tests can fetch those levels from the server
        // by key.
        Launcher.start("--client", "--with", "computercraft", "--dimension",
                "ralvetix:mun,ralvetix:duna,ralvetix:ike,ralvetix:eve,ralvetix:dres,ralvetix:moho,ralvetix:minmus,"
                        + "ralvetix:laythe,ralvetix:orbit,ralvetix:tekto,ralvetix:thatmo");
    }

    @SuppressWarnings("unchecked")
    private static <E> E posted(Class<E> type) {
        // The cast is unchecked: each stored event sits under its own class, so the value for type
        // is an E, or null if that event was never posted.
        return (E) Launcher.clientEvents.get(type);
    }

    @Test
    void clientPartsRegisterForTheirTypes() {
        var screens = posted(RegisterMenuScreensEvent.class).screens;
        // The screen map is keyed by menu type; its key set goes into the failure message.
        assertTrue(screens.keySet().containsAll(List.of(ModMenusSpace.MACHINE_MILK_REFORMER.get(),
                WarMenusSpace.WAR_CONTROLLER.get(), BombMenusSpace.NUKE_ANTIMATTER.get())), screens.keySet().toString());
        var renderers = posted(EntityRenderersEvent.RegisterRenderers.class);
        assertTrue(renderers.blockEntities.containsKey(StationBlockEntitiesSpace.XENON_THRUSTER.get()));
        assertTrue(VisualizerRegistry.getVisualizer(StationBlockEntitiesSpace.XENON_THRUSTER.get()) != null);
        assertTrue(renderers.entities.containsKey(AtmosphereEntitiesSpace.DEPRESS.get()));
        // Compared as lists, so the four particles must appear in exactly this registration order.
        assertEquals(List.of(SpaceParticles.DUST_STORM.get(), SpaceParticles.FLARE.get(), SpaceParticles.DUOEWE.get(), SpaceParticles.DUODEC.get()),
                List.copyOf(posted(RegisterParticleProvidersEvent.class).providers.keySet()));
        // a body's level is of the dimension type that names the mod's effects
        var effects = Launcher.server.getLevel(SpaceDimensions.DUNA).dimensionType().effectsLocation();
        assertEquals(SpaceDimensionEffects.ID, effects);
        assertTrue(posted(RegisterDimensionSpecialEffectsEvent.class).effects.get(effects) instanceof SpaceDimensionEffects);
        List<?> order = posted(RegisterGuiLayersEvent.class).order;
        // The taint bar must sit directly after the health layer, and the flashbang directly
        // before chat.
        assertEquals(order.indexOf(VanillaGuiLayers.PLAYER_HEALTH) + 1, order.indexOf(SpaceEffectHud.TAINT_BAR));
        assertEquals(order.indexOf(VanillaGuiLayers.CHAT) - 1, order.indexOf(SpaceEffectHud.FLASHBANG));
        assertFalse(posted(RegisterRenderPipelinesEvent.class).pipelines.isEmpty());
        // the reload listener has registered the bullet drawers
        assertTrue(com.hbm.client.render.RenderBulletMK4.getRenderer(com.ralvetix.entity.mob.MobWeaponsSpace.R762_AP_STILL) != null);
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void antimatterScreenButtonsControlTheBomb() {
        ServerLevel level = Launcher.server.overworld();
        BlockPos pos = Launcher.player.blockPosition().offset(2, 0, 0);
        level.setBlockAndUpdate(pos, BombBlocksSpace.NUKE_ANTIMATTER.get().defaultBlockState());
        BlockEntityNukeAntimatter bomb = (BlockEntityNukeAntimatter) level.getBlockEntity(pos);
        // The menu is built straight on the bomb's block entity, without the player opening it.
        MenuNukeAntimatter menu = new MenuNukeAntimatter(1, Launcher.player.getInventory(), bomb);
        // A raw ScreenConstructor from the registration map, hence the suppressed warnings.
        MenuScreens.ScreenConstructor constructor = posted(RegisterMenuScreensEvent.class).screens.get(BombMenusSpace.NUKE_ANTIMATTER.get());
        ScreenNukeAntimatterAccess screen = new ScreenNukeAntimatterAccess(
                constructor.create(menu, Launcher.player.getInventory(), Component.literal("bomb")));
        Minecraft.getInstance().setScreen(screen.screen());

        // "+1 min" from the 20 s fuse, then arm an unloaded bomb: nothing arms
        screen.click(44 + 3 * 22 + 1, 99);
        assertEquals(80 * 20, bomb.timer);
        // (63, 71) is the arm button, clicked here with nothing loaded.
        screen.click(63, 71);
        assertFalse(bomb.started);
        // Slots 0 to 2 take two lead particles and an antimatter pellet. Slots 3 and 4 stay empty,
        // so this arm attempt must still fail.
        bomb.setItem(0, new ItemStack(ModItems.PARTICLE_LEAD.get()));
        bomb.setItem(1, new ItemStack(ModItems.PARTICLE_LEAD.get()));
        bomb.setItem(2, new ItemStack(ModItems.PELLET_ANTIMATTER.get()));
        screen.click(63, 71);
        assertFalse(bomb.started, "hafnium missing");
        // Filling slots 3 and 4 with hafnium ingots completes the load, and the next arm click
        // starts the bomb.
        bomb.setItem(3, new ItemStack(MaterialShapeRoster.require(MaterialShapes.INGOT, MatsSpace.MAT_HAFNIUM)));
        bomb.setItem(4, new ItemStack(MaterialShapeRoster.require(MaterialShapes.INGOT, MatsSpace.MAT_HAFNIUM)));
        screen.click(63, 71);
        assertTrue(bomb.started);
        // the fuse is locked while armed; disarm stops it
        screen.click(44 + 1, 99);
        assertEquals(80 * 20, bomb.timer);
        // (99, 71) disarms.
        screen.click(99, 71);
        assertFalse(bomb.started);
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void machineScreenDrawsItsTanksAndPower() {
        ServerLevel level = Launcher.server.overworld();
        BlockPos pos = Launcher.player.blockPosition().offset(0, 0, 2);
        level.setBlockAndUpdate(pos, ModBlocksSpace.MACHINE_MILK_REFORMER.get().defaultBlockState());
        BlockEntityMachineMilkReformer reformer = (BlockEntityMachineMilkReformer) level.getBlockEntity(pos);
        // Full power gives the menu a known value to report back.
        reformer.power = BlockEntityMachineMilkReformer.MAX_POWER;
        MenuMachineMilkReformer menu = new MenuMachineMilkReformer(3, Launcher.player.getInventory(), reformer);
        MenuScreens.ScreenConstructor constructor = posted(RegisterMenuScreensEvent.class).screens.get(ModMenusSpace.MACHINE_MILK_REFORMER.get());
        Screen screen = constructor.create(menu, Launcher.player.getInventory(), Component.literal("reformer"));
        Minecraft.getInstance().setScreen(screen);
        // one bar and gauge per tank, the power bar: drawn over the mouse at the power bar
        screen.render(new GuiGraphics(Minecraft.getInstance(), null), (screen.width - 176) / 2 + 100, (screen.height - 238) / 2 + 14, 0);
        assertEquals(menu.getPower(), reformer.power);
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void rocketryPartRenderersDraw() {
        ServerLevel level = Launcher.server.overworld();
        var renderers = posted(EntityRenderersEvent.RegisterRenderers.class).blockEntities;
        BlockPos pos = new BlockPos(600, 100, 600);
        // Each block sits 20 further east, starting at x 620, so the placed machines stay apart.
        for (Block block : List.of(RocketryBlocksSpace.MACHINE_STARDAR.get(), RocketryBlocksSpace.MACHINE_DRIVE_PROCESSOR.get(),
                RocketryBlocksSpace.COMBAT_DROP.get())) {
            pos = pos.offset(20, 0, 0);
            level.setBlockAndUpdate(pos, block.defaultBlockState());
            BlockEntity be = level.getBlockEntity(pos);
            // A raw renderer is built from its registered provider with an empty context.
            var renderer = (BlockEntityRenderer) renderers.get(be.getType())
                    .create(new BlockEntityRendererProvider.Context());
            // Drawn at partial tick 0, full light and overlay 0 into a 256-byte immediate buffer,
            // so any drawing error shows up as an exception.
            renderer.render(be, 0, new PoseStack(), MultiBufferSource.immediate(new ByteBufferBuilder(256)), LightTexture.FULL_BRIGHT, 0);
            if (block == RocketryBlocksSpace.MACHINE_STARDAR.get())
                // the dish is drawn within a box around its pivot, 10.6 up from three blocks down
                assertEquals(pos.getY() - 3 + 10.6, renderer.getRenderBoundingBox(be).getCenter().y, 1e-4);
        }
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void rocketAssemblyScreenBuildsATwoStageRocket() {
        ServerPlayer player = Launcher.player;
        ServerLevel level = (ServerLevel) player.level();
        BlockPos pos = player.blockPosition().offset(0, 0, -6);
        // Flag 3 updates neighbours and sends the change to clients; facing north fixes the
        // layout.
        level.setBlock(pos, RocketryBlocksSpace.MACHINE_ROCKET_ASSEMBLY.get().defaultBlockState()
                .setValue(BlockMultiblockCore.FACING, Direction.NORTH), 3);
        var assembly = (BlockEntityMachineRocketAssembly) level.getBlockEntity(pos);
        // Using the block opens its server menu as player.containerMenu. The client menu is then
        // built with that container id so the two match.
        level.getBlockState(pos).useWithoutItem(level, player,
                new BlockHitResult(new Vec3(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5), Direction.UP, pos, false));
        AbstractContainerMenu server = player.containerMenu;
        MenuMachineRocketAssembly menu = new MenuMachineRocketAssembly(server.containerId, player.getInventory(), assembly);
        MenuScreens.ScreenConstructor constructor = posted(RegisterMenuScreensEvent.class).screens.get(RocketryMenusSpace.MACHINE_ROCKET_ASSEMBLY.get());
        Screen screen = constructor.create(menu, player.getInventory(), Component.literal("assembly"));
        Minecraft.getInstance().setScreen(screen);
        Minecraft.getInstance().gameMode = new MultiPlayerGameMode(Minecraft.getInstance());
        // the 192x224 panel sits in the middle of the screen; parts are carried from the hotbar into the layer's slots
        int left = (screen.width - 192) / 2, top = (screen.height - 224) / 2;
        // Each part goes into hotbar slot 0. A PICKUP click on menu slot 54 lifts it, and a second
        // PICKUP click on the target slot drops it there.
        BiConsumer<Item, Integer> place = (item, slot) -> {
            player.getInventory().setItem(0, new ItemStack(item));
            server.clicked(54, 0, ClickType.PICKUP, player);
            server.clicked(slot, 0, ClickType.PICKUP, player);
        };
        // The capsule is placed once, into slot 0. The loop then fills one fuselage and one
        // thruster per layer through the assembly's slot helpers.
        place.accept(MissilePartsSpace.RP_CAPSULE_20.get(), 0);
        for (int layer = 0; layer < 2; layer++) {
            place.accept(MissilePartsSpace.RP_FUSELAGE_20_12.get(), BlockEntityMachineRocketAssembly.fuselage(layer));
            place.accept(ModItems.MP_THRUSTER_20_KEROSENE.get(), BlockEntityMachineRocketAssembly.thruster(layer));
            // One game step runs before the arrow is clicked.
            Launcher.run("");
            // the arrow down the layers: the server's menu turns with the screen's
            screen.mouseClicked(left + 18, top + 100, 0);
        }
        // Two arrow clicks leave the server menu on layer 2.
        assertEquals(2, ((MenuMachineRocketAssembly) server).layer());
        // The click at (42, 64) on the panel must leave a rocket with two stages in the result
        // slot.
        screen.mouseClicked(left + 42, top + 64, 0);
        assertEquals(2, ItemCustomRocket.get(assembly.getItem(BlockEntityMachineRocketAssembly.SLOT_RESULT)).stages.size());
    }

    /**
     * Wraps the bomb screen so clicks are given in panel coordinates.
     */
    private record ScreenNukeAntimatterAccess(net.minecraft.client.gui.screens.Screen screen) {
        void click(int x, int y) {
            // the 176x222 panel sits in the middle of the screen
            screen.mouseClicked((screen.width - 176) / 2 + x, (screen.height - 222) / 2 + y, 0);
        }
    }

    @Test
    void oxygenHudReplacesTheAirBar() {
        Minecraft mc = Minecraft.getInstance();
        // A client level and local player are built by hand; the client player is a separate
        // object from the server's Launcher.player.
        ClientLevel level = new ClientLevel(Level.OVERWORLD, Launcher.server.registryAccess(), Launcher.server.overworld().dimensionType());
        mc.level = level;
        mc.player = new LocalPlayer(mc, level, new GameProfile(UUID.randomUUID(), "Player"));
        GuiGraphics graphics = new GuiGraphics(mc, null);
        // rightHeight grows with each row drawn on the HUD's right side, so its change measures
        // what the air layer drew.
        int height = mc.gui.rightHeight;
        // full air and no tank: the game's own air bar
        assertFalse(NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Pre(VanillaGuiLayers.AIR_LEVEL, graphics)).isCanceled());
        // The event is not cancelled and the height is unchanged, so the game's own bar is left to
        // draw.
        assertEquals(height, mc.gui.rightHeight);
        // half the air lost in the Mun's vacuum, and the client told of it: a row of bubbles
        Launcher.run("travel mun");
        // After 48 steps on the Mun, the client player's oxygen must read 52 ± 1 and match the
        // server player's.
        for (int i = 0; i < 48; i++) Launcher.run("");
        assertEquals(SpaceDimensions.MUN, Launcher.player.level().dimension());
        assertEquals(52, SpaceLivingProps.getOxy(mc.player), 1);
        assertEquals(SpaceLivingProps.getOxy(Launcher.player), SpaceLivingProps.getOxy(mc.player));
        assertTrue(NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Pre(VanillaGuiLayers.AIR_LEVEL, graphics)).isCanceled());
        // The row of bubbles adds 10 to the height.
        assertEquals(height + 10, mc.gui.rightHeight);
        // and a worn tank adds its gauge above it; other layers are left alone
        ItemStack helmet = new ItemStack(new ModArmorItem(new Item.Properties(), ModArmorItem.Suit.HAZMAT, null));
        ArmorModHandler.applyMod(helmet, new ItemStack(ModArmorItemsSpace.OXY_PLSS.get()));
        mc.player.setItemSlot(EquipmentSlot.HEAD, helmet);
        assertTrue(NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Pre(VanillaGuiLayers.AIR_LEVEL, graphics)).isCanceled());
        assertEquals(height + 10 + 16, mc.gui.rightHeight);
        assertFalse(NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Pre(VanillaGuiLayers.CHAT, graphics)).isCanceled());
        // The height is put back so later draws start from the original value.
        mc.gui.rightHeight = height;
        // and back home, onto a stone
        BlockPos home = Launcher.player.blockPosition();
        // Stone at y 63 under the player's x and z gives the return trip ground to land on.
        Launcher.server.overworld().setBlock(new BlockPos(home.getX(), 63, home.getZ()), Blocks.STONE.defaultBlockState(), 3);
        Launcher.run("travel kerbin");
        Launcher.run("");

        // the taint bar and flashbang layers draw while their effects last
        mc.gameMode = new MultiPlayerGameMode(mc);
        mc.player.addEffect(new MobEffectInstance(BuiltInRegistries.MOB_EFFECT.wrapAsHolder(HbmPotionSpace.NITAN.get()), 100, 0));
        mc.player.addEffect(new MobEffectInstance(BuiltInRegistries.MOB_EFFECT.wrapAsHolder(HbmPotionSpace.FLASHBANG.get()), 100, 0));
        // The layers are rendered straight from the registered map; the test passes if they draw
        // without throwing.
        var layers = posted(RegisterGuiLayersEvent.class).layers;
        layers.get(SpaceEffectHud.TAINT_BAR).render(graphics, DeltaTracker.ZERO);
        layers.get(SpaceEffectHud.FLASHBANG).render(graphics, DeltaTracker.ZERO);
    }

    @Test
    void oreTooltipsListTheirBodies() {
        List<Component> lines = new ArrayList<>();
        // Laythe's lapis ore is the same ore as Kerbin's: its tooltip names both bodies
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(new ItemStack(CelestialOre.LAPIS.block(SolarSystem.Body.LAYTHE)), Launcher.player, lines));
        // Each tooltip line reads as its translation key plus arguments, and the lines must appear
        // in this order.
        assertEquals("desc.ralvetix.ore.foundOn|desc.ralvetix.ore.body(body.kerbin)|desc.ralvetix.ore.body(body.laythe)", lines.stream().map(Component::getString).collect(Collectors.joining("|")));
    }

    /**
     * Replaces Minecraft's level and player with fresh ones, as the oxygen test does, and returns
     * that player.
     */
    private static LocalPlayer joinClient() {
        Minecraft mc = Minecraft.getInstance();
        mc.level = new ClientLevel(Level.OVERWORLD, Launcher.server.registryAccess(), Launcher.server.overworld().dimensionType());
        mc.player = new LocalPlayer(mc, mc.level, new GameProfile(UUID.randomUUID(), "Player"));
        return mc.player;
    }

    private static float cameraDistance(Camera camera) {
        // Posts the event with an entity scale of 1.5 and a base distance of 4 and returns the
        // distance after all handlers.
        return NeoForge.EVENT_BUS.post(new CalculateDetachedCameraDistanceEvent(camera, 1.5F, 4.0F)).getDistance();
    }

    @Test
    void thirdPersonCameraPullsBackOnARocket() {
        LocalPlayer player = joinClient();
        Camera camera = new Camera();
        // Camera setup in detached (third-person) mode.
        camera.setup(player.level(), player, true, false, 0);
        assertEquals(4.0F, cameraDistance(camera));
        // aboard a rocket: 8 blocks more, times the entity scale; on anything else (its base) no change
        EntityRideableRocket rocket = new EntityRideableRocket(RocketryEntitiesSpace.RIDEABLE_ROCKET.get(), player.level());
        player.startRiding(rocket, true);
        // 4 + 8 * 1.5 = 16 blocks.
        assertEquals(4.0F + 8.0F * 1.5F, cameraDistance(camera));
        // Riding the dummy, a different entity class, leaves the distance at the base 4.
        player.startRiding(new EntityRideableRocket.EntityRideableRocketDummy(RocketryEntitiesSpace.RIDEABLE_ROCKET_DUMMY.get(), player.level()), true);
        assertEquals(4.0F, cameraDistance(camera));
    }

    @Test
    void loggingOutResetsTheTimeMultiplier() {
        Launcher.run("timemultiplier 40");
        assertEquals(40, AstronomyUtil.TIME_MULTIPLIER);
        // Logging out must put the multiplier back to 1 whatever it was set to.
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        assertEquals(1, AstronomyUtil.TIME_MULTIPLIER);
    }

    @Test
    void invasionWarnsTheClientPlayerOncePerWave() {
        LocalPlayer player = joinClient();
        // The current client traits are kept and put back in finally, because the map is shared
        // with later tests.
        var before = SolarSystemWorldSavedData.clientTraits();
        CBT_Invasion invasion = new CBT_Invasion(1, 60, true);
        HashMap<Class<? extends CelestialBodyTrait>, CelestialBodyTrait> traits = new HashMap<>(Map.of(CBT_Invasion.class, invasion));
        // On the client side, Duna now has only the invasion trait.
        SolarSystemWorldSavedData.updateClientTraits(Map.of(SolarSystem.Body.DUNA.getBody().name, traits));
        try {
            // the wave starts: one red line in chat, not repeated on the next ticks
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
            // Two ticks but only one line: the warning fires when invading begins, not on every
            // tick.
            assertEquals(List.of("invasion.ralvetix.incoming"), player.chat.stream().map(Component::getString).toList());
            assertEquals(ChatFormatting.RED.getColor(), player.chat.get(0).getStyle().getColor().getValue());
            // a calm, then the next wave warns again
            invasion.isInvading = false;
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
            invasion.isInvading = true;
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
            // Clearing and then setting isInvading counts as a new wave, giving a second line.
            assertEquals(2, player.chat.size());
        } finally {
            SolarSystemWorldSavedData.updateClientTraits(before);
        }
    }
}
