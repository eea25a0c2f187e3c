// Stand-in for the game's net.minecraft.server.MinecraftServer: only what ralvetix calls.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.Lifecycle;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalLong;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraft.world.level.storage.WorldData;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

// Holds one ServerLevel per dimension (always the overworld) and ticks them on tickServer.
public abstract class MinecraftServer implements CommandSource, AutoCloseable {
    private static final DimensionType DEFAULT_DIMENSION_TYPE = new DimensionType(OptionalLong.empty(), true, false, false, true, 1.0, -64, 384, 384,
            ResourceLocation.withDefaultNamespace("overworld"), 0.0F);
    // each dimension file's type; a level without one is of the overworld's
    private final Map<ResourceKey<Level>, DimensionType> types = new LinkedHashMap<>();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final RegistryAccess registryAccess;
    private final long seed;
    private final PlayerList playerList = new PlayerList(this);
    private final ServerTickRateManager tickRateManager = new ServerTickRateManager();
    private final GameRules gameRules = new GameRules();
    private final Thread serverThread = Thread.currentThread();
    private final Commands commands = new Commands();
    private final StructureTemplateManager structureTemplateManager = new StructureTemplateManager();
    private Difficulty difficulty = Difficulty.NORMAL;
    private int tickCount;
    // the data packs' loot tables, loaded as the server starts
    private ReloadableServerRegistries.Holder reloadableRegistries = ReloadableServerRegistries.reload();
    private final WorldData worldData = new WorldData() {
        @Override
        public Difficulty getDifficulty() {
            return difficulty;
        }

        @Override
        public void setDifficulty(Difficulty value) {
            difficulty = value;
        }

        @Override
        public GameRules getGameRules() {
            return gameRules;
        }

        @Override
        public ServerLevelData overworldData() {
            return overworld().getLevelData();
        }
    };

    public MinecraftServer(RegistryAccess registryAccess, long seed, Collection<ResourceKey<Level>> dimensions) {
        this(registryAccess, seed, dimensions, Map.of());
    }

    // Levels with an entry in generators generate their new chunks with it; the others start as air. Each dimension
    // file of the data packs on the class path (data/<namespace>/dimension/<path>.json) adds a level with its generator.
    public MinecraftServer(RegistryAccess registryAccess, long seed, Collection<ResourceKey<Level>> dimensions, Map<ResourceKey<Level>, ChunkGenerator> generators) {
        this.registryAccess = withBuiltInData(registryAccess);
        this.seed = seed;
        Map<ResourceKey<Level>, ChunkGenerator> all = dimensionFiles(types);
        all.putAll(generators);
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, types.getOrDefault(Level.OVERWORLD, DEFAULT_DIMENSION_TYPE), all.get(Level.OVERWORLD)));
        for (ResourceKey<Level> key : dimensions) {
            levels.computeIfAbsent(key, k -> new ServerLevel(this, k, types.getOrDefault(k, DEFAULT_DIMENSION_TYPE), all.get(k)));
        }
        for (ResourceKey<Level> key : all.keySet()) {
            levels.computeIfAbsent(key, k -> new ServerLevel(this, k, types.getOrDefault(k, DEFAULT_DIMENSION_TYPE), all.get(k)));
        }
    }

    private static Map<ResourceKey<Level>, ChunkGenerator> dimensionFiles(Map<ResourceKey<Level>, DimensionType> types) {
        Map<ResourceKey<Level>, ChunkGenerator> found = new LinkedHashMap<>();
        try {
            for (URL root : Collections.list(MinecraftServer.class.getClassLoader().getResources("data"))) {
                URI uri = root.toURI();
                if ("jar".equals(uri.getScheme())) {
                    try {
                        FileSystems.newFileSystem(uri, Map.of());
                    } catch (FileSystemAlreadyExistsException ignored) {
                    }
                }
                Path data = Path.of(uri);
                List<Path> files;
                try (Stream<Path> walk = Files.walk(data)) {
                    files = walk.filter(f -> f.toString().endsWith(".json")).sorted().toList();
                }
                for (Path file : files) {
                    Path rel = data.relativize(file);
                    if (rel.getNameCount() < 3 || !rel.getName(1).toString().equals("dimension")) continue;
                    String path = rel.subpath(2, rel.getNameCount()).toString().replace('\\', '/');
                    ResourceKey<Level> key = ResourceKey.create(Registries.DIMENSION,
                            ResourceLocation.fromNamespaceAndPath(rel.getName(0).toString(), path.substring(0, path.length() - 5)));
                    try (Reader reader = Files.newBufferedReader(file)) {
                        JsonObject dimension = JsonParser.parseReader(reader).getAsJsonObject();
                        JsonElement generator = dimension.get("generator");
                        types.put(key, dimensionType(ResourceLocation.parse(dimension.get("type").getAsString())));
                        found.put(key, ChunkGenerator.CODEC.parse(JsonOps.INSTANCE, generator).getOrThrow(e -> new IllegalStateException(key.location() + ": " + e)));
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    // A dimension type file of the data packs (data/<namespace>/dimension_type/<path>.json); the game's own types have
    // no file here and are read as the overworld's.
    private static DimensionType dimensionType(ResourceLocation type) throws IOException {
        String file = "data/" + type.getNamespace() + "/dimension_type/" + type.getPath() + ".json";
        try (InputStream in = MinecraftServer.class.getClassLoader().getResourceAsStream(file)) {
            if (in == null) return DEFAULT_DIMENSION_TYPE;
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            return new DimensionType(json.has("fixed_time") ? OptionalLong.of(json.get("fixed_time").getAsLong()) : OptionalLong.empty(),
                    json.get("has_skylight").getAsBoolean(), json.get("has_ceiling").getAsBoolean(), json.get("ultrawarm").getAsBoolean(),
                    json.get("natural").getAsBoolean(), json.get("coordinate_scale").getAsDouble(), json.get("min_y").getAsInt(),
                    json.get("height").getAsInt(), json.get("logical_height").getAsInt(),
                    ResourceLocation.parse(json.get("effects").getAsString()), json.get("ambient_light").getAsFloat());
        }
    }

    public ReloadableServerRegistries.Holder reloadableRegistries() {
        return reloadableRegistries;
    }

    // Reloads the data packs' loot tables (the only reloadable data here).
    public CompletableFuture<Void> reloadResources(Collection<String> selectedIds) {
        reloadableRegistries = ReloadableServerRegistries.reload();
        return CompletableFuture.completedFuture(null);
    }

    // The game's built-in data pack: the data-driven registries the mod reads, with the vanilla entries it names.
    @SuppressWarnings("unchecked")
    private static RegistryAccess withBuiltInData(RegistryAccess access) {
        if (access.registry(Registries.ENCHANTMENT).isPresent()) return access;
        MappedRegistry<Enchantment> enchantments = new MappedRegistry<>(Registries.ENCHANTMENT, Lifecycle.stable());
        enchantments.register(Enchantments.LOOTING, new Enchantment(Component.translatable("enchantment.minecraft.looting")));
        enchantments.freeze();
        // the damage types the game here names, with the damage type tags the mod reads (is_fire and is_projectile
        // hold none of these)
        MappedRegistry<DamageType> damageTypes = new MappedRegistry<>(Registries.DAMAGE_TYPE, Lifecycle.stable());
        for (ResourceKey<DamageType> key : List.of(DamageTypes.FALL, DamageTypes.GENERIC_KILL, DamageTypes.MAGIC, DamageTypes.INDIRECT_MAGIC,
                DamageTypes.MOB_ATTACK, DamageTypes.EXPLOSION, DamageTypes.LIGHTNING_BOLT))
            damageTypes.register(key, new DamageType(key.location().getPath(), 0.1F));
        damageTypes.bindTags(Map.of(DamageTypeTags.IS_EXPLOSION, List.of(damageTypes.getHolder(DamageTypes.EXPLOSION).orElseThrow())));
        damageTypes.freeze();
        return new RegistryAccess.Frozen() {
            @Override
            public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) {
                if (key.equals(Registries.DAMAGE_TYPE)) return Optional.of((Registry<E>) (Registry<?>) damageTypes);
                return key.equals(Registries.ENCHANTMENT) ? Optional.of((Registry<E>) (Registry<?>) enchantments) : access.registry(key);
            }
        };
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public long getSeed() {
        return seed;
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    @Nullable
    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public ServerTickRateManager tickRateManager() {
        return tickRateManager;
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    public WorldData getWorldData() {
        return worldData;
    }

    public void setDifficulty(Difficulty difficulty, boolean forced) {
        worldData.setDifficulty(difficulty);
    }

    public Commands getCommands() {
        return commands;
    }

    public StructureTemplateManager getStructureManager() {
        return structureTemplateManager;
    }

    public CommandSourceStack createCommandSourceStack() {
        ServerLevel level = overworld();
        return new CommandSourceStack(this, Vec3.atLowerCornerOf(level.getSharedSpawnPos()), level, 4, "Server", Component.literal("Server"), this, null);
    }

    @Override
    public void sendSystemMessage(Component message) {
        System.out.println(message.getString());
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
        return true;
    }

    public boolean isSameThread() {
        return Thread.currentThread() == serverThread;
    }

    public void tickServer(BooleanSupplier hasTimeLeft) {
        tickCount++;
        tickChildren(hasTimeLeft);
    }

    public void tickChildren(BooleanSupplier hasTimeLeft) {
        for (ServerLevel level : levels.values()) level.tick(hasTimeLeft);
    }

    @Override
    public void close() {
        for (ServerLevel level : levels.values()) level.close();
    }
}
