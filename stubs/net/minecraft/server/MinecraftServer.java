// Stand-in for the game's net.minecraft.server.MinecraftServer: only what ralvetix calls.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.Lifecycle;
import java.io.IOException;
import java.io.Reader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalLong;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.Commands;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraft.world.level.storage.WorldData;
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
        bindItemTags();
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
        Map<ResourceLocation, Path> typeFiles = dataFiles("dimension_type");
        for (Map.Entry<ResourceLocation, Path> file : dataFiles("dimension").entrySet()) {
            ResourceKey<Level> key = ResourceKey.create(Registries.DIMENSION, file.getKey());
            JsonObject dimension = readJson(file.getValue()).getAsJsonObject();
            // the game's own types have no file here and are read as the overworld's
            Path type = typeFiles.get(ResourceLocation.parse(dimension.get("type").getAsString()));
            types.put(key, type == null ? DEFAULT_DIMENSION_TYPE : dimensionType(readJson(type).getAsJsonObject()));
            found.put(key, ChunkGenerator.CODEC.parse(JsonOps.INSTANCE, dimension.get("generator")).getOrThrow(e -> new IllegalStateException(key.location() + ": " + e)));
        }
        return found;
    }

    // The data packs' item tags (data/<namespace>/tags/item/<path>.json), bound beside the tags already bound.
    private static void bindItemTags() {
        Map<TagKey<Item>, List<Holder<Item>>> tags = new HashMap<>();
        BuiltInRegistries.ITEM.asLookup().listElements().forEach(item -> item.tags().forEach(tag -> tags.computeIfAbsent(tag, t -> new ArrayList<>()).add(item)));
        for (Map.Entry<ResourceLocation, Path> file : dataFiles("tags/item").entrySet()) {
            List<Holder<Item>> items = tags.computeIfAbsent(TagKey.create(Registries.ITEM, file.getKey()), t -> new ArrayList<>());
            // Each value must be a plain item id here; the game's tag files may also name other
            // tags with # or give objects with a required flag, and both fail here.
            for (JsonElement value : readJson(file.getValue()).getAsJsonObject().getAsJsonArray("values"))
                items.add(BuiltInRegistries.ITEM.asLookup().getOrThrow(ResourceKey.create(Registries.ITEM, ResourceLocation.parse(value.getAsString()))));
        }
        ((MappedRegistry<Item>) BuiltInRegistries.ITEM).bindTags(tags);
    }

    // The JSON files of the data packs on the class path under data/<namespace>/<folder>/, by id (namespace:path).
    private static Map<ResourceLocation, Path> dataFiles(String folder) {
        Map<ResourceLocation, Path> found = new LinkedHashMap<>();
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
                    if (rel.getNameCount() < 3) continue;
                    String namespace = rel.getName(0).toString();
                    String path = rel.toString().replace('\\', '/').substring(namespace.length() + 1);
                    if (!path.startsWith(folder + "/")) continue;
                    found.put(ResourceLocation.fromNamespaceAndPath(namespace, path.substring(folder.length() + 1, path.length() - 5)), file);
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    // A dimension type file of the data packs (data/<namespace>/dimension_type/<path>.json).
    private static DimensionType dimensionType(JsonObject json) {
        return new DimensionType(json.has("fixed_time") ? OptionalLong.of(json.get("fixed_time").getAsLong()) : OptionalLong.empty(),
                json.get("has_skylight").getAsBoolean(), json.get("has_ceiling").getAsBoolean(), json.get("ultrawarm").getAsBoolean(),
                json.get("natural").getAsBoolean(), json.get("coordinate_scale").getAsDouble(), json.get("min_y").getAsInt(),
                json.get("height").getAsInt(), json.get("logical_height").getAsInt(),
                ResourceLocation.parse(json.get("effects").getAsString()), json.get("ambient_light").getAsFloat());
    }

    private static JsonElement readJson(Path file) {
        try (Reader reader = Files.newBufferedReader(file)) {
            return JsonParser.parseReader(reader);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public ReloadableServerRegistries.Holder reloadableRegistries() {
        return reloadableRegistries;
    }

    // Reloads the data packs' loot tables (the only reloadable data here).
    public CompletableFuture<Void> reloadResources(Collection<String> selectedIds) {
        // selectedIds is ignored; the game reloads the selected packs' tags, recipes, functions
        // and the rest along with the loot tables.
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
        // In the game is_explosion also holds other explosion types; here it holds only explosion.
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
        // forced is ignored: the game only changes a locked difficulty when forced, keeps hardcore
        // worlds on hard and sends the change to players.
        worldData.setDifficulty(difficulty);
    }

    public Commands getCommands() {
        return commands;
    }

    public StructureTemplateManager getStructureManager() {
        return structureTemplateManager;
    }

    @Override
    public void sendSystemMessage(Component message) {
        // The game's server logs this message; here it goes to standard output.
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
        // The game's tick also runs the tick rate manager and autosaves; here only the count rises
        // before the levels tick.
        tickCount++;
        tickChildren(hasTimeLeft);
    }

    public void tickChildren(BooleanSupplier hasTimeLeft) {
        // The game also ticks connections, players and functions here.
        for (ServerLevel level : levels.values()) level.tick(hasTimeLeft);
    }

    @Override
    public void close() {
        for (ServerLevel level : levels.values()) level.close();
    }
}
