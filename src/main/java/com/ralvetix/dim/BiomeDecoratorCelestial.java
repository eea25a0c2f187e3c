package com.ralvetix.dim;

import com.ralvetix.dim.legacy.LegacyDecorWorld;
import com.ralvetix.dim.legacy.feature.LegacyFeature;

import java.util.Random;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A biome's decoration after the strata: springs in the body's stone, then, where the body has
 * life, what {@link #decorateLife} plants. The area decorated is the 16x16 blocks from (x + 8, z + 8).
 */
public class BiomeDecoratorCelestial {

    protected final Block stoneBlock;
    public int lavaPerChunk;
    public int waterPerChunk;
    public BlockState lava = Blocks.LAVA.defaultBlockState();
    public BlockState water = Blocks.WATER.defaultBlockState();

    public BiomeDecoratorCelestial(Block stoneBlock) {
        this.stoneBlock = stoneBlock;
    }

    /** x and z are the block corner of the chunk being decorated. */
    public void decorate(LegacyDecorWorld world, Random rand, int x, int z, boolean hasLife) {
        // Water is placed before lava from the same random source, so swapping them changes every
        // placement.
        springs(world, rand, x, z, waterPerChunk, water);
        springs(world, rand, x, z, lavaPerChunk, lava);
        if (hasLife) decorateLife(world, rand, x, z);
    }

    /** Plants and other living decoration; nothing by default. */
    protected void decorateLife(LegacyDecorWorld world, Random rand, int x, int z) {}

    private void springs(LegacyDecorWorld world, Random rand, int x, int z, int count, BlockState liquid) {
        WorldGenLiquidsCelestial spring = new WorldGenLiquidsCelestial(liquid, stoneBlock);
        for (int i = 0; i < count; i++) {
            // The +8 shift centres the area on the corner shared by four chunks.
            int sx = x + rand.nextInt(16) + 8;
            int sz = z + rand.nextInt(16) + 8;
            // Nested rolls favour low springs, as the old decorator did.
            int sy = rand.nextInt(rand.nextInt(rand.nextInt(240) + 8) + 8);
            spring.generate(world, rand, sx, sy, sz);
        }
    }

    /** Runs a feature {@code count} times at random columns of the area, on their surface. */
    protected static void onSurface(LegacyDecorWorld world, Random rand, int x, int z, int count, LegacyFeature feature) {
        for (int i = 0; i < count; i++) {
            int fx = x + rand.nextInt(16) + 8;
            int fz = z + rand.nextInt(16) + 8;
            // Each feature starts at the column's height value.
            feature.generate(world, rand, fx, world.getHeightValue(fx, fz), fz);
        }
    }
}
