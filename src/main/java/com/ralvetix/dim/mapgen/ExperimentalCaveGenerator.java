package com.ralvetix.dim.mapgen;

import com.ralvetix.dim.BiomeGenBaseCelestial;
import com.ralvetix.dim.legacy.LegacyWorld;
import com.ralvetix.dim.legacy.MapGenCaves;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Classic caves with their knobs exposed: how wide tunnels run, how many start per chunk, how much
 * the rare wide ones swell, which rock they dig, what fills them below y 10, and which biomes they
 * may cut.
 */
public class ExperimentalCaveGenerator extends MapGenCaves {

    /** Fills dug cells below y 10, as lava does in the classic caves. */
    public Block lavaBlock = Blocks.LAVA;
    /** The rock the caves dig, besides stone and the biome's top and filler. */
    public Block stoneBlock = Blocks.STONE;
    /** Scales every tunnel's width. */
    public float smallCaveSize = 1.0F;
    /** When set, only columns of this biome are dug. */
    public @Nullable BiomeGenBaseCelestial onlyBiome;
    /** Columns of this biome are never dug. */
    public @Nullable BiomeGenBaseCelestial ignoreBiome;
    private final int frequency;

    /**
     * @param widthScale random width of a tunnel, as 2 in the classic caves
     * @param frequency  bound of the nested roll for the number of cave starts, as 15 in the classic caves
     * @param wideScale  how much a wide tunnel (one in ten) swells, as 3 in the classic caves
     */
    public ExperimentalCaveGenerator(float widthScale, int frequency, float wideScale) {
        this.widthScale = widthScale;
        this.frequency = frequency;
        this.wideScale = wideScale;
    }

    @Override
    protected void recursiveGenerate(LegacyWorld world, int offsetX, int offsetZ, int chunkX, int chunkZ, BlockState[] blocks) {
        // Nested rolls favour few starts: frequency 15 gives 0 to 14, mostly low. A frequency
        // below 1 makes nextInt throw.
        int count = rand.nextInt(rand.nextInt(rand.nextInt(frequency) + 1) + 1);
        // The rolls above are drawn even when this zeroes the count, so the sequence stays the
        // same either way.
        if (rand.nextInt(7) != 0) count = 0;
        for (int i = 0; i < count; i++) {
            double x = offsetX * 16 + rand.nextInt(16);
            // Nested rolls favour low starts: y runs from 0 to 126.
            double y = rand.nextInt(rand.nextInt(120) + 8);
            double z = offsetZ * 16 + rand.nextInt(16);
            int tunnels = 1;
            if (rand.nextInt(4) == 0) {
                // One start in four opens with a room and up to three extra tunnels.
                addRoom(rand.nextLong(), chunkX, chunkZ, blocks, x, y, z);
                tunnels += rand.nextInt(4);
            }
            for (int t = 0; t < tunnels; t++) {
                float yaw = rand.nextFloat() * (float) Math.PI * 2.0F;
                float pitch = (rand.nextFloat() - 0.5F) * 2.0F / pitchDivisor;
                float width = rand.nextFloat() * widthScale + rand.nextFloat();
                // With wideScale 3, a wide tunnel reaches at most four times its width.
                if (rand.nextInt(10) == 0) width *= rand.nextFloat() * rand.nextFloat() * wideScale + 1.0F;
                addTunnel(rand.nextLong(), chunkX, chunkZ, blocks, x, y, z, width * smallCaveSize, yaw, pitch, 0, 0, tunnelHeightFactor);
            }
        }
    }

    @Override
    protected void digBlock(BlockState[] data, int index, int x, int y, int z, int chunkX, int chunkZ, boolean foundTop) {
        BiomeGenBaseCelestial biome = worldObj.getBiomeGenForCoords(x + chunkX * 16, z + chunkZ * 16);
        // Both biome filters are checked before any block changes.
        if (onlyBiome != null && biome != onlyBiome || biome == ignoreBiome) return;
        BlockState block = data[index];
        if (!is(block, stoneBlock) && !is(block, Blocks.STONE) && !is(block, biome.fillerBlock) && !is(block, biome.topBlock)) return;
        // Only blocks that passed the rock test turn to lava.
        if (y < 10) {
            data[index] = lavaBlock.defaultBlockState();
            return;
        }
        // Null marks an empty cell in the block array.
        data[index] = null;
        // y runs fastest in the array, so index - 1 is the block underneath; once the top is cut,
        // exposed filler becomes top block.
        if (foundTop && is(data[index - 1], biome.fillerBlock)) data[index - 1] = biome.topBlock.defaultBlockState();
    }
}
