package com.ralvetix.dim;

import com.hbm.platform.NeoForgeServerEvents;
import com.ralvetix.dim.legacy.LegacyDecorWorld;
import com.ralvetix.dim.legacy.LegacyWorld;
import com.ralvetix.dim.legacy.NoiseGeneratorPerlin;
import com.ralvetix.dim.legacy.NoiseGeneratorSimplex;

import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;

/**
 * The chunk generator of a body's level, in the old style: each chunk is first built whole into a
 * primer of 16 x 256 x 16 block states (index (x * 16 + z) * 256 + y, null for air, y 0 to 255 of
 * the level), which subclasses carve further, then copied into the chunk. Terrain is 3D density
 * noise shaped by the biomes' root height and variation, filled with {@link #stoneBlock} and, below
 * {@link #seaLevel}, {@link #seaBlock}; each biome then lays its surface. Decoration runs the
 * biome's decorator and {@link WorldGeneratorCelestial}.
 *
 * <p>The generator needs its level's seed before it generates: the level hands it over on loading
 * ({@link #prepare}), which also seeds a celestial biome source; subclasses build their seeded
 * state in {@link #onSeed}.</p>
 */
public abstract class ChunkProviderCelestial extends ChunkGenerator implements LegacyWorld {

    private static final int HEIGHT = 256;
    /** Weights of the 5x5 biome neighbourhood that blends heights, highest in the middle. */
    private static final float[] PARABOLIC = new float[25];

    static {
        for (int i = -2; i <= 2; i++)
            for (int j = -2; j <= 2; j++) PARABOLIC[i + 2 + (j + 2) * 5] = 10.0F / (float) Math.sqrt(i * i + j * j + 0.2F);
        // Registered once when the class loads. Levels loaded before that are covered by
        // requireSeed.
        NeoForgeServerEvents.onLevelLoad(level -> {
            if (level.getChunkSource().getGenerator() instanceof ChunkProviderCelestial generator) generator.prepare(level.getSeed());
        });
    }

    /** What the terrain is made of. */
    protected Block stoneBlock = Blocks.STONE;
    /** What fills open space below the sea level; air leaves it open. */
    protected Block seaBlock = Blocks.AIR;
    protected int seaLevel = 63;
    /** Whether the density is pulled down over the top few cells, so terrain never reaches the top. */
    protected boolean reclamp = true;

    /**
     * Volatile, so the unsynchronised check in requireSeed sees the state written before it.
     */
    private volatile boolean prepared;
    private long seed;
    private NoiseGeneratorSimplex[] minLimit, maxLimit, main, depth;
    private NoiseGeneratorPerlin surfaceNoise;

    protected ChunkProviderCelestial(BiomeSource biomeSource) {
        super(biomeSource);
    }

    /** Hands the generator its level's seed. Again with the same seed does nothing; another seed throws. */
    public synchronized void prepare(long seed) {
        if (prepared) {
            // The noise below is built for one seed only.
            if (this.seed != seed) throw new IllegalStateException("a celestial chunk generator serves one seed");
            return;
        }
        if (getBiomeSource() instanceof WorldChunkManagerCelestial celestial) celestial.prepare(seed);
        // The draws come in a fixed order; reordering them changes the terrain of every existing
        // seed.
        Random rand = new Random(seed);
        minLimit = octaves(rand, 16);
        maxLimit = octaves(rand, 16);
        main = octaves(rand, 8);
        surfaceNoise = new NoiseGeneratorPerlin(rand, 4);
        depth = octaves(rand, 16);
        this.seed = seed;
        onSeed(seed);
        // Written last: a thread that sees it prepared also sees everything above.
        prepared = true;
    }

    /** Builds the subclass's seeded state; runs once, before any generation. */
    protected void onSeed(long seed) {}

    private void requireSeed() {
        if (prepared) return;
        // A level that has not reported its loading yet still shares the server's seed.
        MinecraftServer server = NeoForgeServerEvents.server();
        if (server == null) throw new IllegalStateException("celestial chunk generator used before its level handed it a seed");
        // Example: a body level that is not yet loaded takes the overworld's seed, as its level
        // would hand over the same one.
        prepare(server.overworld().getSeed());
    }

    private static NoiseGeneratorSimplex[] octaves(Random rand, int count) {
        NoiseGeneratorSimplex[] octaves = new NoiseGeneratorSimplex[count];
        for (int i = 0; i < count; i++) octaves[i] = new NoiseGeneratorSimplex(rand);
        return octaves;
    }

    @Override
    public long getSeed() {
        requireSeed();
        return seed;
    }

    // Biomes

    @Override
    public BiomeGenBaseCelestial getBiomeGenForCoords(int x, int z) {
        requireSeed();
        // A single-biome source is sampled in 4-block units, hence x >> 2.
        if (getBiomeSource() instanceof WorldChunkManagerCelestial celestial) return BiomeGenBaseCelestial.getBiome(celestial.getBiomeGenAt(x, z));
        // A single-biome body: its source ignores the sampler.
        return BiomeGenBaseCelestial.get(getBiomeSource().getNoiseBiome(x >> 2, 0, z >> 2, Climate.empty()).unwrapKey().orElseThrow());
    }

    /** The coarse biomes, one per 4x4 blocks, that shape the terrain. */
    @Override
    public BiomeGenBaseCelestial[] getBiomesForGeneration(int x, int z, int width, int depth) {
        requireSeed();
        if (getBiomeSource() instanceof WorldChunkManagerCelestial celestial) return byId(celestial.getBiomesForGeneration(x, z, width, depth));
        // Coarse coordinates are turned back into blocks; every entry is the same biome.
        return uniform(x << 2, z << 2, width * depth);
    }

    /** The biome of every block, x fastest. */
    @Override
    public BiomeGenBaseCelestial[] loadBlockGeneratorData(int x, int z, int width, int depth) {
        requireSeed();
        if (getBiomeSource() instanceof WorldChunkManagerCelestial celestial) return byId(celestial.loadBlockGeneratorData(x, z, width, depth));
        return uniform(x, z, width * depth);
    }

    private static BiomeGenBaseCelestial[] byId(int[] ids) {
        BiomeGenBaseCelestial[] biomes = new BiomeGenBaseCelestial[ids.length];
        for (int i = 0; i < ids.length; i++) biomes[i] = BiomeGenBaseCelestial.getBiome(ids[i]);
        return biomes;
    }

    private BiomeGenBaseCelestial[] uniform(int x, int z, int size) {
        BiomeGenBaseCelestial[] biomes = new BiomeGenBaseCelestial[size];
        Arrays.fill(biomes, getBiomeGenForCoords(x, z));
        return biomes;
    }

    // The primer

    /** A fresh primer of the chunk: terrain, then {@link #shapeBeforeSurface}, then the biomes' surfaces. */
    public BlockState[] getChunkPrimer(int x, int z) {
        requireSeed();
        BlockState[] buffer = new BlockState[16 * 16 * HEIGHT];
        generateTerrain(x, z, buffer);
        BiomeGenBaseCelestial[] biomes = loadBlockGeneratorData(x * 16, z * 16, 16, 16);
        shapeBeforeSurface(x, z, buffer, biomes);
        // Seeded only by chunk and seed, so a primer is rebuilt identically whenever getBaseHeight
        // or getBaseColumn asks again.
        Random rand = new Random((x * 341873128712L + z * 132897987541L) ^ seed);
        double[] noise = surfaceNoise.getRegion(null, x * 16, z * 16, 16, 16, 0.0625D, 0.0625D, 1.0D);
        for (int k = 0; k < 16; k++) {
            for (int l = 0; l < 16; l++) {
                // A biome writes column (z & 15) * 16 + (x & 15), so column (l, k) of the primer
                // gets the biome standing there, handed the coordinates transposed as of old.
                biomes[l + k * 16].genTerrainBlocks(this, rand, buffer, x * 16 + k, z * 16 + l, noise[l + k * 16]);
            }
        }
        return buffer;
    }

    /** Reshapes the bare terrain before the biomes lay their surfaces; biomes are x fastest. */
    protected void shapeBeforeSurface(int x, int z, BlockState[] buffer, BiomeGenBaseCelestial[] biomes) {}

    private void generateTerrain(int x, int z, BlockState[] buffer) {
        double[] field = densityField(x * 4, z * 4);
        BlockState stone = stoneBlock.defaultBlockState();
        // Null in the primer means air, so an air sea stays null.
        BlockState sea = seaBlock == Blocks.AIR ? null : seaBlock.defaultBlockState();
        // The field has 5x5 columns of 33 cells; each cell is 4x8x4 blocks, filled by trilinear
        // interpolation of its corners.
        for (int cx = 0; cx < 4; cx++) {
            for (int cz = 0; cz < 4; cz++) {
                // The field layout is (i * 5 + k) * 33 + j. Example: cx 1, cz 2 gives c00 = 7 * 33
                // = 231.
                int c00 = (cx * 5 + cz) * 33, c01 = (cx * 5 + cz + 1) * 33, c10 = ((cx + 1) * 5 + cz) * 33, c11 = ((cx + 1) * 5 + cz + 1) * 33;
                // 32 cells of 8 make 256 levels. Sample 32 only serves as the top corner.
                for (int cy = 0; cy < 32; cy++) {
                    for (int dy = 0; dy < 8; dy++) {
                        double fy = dy / 8.0D;
                        double v00 = lerp(fy, field[c00 + cy], field[c00 + cy + 1]), v01 = lerp(fy, field[c01 + cy], field[c01 + cy + 1]);
                        double v10 = lerp(fy, field[c10 + cy], field[c10 + cy + 1]), v11 = lerp(fy, field[c11 + cy], field[c11 + cy + 1]);
                        int y = cy * 8 + dy;
                        for (int dx = 0; dx < 4; dx++) {
                            double fx = dx / 4.0D;
                            double v0 = lerp(fx, v00, v10), v1 = lerp(fx, v01, v11);
                            for (int dz = 0; dz < 4; dz++) {
                                double density = lerp(dz / 4.0D, v0, v1);
                                // Density exactly 0 is open.
                                BlockState state = density > 0.0D ? stone : y < seaLevel ? sea : null;
                                buffer[((cx * 4 + dx) * 16 + cz * 4 + dz) * HEIGHT + y] = state;
                            }
                        }
                    }
                }
            }
        }
    }

    private static double lerp(double t, double a, double b) {
        return a + (b - a) * t;
    }

    /** Density at 5x33x5 points, 4 blocks apart horizontally and 8 vertically: positive is solid. */
    private double[] densityField(int x, int z) {
        // A 10x10 coarse grid, starting 2 back, covers the 5x5 points plus the 2-wide rim the
        // blend reaches.
        BiomeGenBaseCelestial[] biomes = getBiomesForGeneration(x - 2, z - 2, 10, 10);
        // One depth value per column, at a fixed y.
        double[] depthNoise = sample(depth, x, 10, z, 5, 1, 5, 200.0D, 1.0D, 200.0D);
        double[] mainNoise = sample(main, x, 0, z, 5, 33, 5, 684.412D / 80.0D, 684.412D / 160.0D, 684.412D / 80.0D);
        double[] minNoise = sample(minLimit, x, 0, z, 5, 33, 5, 684.412D, 684.412D, 684.412D);
        double[] maxNoise = sample(maxLimit, x, 0, z, 5, 33, 5, 684.412D, 684.412D, 684.412D);
        double[] field = new double[5 * 33 * 5];
        int n = 0;
        for (int i = 0; i < 5; i++) {
            for (int k = 0; k < 5; k++) {
                BiomeGenBaseCelestial centre = biomes[i + 2 + (k + 2) * 10];
                float variation = 0.0F, root = 0.0F, total = 0.0F;
                for (int di = -2; di <= 2; di++) {
                    for (int dk = -2; dk <= 2; dk++) {
                        BiomeGenBaseCelestial b = biomes[i + di + 2 + (k + dk + 2) * 10];
                        float w = PARABOLIC[di + 2 + (dk + 2) * 5] / (b.rootHeight + 2.0F);
                        // Higher neighbours count half, so lowlands are not dragged up at their edges.
                        if (b.rootHeight > centre.rootHeight) w /= 2.0F;
                        variation += b.heightVariation * w;
                        root += b.rootHeight * w;
                        total += w;
                    }
                }
                // Floors the blend at 0.1 for non-negative variations, so the division in fall
                // stays finite.
                variation = variation / total * 0.9F + 0.1F;
                // Example: a blended root of 0 gives -0.125.
                root = (root / total * 4.0F - 1.0F) / 8.0F;
                double d = depthNoise[i * 5 + k] / 8000.0D;
                // Negative depth noise is folded positive and damped.
                if (d < 0.0D) d = -d * 0.3D;
                d = d * 3.0D - 2.0D;
                // Keeps d between about -0.36 and 0.125.
                d = d < 0.0D ? Math.max(d / 2.0D, -1.0D) / 2.8D : Math.min(d, 1.0D) / 8.0D;
                // The cell index where the density turns. Example: root -0.125 with d 0 gives
                // about 7.97, near y 64, just above a sea level of 63.
                double base = 8.5D + (root + d * 0.2D) * 8.5D / 8.0D * 4.0D;
                for (int j = 0; j < 33; j++, n++) {
                    // 6 per cell away from base, gentler where variation is higher.
                    double fall = (j - base) * 12.0D * 128.0D / 256.0D / variation;
                    // Below base the density grows four times as fast, so the ground fills solid.
                    if (fall < 0.0D) fall *= 4.0D;
                    // t is used unclamped only between 0 and 1; beyond that the nearer limit noise
                    // is taken whole.
                    double lo = minNoise[n] / 512.0D, hi = maxNoise[n] / 512.0D, t = (mainNoise[n] / 10.0D + 1.0D) / 2.0D;
                    double density = (t < 0.0D ? lo : t > 1.0D ? hi : lo + (hi - lo) * t) - fall;
                    // Cells 30 to 32 blend towards -10, reaching it at cell 32, so the top 24
                    // blocks thin out to air.
                    if (reclamp && j > 29) {
                        double f = (j - 29) / 3.0D;
                        density = density * (1.0D - f) - 10.0D * f;
                    }
                    field[n] = density;
                }
            }
        }
        return field;
    }

    /** Octaves summed x, z, y-fastest; each octave halves the frequency and doubles the weight. */
    private static double[] sample(NoiseGeneratorSimplex[] octaves, int x, int y, int z, int xs, int ys, int zs, double xScale, double yScale, double zScale) {
        double[] out = new double[xs * ys * zs];
        double f = 1.0D;
        for (NoiseGeneratorSimplex octave : octaves) {
            int n = 0;
            for (int i = 0; i < xs; i++)
                for (int k = 0; k < zs; k++)
                    for (int j = 0; j < ys; j++)
                        out[n++] += octave.getValue((x + i) * xScale * f, (y + j) * yScale * f, (z + k) * zScale * f) / f;
            f /= 2.0D;
        }
        return out;
    }

    // The game's side

    @Override
    public CompletableFuture<ChunkAccess> fillFromNoise(Blender blender, RandomState randomState, StructureManager structureManager, ChunkAccess chunk) {
        ChunkPos pos = chunk.getPos();
        BlockState[] primer = getChunkPrimer(pos.x, pos.z);
        // The primer only covers y 0 to 255, and the chunk may be shorter.
        int minY = Math.max(0, chunk.getMinBuildHeight()), maxY = Math.min(HEIGHT, chunk.getMaxBuildHeight());
        BlockPos.MutableBlockPos at = new BlockPos.MutableBlockPos();
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                int column = (x * 16 + z) * HEIGHT;
                for (int y = minY; y < maxY; y++) {
                    BlockState state = primer[column + y];
                    // Null and air are skipped, as a fresh chunk is air already.
                    if (state != null && !state.isAir()) chunk.setBlockState(at.set(pos.getMinBlockX() + x, y, pos.getMinBlockZ() + z), state, false);
                }
            }
        }
        return CompletableFuture.completedFuture(chunk);
    }

    /** The surface is laid in the primer already. */
    @Override
    public void buildSurface(WorldGenRegion level, StructureManager structureManager, RandomState randomState, ChunkAccess chunk) {}

    /** Caves are carved in the primer already. */
    @Override
    public void applyCarvers(WorldGenRegion level, long seed, RandomState randomState, BiomeManager biomeManager, StructureManager structureManager, ChunkAccess chunk, GenerationStep.Carving step) {}

    /**
     * Structures and the biome's features, then the old decoration: the area from the chunk's
     * corner + 8 on, which reaches into the three neighbours on the positive side.
     */
    @Override
    public void applyBiomeDecoration(WorldGenLevel level, ChunkAccess chunk, StructureManager structureManager) {
        // Vanilla structures and features first, then the old decoration.
        super.applyBiomeDecoration(level, chunk, structureManager);
        requireSeed();
        ChunkPos pos = chunk.getPos();
        int x = pos.getMinBlockX(), z = pos.getMinBlockZ();
        Random rand = new Random(seed);
        // Odd multipliers, as in the old decoration seeding, so each chunk gets its own repeatable
        // draws.
        long a = rand.nextLong() / 2L * 2L + 1L, b = rand.nextLong() / 2L * 2L + 1L;
        rand.setSeed(pos.x * a + pos.z * b ^ seed);
        LegacyDecorWorld world = new LegacyDecorWorld(level, this);
        WorldProviderCelestial provider = WorldProviderCelestial.of(level.getLevel());
        // Corner + 16 is the middle of the decorated area, which runs from corner + 8 to corner +
        // 24.
        getBiomeGenForCoords(x + 16, z + 16).decorate(world, rand, x, z, provider != null && provider.hasLife());
        WorldGeneratorCelestial.generateWorld(level.getLevel().dimension(), pos.x, pos.z, world);
    }

    @Override
    public void spawnOriginalMobs(WorldGenRegion level) {}

    @Override
    public int getGenDepth() {
        return HEIGHT;
    }

    @Override
    public int getSeaLevel() {
        return seaLevel;
    }

    @Override
    public int getMinY() {
        return 0;
    }

    @Override
    public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState randomState) {
        // Builds the whole primer for this one column; its layout is x-major, as in fillFromNoise.
        BlockState[] primer = getChunkPrimer(x >> 4, z >> 4);
        int column = ((x & 15) * 16 + (z & 15)) * HEIGHT;
        for (int y = Math.min(HEIGHT, level.getMaxBuildHeight()) - 1; y >= Math.max(0, level.getMinBuildHeight()); y--) {
            BlockState state = primer[column + y];
            // The first free y above the highest block the heightmap type counts.
            if (state != null && type.isOpaque().test(state)) return y + 1;
        }
        return level.getMinBuildHeight();
    }

    @Override
    public NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor level, RandomState randomState) {
        BlockState[] primer = getChunkPrimer(x >> 4, z >> 4);
        int column = ((x & 15) * 16 + (z & 15)) * HEIGHT;
        BlockState[] states = new BlockState[level.getHeight()];
        for (int i = 0; i < states.length; i++) {
            int y = level.getMinBuildHeight() + i;
            // Outside y 0 to 255 is air.
            BlockState state = y >= 0 && y < HEIGHT ? primer[column + y] : null;
            states[i] = state == null ? Blocks.AIR.defaultBlockState() : state;
        }
        return new NoiseColumn(level.getMinBuildHeight(), states);
    }

    @Override
    public void addDebugScreenInfo(List<String> info, RandomState randomState, BlockPos pos) {}
}
