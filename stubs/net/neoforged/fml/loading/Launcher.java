// Stand-in for the loader's start-up of the game with the mod: only the host's part.
package net.neoforged.fml.loading;

import com.hbm.platform.NeoForgeServerEvents;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.module.ModuleDescriptor;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.registries.DataPackRegistryEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforgespi.language.IModInfo;

// Loads ralvetix (its client part too with --client), starts a server with the overworld, nether, end and each --dimension,
// with the config and the world's data packs of the game directory (--gameDir), then runs each line of standard input as a
// command and ticks the server once per line.
public final class Launcher {
    private static final String USAGE = "usage: Launcher [--client] [--with modid[,modid...]] [--dimension namespace:path[,...]] [--gameDir dir]";
    private static final List<String> MOD_CLASSES = List.of("com.ralvetix.neoforge.RalveTixNeoForge", "com.ralvetix.neoforge.client.RalveTixNeoForgeClient");

    private record Info(String getModId, ModuleDescriptor.Version getVersion) implements IModInfo {
    }

    public static MinecraftServer server;
    public static ServerPlayer player;
    // the client registration events as posted (with --client), by class
    public static final java.util.Map<Class<?>, net.neoforged.bus.api.Event> clientEvents = new java.util.LinkedHashMap<>();
    private static CommandDispatcher<CommandSourceStack> dispatcher;
    private static final StringBuilder replies = new StringBuilder();

    public static void main(String[] args) throws Exception {
        start(args);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = prompt(in); line != null; line = prompt(in)) System.out.print(run(line));
        System.out.println();
        NeoForgeServerEvents.serverStopping(server);
        server.close();
    }

    // Loads the mod and starts the server, once per process.
    public static synchronized void start(String... args) throws Exception {
        if (server != null) return;
        List<ResourceKey<Level>> dimensions = new ArrayList<>(List.of(Level.NETHER, Level.END));
        addMod("ralvetix", modsTomlVersion());
        // The game's loader takes each mod's version from that mod's own mods.toml. Here every mod
        // but ralvetix, including each one given with --with, gets version 0.
        addMod("hbm", "0");
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--client" -> FMLEnvironment.dist = Dist.CLIENT;
                case "--with" -> { for (String id : values(args, ++i)) addMod(id, "0"); }
                case "--dimension" -> { for (String id : values(args, ++i)) dimensions.add(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(id))); }
                case "--gameDir" -> FMLPaths.gameDir = java.nio.file.Path.of(values(args, ++i)[0]);
                default -> throw new IllegalArgumentException(USAGE);
            }
        }

        Bootstrap.bootStrap();
        // the game's living entities post the loader's incoming-damage and death events
        LivingEntity.eventHooks = new LivingEntity.EventHooks() {
            @Override
            public float incomingDamage(LivingEntity entity, DamageSource source, float amount) {
                LivingIncomingDamageEvent event = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(entity, new DamageContainer(source, amount)));
                return event.isCanceled() ? -1.0F : event.getAmount();
            }

            @Override
            public boolean deathCancelled(LivingEntity entity, DamageSource source) {
                return NeoForge.EVENT_BUS.post(new LivingDeathEvent(entity, source)).isCanceled();
            }
        };
        IEventBus modBus = BusBuilder.builder().build();
        for (String name : MOD_CLASSES) {
            // the client entry is only looked at on the client, as the loader's scan does
            if (name.contains(".client.") && FMLEnvironment.dist != Dist.CLIENT) continue;
            Class<?> modClass = Class.forName(name, false, Launcher.class.getClassLoader());
            if (List.of(modClass.getAnnotation(Mod.class).dist()).contains(FMLEnvironment.dist))
                modClass.getConstructor(IEventBus.class).newInstance(modBus);
        }
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) modBus.post(new RegisterEvent(registry.key(), registry));
        BuiltInRegistries.freeze();
        // the vanilla data pack's item, block and fluid tags that the mod reads, with their members the game here has,
        // bound as the server's tag loading does (the damage type tags come with the server's damage types)
        ((net.minecraft.core.MappedRegistry<net.minecraft.world.item.Item>) BuiltInRegistries.ITEM).bindTags(java.util.Map.of(net.minecraft.tags.ItemTags.HOES,
                java.util.stream.Stream.of(net.minecraft.world.item.Items.WOODEN_HOE, net.minecraft.world.item.Items.STONE_HOE, net.minecraft.world.item.Items.GOLDEN_HOE,
                        net.minecraft.world.item.Items.IRON_HOE, net.minecraft.world.item.Items.DIAMOND_HOE, net.minecraft.world.item.Items.NETHERITE_HOE)
                        .map(BuiltInRegistries.ITEM::wrapAsHolder).toList()));
        ((net.minecraft.core.MappedRegistry<net.minecraft.world.level.block.Block>) BuiltInRegistries.BLOCK).bindTags(java.util.Map.of(
                net.minecraft.tags.BlockTags.SNOW, List.of(BuiltInRegistries.BLOCK.wrapAsHolder(net.minecraft.world.level.block.Blocks.SNOW_BLOCK)),
                net.minecraft.tags.BlockTags.ICE, java.util.stream.Stream.of(net.minecraft.world.level.block.Blocks.ICE, net.minecraft.world.level.block.Blocks.PACKED_ICE)
                        .map(BuiltInRegistries.BLOCK::wrapAsHolder).toList()));
        ((net.minecraft.core.MappedRegistry<net.minecraft.world.level.material.Fluid>) BuiltInRegistries.FLUID).bindTags(java.util.Map.of(
                net.minecraft.tags.FluidTags.WATER, List.of(BuiltInRegistries.FLUID.wrapAsHolder(net.minecraft.world.level.material.Fluids.WATER))));
        for (var tab : BuiltInRegistries.CREATIVE_MODE_TAB.entrySet())
            tab.getValue().getDisplayItems().addAll(
                    modBus.post(new BuildCreativeModeTabContentsEvent(tab.getKey(), new ArrayList<>(), new ArrayList<>())).getParentEntries());
        if (FMLEnvironment.dist == Dist.CLIENT) {
            modBus.post(new FMLClientSetupEvent());
            // the client's registration events, as the game posts them while it loads its resources
            for (net.neoforged.bus.api.Event event : List.of(new net.neoforged.neoforge.client.event.RegisterMenuScreensEvent(),
                    new net.neoforged.neoforge.client.event.EntityRenderersEvent.RegisterRenderers(),
                    new net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent(),
                    new com.hbm.backport.client.particle.RegisterParticleGroupsEvent(),
                    new net.neoforged.neoforge.client.event.RegisterColorHandlersEvent.Block(),
                    new com.hbm.backport.client.gui.render.pip.RegisterPictureInPictureRenderersEvent(),
                    new net.neoforged.neoforge.client.event.RegisterGuiLayersEvent(),
                    new net.neoforged.neoforge.client.event.RegisterDimensionSpecialEffectsEvent(),
                    new net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent(),
                    new com.hbm.backport.client.rendertype.RegisterRenderPipelinesEvent(),
                    new net.neoforged.neoforge.client.event.RegisterShadersEvent(id -> java.util.Optional.empty())))
                clientEvents.put(event.getClass(), modBus.post(event));
            // the game's first resource load runs the reload listeners the mods added
            for (var listener : ((net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent)
                    clientEvents.get(net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent.class)).listeners)
                if (listener instanceof net.minecraft.server.packs.resources.ResourceManagerReloadListener reload)
                    reload.onResourceManagerReload(net.minecraft.client.Minecraft.getInstance().getResourceManager());
        }

        // the world's data packs fill the data pack registries the mods declare
        List<RegistryDataLoader.RegistryData<?>> dataPackRegistries = modBus.post(new DataPackRegistryEvent.NewRegistry()).registries();
        server = new MinecraftServer(RegistryDataLoader.load(FMLPaths.GAMEDIR.get().resolve("world/datapacks"),
                RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY), dataPackRegistries), 0L, dimensions) {
        };
        // the host's server events reach the base mod's hooks; one player plays, as in a single-player game
        for (ServerLevel level : server.getAllLevels()) NeoForgeServerEvents.levelLoaded(level);
        player = new ServerPlayer(server, server.overworld(), new GameProfile(UUID.randomUUID(), "Player"), ClientInformation.createDefault());
        server.overworld().addNewPlayer(player);
        NeoForgeServerEvents.playerJoined(player);
        dispatcher = server.getCommands().getDispatcher();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    private static final CommandSource PRINTER = new CommandSource() {
        @Override
        public void sendSystemMessage(Component message) {
            replies.append(message.getString()).append('\n');
        }

        @Override
        public boolean acceptsSuccess() {
            return true;
        }

        @Override
        public boolean acceptsFailure() {
            return true;
        }

        @Override
        public boolean shouldInformAdmins() {
            return false;
        }
    };

    // Runs one command as the player, ticks the server once and answers what the command sent back.
    public static synchronized String run(String line) {
        replies.setLength(0);
        String command = line.strip().replaceFirst("^/", "");
        if (!command.isEmpty()) {
            try {
                dispatcher.execute(command, new CommandSourceStack(PRINTER, player.position(), (ServerLevel) player.level(), 4,
                        "Player", player.getDisplayName(), server, player));
            } catch (CommandSyntaxException | RuntimeException e) {
                replies.append(e.getMessage() != null ? e.getMessage() : e.toString()).append('\n');
            }
        }
        NeoForgeServerEvents.serverTickPre(server);
        // A real server ticks on its own thread about twenty times a second. Here exactly one tick
        // runs per command, on the caller's thread.
        server.tickServer(() -> false);
        NeoForgeServerEvents.serverTickPost(server);
        return replies.toString();
    }

    private static String prompt(BufferedReader in) throws Exception {
        System.out.print("> ");
        System.out.flush();
        return in.readLine();
    }

    private static String[] values(String[] args, int i) {
        if (i >= args.length) throw new IllegalArgumentException(USAGE);
        return args[i].split(",");
    }

    private static void addMod(String id, String version) {
        ModList.get().add(new ModContainer(new Info(id, ModuleDescriptor.Version.parse(version))) {
        });
    }

    // The version the mod declares in its neoforge.mods.toml, as the loader reads it.
    private static String modsTomlVersion() throws Exception {
        try (InputStream toml = Launcher.class.getResourceAsStream("/META-INF/neoforge.mods.toml")) {
            if (toml == null) return "0";
            Matcher m = Pattern.compile("(?m)^\\s*version\\s*=\\s*\"([^\"]+)\"").matcher(new String(toml.readAllBytes(), StandardCharsets.UTF_8));
            return m.find() ? m.group(1) : "0";
        }
    }
}
