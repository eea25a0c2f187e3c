package com.ralvetix.dim;

import com.ralvetix.dim.legacy.layer.GenLayer;
import com.ralvetix.dim.legacy.layer.IntCache;

/** The root of a body's biome pipeline: every cell is one of the given biomes, picked evenly. */
public class GenLayerCelestialBiomes extends GenLayer {

    private final int[] ids;

    public GenLayerCelestialBiomes(long seed, BiomeGenBaseCelestial... biomes) {
        super(seed);
        ids = new int[biomes.length];
        for (int i = 0; i < biomes.length; i++) ids[i] = biomes[i].biomeID;
    }

    @Override
    public int[] getInts(int x, int z, int width, int depth) {
        int[] out = IntCache.getIntCache(width * depth);
        for (int j = 0; j < depth; j++) {
            for (int i = 0; i < width; i++) {
                // Seeded from the world cell, so a cell gets the same biome whatever window it is
                // asked through.
                initChunkSeed(x + i, z + j);
                // Needs at least one biome. A biome listed twice gets twice the share.
                out[i + j * width] = ids[nextInt(ids.length)];
            }
        }
        return out;
    }
}
