package com.ralvetix.dim;

import com.ralvetix.dim.legacy.layer.GenLayer;
import com.ralvetix.dim.legacy.layer.IntCache;

/**
 * Breaks up uniform areas: a cell whose four neighbours share its biome is rerolled, one time in
 * {@code chance}, to any of the given biomes (its own included).
 */
public class GenLayerDiversify extends GenLayer {

    private final int chance;
    private final int[] ids;

    public GenLayerDiversify(long seed, GenLayer parent, int chance, BiomeGenBaseCelestial... biomes) {
        super(seed);
        this.parent = parent;
        this.chance = chance;
        ids = new int[biomes.length];
        for (int i = 0; i < biomes.length; i++) ids[i] = biomes[i].biomeID;
    }

    @Override
    public int[] getInts(int x, int z, int width, int depth) {
        int pw = width + 2;
        // Same one-cell margin as the border layer: input rows are width + 2 long and centred at
        // (i + 1, j + 1).
        int[] in = parent.getInts(x - 1, z - 1, pw, depth + 2);
        int[] out = IntCache.getIntCache(width * depth);
        for (int j = 0; j < depth; j++) {
            for (int i = 0; i < width; i++) {
                // Seeded before any draw, so the outcome depends only on the world cell.
                initChunkSeed(x + i, z + j);
                int v = in[i + 1 + (j + 1) * pw];
                // All four edge neighbours must match. Cells on the edge of a patch are never
                // rerolled.
                boolean interior = in[i + (j + 1) * pw] == v && in[i + 2 + (j + 1) * pw] == v
                    && in[i + 1 + j * pw] == v && in[i + 1 + (j + 2) * pw] == v;
                // The chance draw comes first and the biome draw only on success. Swapping them
                // changes every later result. With chance 1, every interior cell is rerolled.
                if (interior && nextInt(chance) == 0) v = ids[nextInt(ids.length)];
                out[i + j * width] = v;
            }
        }
        return out;
    }
}
