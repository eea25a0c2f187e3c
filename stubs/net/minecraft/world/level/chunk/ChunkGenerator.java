// Stand-in for the game's net.minecraft.world.level.chunk.ChunkGenerator: only what ralvetix calls.
package net.minecraft.world.level.chunk;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import com.hbm.platform.NeoForgeBiomeInjection;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;

// A ServerLevel with a generator fills each new chunk with fillFromNoise, then buildSurface, then decorates it.
public abstract class ChunkGenerator {
    // Dispatches on "type", the key of the generator's codec in the chunk generator registry.
    public static final Codec<ChunkGenerator> CODEC = new Codec<>() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> DataResult<T> encode(ChunkGenerator input, DynamicOps<T> ops, T prefix) {
            ResourceLocation type = BuiltInRegistries.CHUNK_GENERATOR.getKey(input.codec());
            if (type == null) return DataResult.error(() -> "Unregistered chunk generator " + input);
            return ((MapCodec<ChunkGenerator>) input.codec()).encode(input, ops, ops.mapBuilder().add("type", ops.createString(type.toString()))).build(prefix);
        }

        @Override
        public <T> DataResult<Pair<ChunkGenerator, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(map -> {
                T type = map.get("type");
                if (type == null) return DataResult.error(() -> "Missing type in " + input);
                return ops.getStringValue(type).flatMap(name -> {
                    MapCodec<? extends ChunkGenerator> codec = BuiltInRegistries.CHUNK_GENERATOR.get(ResourceLocation.parse(name));
                    if (codec == null) return DataResult.error(() -> "Unknown chunk generator " + name);
                    return codec.decode(ops, map).map(generator -> Pair.of((ChunkGenerator) generator, input));
                });
            });
        }
    };
    protected final BiomeSource biomeSource;

    public ChunkGenerator(BiomeSource biomeSource) {
        this.biomeSource = biomeSource;
    }

    protected abstract MapCodec<? extends ChunkGenerator> codec();

    public BiomeSource getBiomeSource() {
        return biomeSource;
    }

    public abstract CompletableFuture<ChunkAccess> fillFromNoise(Blender blender, RandomState randomState, StructureManager structureManager, ChunkAccess chunk);

    public abstract void buildSurface(WorldGenRegion level, StructureManager structureManager, RandomState randomState, ChunkAccess chunk);

    public abstract void applyCarvers(WorldGenRegion level, long seed, RandomState randomState, BiomeManager biomeManager, StructureManager structureManager, ChunkAccess chunk, GenerationStep.Carving step);

    // The structures: the part of each start near the chunk that lies in it. Each structure set of the data packs
    // (data/<namespace>/worldgen/structure_set/<path>.json, random spread) names the chunks where its structure may start.
    public void applyBiomeDecoration(WorldGenLevel level, ChunkAccess chunk, StructureManager structureManager) {
        ChunkPos pos = chunk.getPos();
        BoundingBox box = new BoundingBox(pos.getMinBlockX(), level.getMinBuildHeight(), pos.getMinBlockZ(), pos.getMinBlockX() + 15, level.getMaxBuildHeight() - 1, pos.getMinBlockZ() + 15);
        // One random seeded from the world seed and chunk position serves every structure piece
        // and feature here, while the game reseeds a worldgen random for each step and each
        // feature.
        RandomSource random = RandomSource.create(level.getSeed() ^ pos.toLong());
        // All structure pieces are placed before any feature here, while the game places each
        // decoration step's structures just before that step's features.
        for (int x = pos.x - START_REACH; x <= pos.x + START_REACH; x++) {
            for (int z = pos.z - START_REACH; z <= pos.z + START_REACH; z++) {
                for (StructurePiece piece : starts(level, new ChunkPos(x, z)))
                    if (piece.getBoundingBox().intersects(box)) piece.postProcess(level, structureManager, this, random, box, pos, piece.getBoundingBox().getCenter());
            }
        }
        // Then the features of the chunk's biome, step by step: the stand-in's biomes have none of their own, only
        // those the loader's biome modifiers add (the base mod's injections).
        Holder<Biome> biome = biomeSource.getNoiseBiome((pos.getMinBlockX() + 8) >> 2, 0, (pos.getMinBlockZ() + 8) >> 2, level.getLevel().getChunkSource().randomState().sampler());
        for (GenerationStep.Decoration step : GenerationStep.Decoration.values())
            for (NeoForgeBiomeInjection.Injection injection : NeoForgeBiomeInjection.injections())
                if (injection.step() == step && injection.biomes().matches(biome))
                    for (ResourceKey<PlacedFeature> feature : injection.features()) placeFeature(level, feature.location(), random, pos);
    }

    // A placed feature file: its configured feature, placed at the positions its placement modifiers give.
    private void placeFeature(WorldGenLevel level, ResourceLocation id, RandomSource random, ChunkPos chunk) {
        // Feature files are read straight from the class path here rather than looked up in the
        // game's worldgen registries.
        JsonObject placed = dataFile(id, "placed_feature");
        ResourceLocation featureId = ResourceLocation.parse(placed.get("feature").getAsString());
        ConfiguredFeature<?, ?> feature = ConfiguredFeature.DIRECT_CODEC.parse(JsonOps.INSTANCE, dataFile(featureId, "configured_feature"))
                .getOrThrow(e -> new IllegalStateException(featureId + ": " + e));
        List<BlockPos> positions = List.of(new BlockPos(chunk.getMinBlockX(), level.getMinBuildHeight(), chunk.getMinBlockZ()));
        for (JsonElement element : placed.getAsJsonArray("placement")) {
            JsonObject modifier = element.getAsJsonObject();
            List<BlockPos> next = new ArrayList<>();
            for (BlockPos at : positions) {
                switch (modifier.get("type").getAsString()) {
                    // The count must be a plain integer here, while the game also takes an int
                    // provider object.
                    case "minecraft:count" -> { for (int i = modifier.get("count").getAsInt(); i > 0; i--) next.add(at); }
                    case "minecraft:in_square" -> next.add(at.offset(random.nextInt(16), 0, random.nextInt(16)));
                    case "minecraft:heightmap" -> next.add(new BlockPos(at.getX(),
                            level.getHeight(Heightmap.Types.valueOf(modifier.get("heightmap").getAsString()), at.getX(), at.getZ()), at.getZ()));
                    case "minecraft:height_range" -> {
                        JsonObject height = modifier.getAsJsonObject("height");
                        // Only absolute anchors with a uniform pick are read here, while the
                        // game's height_range takes any height provider and vertical anchor.
                        int min = height.getAsJsonObject("min_inclusive").get("absolute").getAsInt(), max = height.getAsJsonObject("max_inclusive").get("absolute").getAsInt();
                        next.add(new BlockPos(at.getX(), min + random.nextInt(max - min + 1), at.getZ()));
                    }
                    // Every position passes here, while the game's biome filter keeps only
                    // positions whose biome has this feature.
                    case "minecraft:biome" -> next.add(at);
                    // Any other modifier type throws here, even one the game would accept.
                    default -> throw new IllegalStateException(id + ": unknown placement " + modifier);
                }
            }
            positions = next;
        }
        for (BlockPos at : positions) feature.place(level, this, random, at);
    }

    private static JsonObject dataFile(ResourceLocation id, String kind) {
        String path = "/data/" + id.getNamespace() + "/worldgen/" + kind + "/" + id.getPath() + ".json";
        try (InputStream in = ChunkGenerator.class.getResourceAsStream(path)) {
            if (in == null) throw new IllegalStateException("No " + kind + " " + id);
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final int START_REACH = 8;
    private static List<StructureSet> structureSets;
    private final Map<Long, List<StructurePiece>> starts = new ConcurrentHashMap<>();

    private record StructureSet(Structure structure, int spacing, int separation, int salt) {
    }

    private List<StructurePiece> starts(WorldGenLevel level, ChunkPos pos) {
        return starts.computeIfAbsent(pos.toLong(), key -> {
            List<StructurePiece> pieces = new ArrayList<>();
            long seed = level.getSeed();
            for (StructureSet set : structureSets()) {
                // as in the game, only the sets whose structure may stand in one of the source's biomes
                if (set.structure().biomes().stream().noneMatch(biomeSource.possibleBiomes()::contains)) continue;
                int cellX = Math.floorDiv(pos.x, set.spacing()), cellZ = Math.floorDiv(pos.z, set.spacing());
                Random placement = new Random(cellX * 341873128712L + cellZ * 132897987541L + seed + set.salt());
                int spread = set.spacing() - set.separation();
                // Each set is placed as a linear spread here, and spread_type, frequency and
                // exclusion_zone from the placement JSON are ignored, unlike in the game.
                if (cellX * set.spacing() + placement.nextInt(spread) != pos.x || cellZ * set.spacing() + placement.nextInt(spread) != pos.z) continue;
                ServerLevel server = level.getLevel();
                Structure.GenerationContext context = new Structure.GenerationContext(level.registryAccess(), this, biomeSource,
                        server.getChunkSource().randomState(), server.getServer().getStructureManager(),
                        new WorldgenRandom(RandomSource.create(seed ^ pos.toLong() ^ set.salt())), seed, pos, level, set.structure().biomes()::contains);
                set.structure().findValidGenerationPoint(context).ifPresent(stub -> {
                    StructurePiecesBuilder builder = new StructurePiecesBuilder();
                    stub.generator().accept(builder);
                    pieces.addAll(builder.build());
                });
            }
            return pieces;
        });
    }

    private static synchronized List<StructureSet> structureSets() {
        if (structureSets != null) return structureSets;
        List<StructureSet> sets = new ArrayList<>();
        try {
            for (URL root : Collections.list(ChunkGenerator.class.getClassLoader().getResources("data"))) {
                Path data = Path.of(root.toURI());
                List<Path> files;
                try (Stream<Path> walk = Files.walk(data)) {
                    files = walk.filter(f -> f.toString().endsWith(".json") && f.getParent().endsWith(Path.of("worldgen", "structure_set"))).sorted().toList();
                }
                for (Path file : files) {
                    JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                    JsonObject spread = json.getAsJsonObject("placement");
                    for (JsonElement entry : json.getAsJsonArray("structures")) {
                        ResourceLocation id = ResourceLocation.parse(entry.getAsJsonObject().get("structure").getAsString());
                        JsonObject structure = JsonParser.parseString(Files.readString(data.resolve(id.getNamespace()).resolve("worldgen/structure/" + id.getPath() + ".json"))).getAsJsonObject();
                        StructureType<?> type = BuiltInRegistries.STRUCTURE_TYPE.get(ResourceLocation.parse(structure.get("type").getAsString()));
                        sets.add(new StructureSet(type.codec().codec().parse(JsonOps.INSTANCE, structure).getOrThrow(e -> new IllegalStateException(id + ": " + e)),
                                spread.get("spacing").getAsInt(), spread.get("separation").getAsInt(), spread.get("salt").getAsInt()));
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return structureSets = sets;
    }

    public abstract void spawnOriginalMobs(WorldGenRegion level);

    public abstract int getGenDepth();

    public abstract int getSeaLevel();

    public abstract int getMinY();

    public abstract int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState randomState);

    public abstract NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor level, RandomState randomState);

    public abstract void addDebugScreenInfo(List<String> info, RandomState randomState, BlockPos pos);
}
