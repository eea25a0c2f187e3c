/*
 * Holds a celestial biome's surface blocks, weather, height and spawn lists, and builds each
 * terrain column from them. Every instance claims a slot in a 256-entry id table when it is built.
 * A separate key table maps the mod's biome keys to suppliers, so the concrete biomes are read
 * only when asked for. Subclasses configure themselves through chained setters. genTerrainBlocks
 * walks a column top-down and turns stone into surface and filler, asking getFloatTemperature
 * whether to use ice or water, and decorate later adds strata and an optional decorator to the
 * chunk.
 */
package com.ralvetix.dim;

import com.ralvetix.dim.ike.BiomeGenIke;
import com.ralvetix.dim.legacy.LegacyDecorWorld;
import com.ralvetix.dim.legacy.LegacyWorld;
import com.ralvetix.dim.legacy.NoiseGeneratorPerlin;
import com.ralvetix.dim.moon.BiomeGenMoon;
import com.ralvetix.dim.thatmo.BiomeGenThatmo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
* A celestial body's biome concept.
*/
public abstract class BiomeGenBaseCelestial {

    /**
     * Indexed by biomeID and filled only by the constructor, which rejects a slot that is already
     * taken. It is declared above RIVER so the array exists when RIVER registers itself. An id
     * outside 0..255 makes the constructor throw ArrayIndexOutOfBoundsException.
     */
    private static final BiomeGenBaseCelestial[] BY_ID = new BiomeGenBaseCelestial[256];
    private static final Map<ResourceKey<Biome>, Supplier<? extends BiomeGenBaseCelestial>> BY_KEY =
            new LinkedHashMap<>();

    private static void declare(String path, Supplier<? extends BiomeGenBaseCelestial> biome) {
        // Every declared key uses the ralvetix namespace, and declaring the same path twice
        // replaces the earlier supplier.
        BY_KEY.put(ResourceKey.create(Registries.BIOME, ResourceLocation.fromNamespaceAndPath("ralvetix", path)), biome);
    }

    /** A biome's base height and how far its terrain varies around it. */
    public record Height(float rootHeight, float variation) {}

    /** A creature a biome spawns, with the spawn weight and its pack's size range. */
    public record SpawnListEntry(
            Supplier<? extends EntityType<?>> type, int weight, int minGroupCount, int maxGroupCount) {}

    /**
     * Must stay above RIVER, because every instance's rootHeight and heightVariation initializers
     * read it, and it would still be null while RIVER is being built.
     */
    public static final Height HEIGHT_DEFAULT = new Height(0.1F, 0.2F);
    /**
     * Uses the vanilla river key and id 7 but is never declared in BY_KEY, so getBiome(7) finds it
     * while get with its key throws.
     */
    public static final BiomeGenBaseCelestial RIVER = new BiomeGenBaseCelestial(ResourceLocation.withDefaultNamespace("river"), 7) {}
            .setBiomeName("River")
            .setHeight(new Height(-0.5F, 0.0F));

    public final ResourceKey<Biome> key;
    /** The numeric biome id, unique among celestial biomes. */
    public final int biomeID;

    public String biomeName;
    public Block topBlock = Blocks.GRASS_BLOCK;
    public Block fillerBlock = Blocks.DIRT;
    protected boolean enableSnow;
    protected boolean enableRain = true;
    public float rootHeight = HEIGHT_DEFAULT.rootHeight;
    public float heightVariation = HEIGHT_DEFAULT.variation;
    public float temperature = 0.5F;
    public float rainfall = 0.5F;
    public int waterColorMultiplier = 16777215;

    // optional decorator, run after the strata in decorate
    public @Nullable BiomeDecoratorCelestial theBiomeDecorator;

    protected final List<SpawnListEntry> creatures = new ArrayList<>();
    protected final List<SpawnListEntry> monsters = new ArrayList<>();
    protected final List<SpawnListEntry> waterCreatures = new ArrayList<>();
    protected final List<SpawnListEntry> caveCreatures = new ArrayList<>();

    static {
        declare("mun", () -> BiomeGenMoon.biome);
        declare("ike", () -> BiomeGenIke.biome);
        declare("thatmo", () -> BiomeGenThatmo.biome);
    }

    /**
     * The key is set before registering so that a later clash on this id can name this biome in
     * its message.
     */
    protected BiomeGenBaseCelestial(ResourceLocation id, int biomeID) {
        this.key = ResourceKey.create(Registries.BIOME, id);
        this.biomeID = biomeID;
        // Locking the table stops two concurrent constructions from both seeing the same slot as
        // empty.
        synchronized (BY_ID) {
            if (BY_ID[biomeID] != null) {
                throw new IllegalStateException(
                        id + " takes biome id " + biomeID + " from " + BY_ID[biomeID].key.location());
            }
            BY_ID[biomeID] = this;
        }
    }

    /** The celestial biome behind a biome key; one the mod never declared is a programmer error. */
    public static BiomeGenBaseCelestial get(ResourceKey<Biome> key) {
        Supplier<? extends BiomeGenBaseCelestial> biome = BY_KEY.get(key);
        if (biome == null) throw new IllegalStateException(key.location() + " is no celestial biome");
        // Invokes the supplier on every call, so the result is whatever the subclass's static
        // field holds at that moment, null included.
        return biome.get();
    }

    /** The celestial biome registered under an id, or null when none is. */
    public static @Nullable BiomeGenBaseCelestial getBiomeOrNull(int id) {
        // The range check turns an id such as -1 or 256 into null instead of an array exception.
        return id >= 0 && id < BY_ID.length ? BY_ID[id] : null;
    }

    /** The celestial biome registered under an id; a missing one is a programmer error. */
    public static BiomeGenBaseCelestial getBiome(int id) {
        BiomeGenBaseCelestial biome = getBiomeOrNull(id);
        if (biome == null) throw new IllegalStateException("no celestial biome has id " + id);
        return biome;
    }

    /**
     * Each setter returns this so that declarations can chain, as RIVER does.
     */
    protected BiomeGenBaseCelestial setBiomeName(String name) {
        this.biomeName = name;
        return this;
    }

    protected BiomeGenBaseCelestial setDisableRain() {
        enableRain = false;
        return this;
    }

    protected BiomeGenBaseCelestial setEnableSnow() {
        enableSnow = true;
        return this;
    }

    protected BiomeGenBaseCelestial setTemperatureRainfall(float temperature, float rainfall) {
        this.temperature = temperature;
        this.rainfall = rainfall;
        return this;
    }

    protected BiomeGenBaseCelestial setHeight(Height height) {
        this.rootHeight = height.rootHeight;
        this.heightVariation = height.variation;
        return this;
    }

    public boolean canRain() {
        return enableRain;
    }

    public boolean isSnowy() {
        return enableSnow;
    }

    /**
     * Returns the list itself, so a caller's additions change this biome's spawns.
     */
    public List<SpawnListEntry> creatures() {
        return creatures;
    }

    public List<SpawnListEntry> monsters() {
        return monsters;
    }

    public List<SpawnListEntry> waterCreatures() {
        return waterCreatures;
    }

    public List<SpawnListEntry> caveCreatures() {
        return caveCreatures;
    }

    /**
     * Strata always run first, and hasLife reaches only the decorator, which is skipped when it is
     * null.
     */
    public void decorate(LegacyDecorWorld world, Random rand, int chunkX, int chunkZ, boolean hasLife) {
        CelestialStrata.generate(world, rand, chunkX, chunkZ);
        if (theBiomeDecorator != null) theBiomeDecorator.decorate(world, rand, chunkX, chunkZ, hasLife);
    }

    /** Gets the spawning chance. */
    public float getSpawningChance() {
        return 0.1F;
    }

    /**
     * The fixed seed gives the same temperature noise in every world.
     */
    private static final NoiseGeneratorPerlin TEMPERATURE_NOISE = new NoiseGeneratorPerlin(new Random(1234L), 1);

    /**
    * Gets the floating range temperature at position x, y, z. Above y 64 the temperature drops with height.
    */
    public final float getFloatTemperature(int x, int y, int z) {
        if (y > 64) {
            // Noise is sampled at one eighth of the block coordinates and scaled by four, so it
            // acts as extra blocks of height.
            float offset = (float) TEMPERATURE_NOISE.getValue(x / 8.0D, z / 8.0D) * 4.0F;
            // Cools by 0.05 for every 30 blocks above 64. Temperature 0.5 at y 94 with zero offset
            // gives 0.5 - 30 * 0.05 / 30 = 0.45.
            return temperature - (offset + (float) y - 64.0F) * 0.05F / 30.0F;
        } else {
            return temperature;
        }
    }

    // Rng generator that always yields the same values so long as the parameters (x, y, z, seed) stay the same
    protected static double columnRandom(LegacyWorld world, int x, int y, int z) {
        // XOR with the world seed makes the value differ between worlds but repeat for the same
        // position. A fresh Random is built per call, and only its first double, in [0, 1), is
        // used.
        return new Random(Mth.getSeed(x, y, z) ^ world.getSeed()).nextDouble();
    }

    public void genTerrainBlocks(
            LegacyWorld world, Random rand, BlockState[] blocks,
            int x, int z, double noise) {

        BlockState topBlock = this.topBlock.defaultBlockState();
        BlockState fillerBlock = this.fillerBlock.defaultBlockState();
        int fillerDepth = -1;
        // Truncates toward zero: noise 0 gives 3, and noise -9 gives 0 because the random part
        // stays below 0.25, which later means a bare-stone surface.
        int surfaceDepth = (int) (noise / 3.0D + 3.0D + rand.nextDouble() * 0.25D);
        int localX = x & 15;
        int localZ = z & 15;
        // The array holds 256 columns of equal height, and a block's index adds y to the start of
        // the column at (localZ * 16 + localX).
        int height = blocks.length / 256;

        // Scans top-down so that fillerDepth counts the blocks below the last surface found.
        for (int y = 255; y >= 0; --y) {
            int index = (localZ * 16 + localX) * height + y;
            // y 0 always becomes bedrock, and y 1 to 4 do so with falling odds. nextInt is drawn
            // for every y, so it advances rand on each step.
            if (y <= rand.nextInt(5)) blocks[index] = Blocks.BEDROCK.defaultBlockState();
            else {
                BlockState block = blocks[index];
                if (block == null || block.isAir()) {
                    // A gap resets the state, so the next stone below is treated as a new surface.
                    fillerDepth = -1;
                } else if (block.getBlock() == Blocks.STONE) {

                    // fillerDepth -1 marks the first stone below air or below the column's top.
                    if (fillerDepth == -1) {
                        if (surfaceDepth <= 0) {
                            topBlock = null;
                            fillerBlock = Blocks.STONE.defaultBlockState();
                        } else if (y >= 59 && y <= 64) {
                            topBlock = this.topBlock.defaultBlockState();
                            fillerBlock = this.fillerBlock.defaultBlockState();
                        }

                        // Below 63 a missing top becomes ice or water, and getFloatTemperature
                        // returns the plain temperature at these heights.
                        if (y < 63 && (topBlock == null || topBlock.isAir())) {
                            if (this.getFloatTemperature(x, y, z) < 0.15F) {
                                topBlock = Blocks.ICE.defaultBlockState();
                            } else {
                                topBlock = Blocks.WATER.defaultBlockState();
                            }
                        }

                        fillerDepth = surfaceDepth;
                        // Surfaces at 62 or higher take the top block. Deep ones below 56 -
                        // surfaceDepth become gravel and switch the rest of the column to stone
                        // until a 59..64 surface resets it.
                        if (y >= 62) blocks[index] = topBlock;
                        else if (y < 56 - surfaceDepth) {
                            topBlock = null;
                            fillerBlock = Blocks.STONE.defaultBlockState();
                            blocks[index] = Blocks.GRAVEL.defaultBlockState();
                        } else blocks[index] = fillerBlock;
                    } else if (fillerDepth > 0) {
                        // After the surface, the next surfaceDepth stones become filler:
                        // surfaceDepth 3 at y 70 puts filler at 69, 68 and 67 and leaves stone
                        // below.
                        --fillerDepth;
                        blocks[index] = fillerBlock;

                        if (fillerDepth == 0 && fillerBlock.getBlock() == Blocks.SAND) {
                            // Sand runs on into a sandstone band of 0 to 3 blocks plus the height
                            // above 63, so at y 66 that band is 3 to 6 blocks.
                            fillerDepth = rand.nextInt(4) + Math.max(0, y - 63);
                            fillerBlock = Blocks.SANDSTONE.defaultBlockState();
                        }
                    }
                }
            }
        }
    }
}
