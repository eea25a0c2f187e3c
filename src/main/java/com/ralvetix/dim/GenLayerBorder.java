/*
 * Builds one biome layer by reading the parent's grid one cell wider on every side, so each output
 * cell can see all four of its neighbours.
 */
package com.ralvetix.dim;

import com.ralvetix.dim.legacy.layer.GenLayer;
import com.ralvetix.dim.legacy.layer.IntCache;

/**
 * Draws a border: a cell of {@code target} touching {@code neighbour} on any of its four sides
 * becomes {@code border}. Other cells pass through.
 */
public class GenLayerBorder extends GenLayer {

    private final int border, target, neighbour;

    public GenLayerBorder(long seed, GenLayer parent, BiomeGenBaseCelestial border, BiomeGenBaseCelestial target, BiomeGenBaseCelestial neighbour) {
        super(seed);
        this.parent = parent;
        this.border = border.biomeID;
        this.target = target.biomeID;
        this.neighbour = neighbour.biomeID;
    }

    @Override
    public int[] getInts(int x, int z, int width, int depth) {
        int pw = width + 2;
        // The row stride is pw, so a 4 by 4 request reads a 6 by 6 grid of 36 parent values.
        int[] in = parent.getInts(x - 1, z - 1, pw, depth + 2);
        int[] out = IntCache.getIntCache(width * depth);
        for (int j = 0; j < depth; j++) {
            for (int i = 0; i < width; i++) {
                // The centre cell is shifted one row and one column into the padding, so output
                // cell (0,0) reads in[7] when pw is 6.
                int v = in[i + 1 + (j + 1) * pw];
                if (v == target && (in[i + (j + 1) * pw] == neighbour || in[i + 2 + (j + 1) * pw] == neighbour
                        || in[i + 1 + j * pw] == neighbour || in[i + 1 + (j + 2) * pw] == neighbour)) v = border;
                out[i + j * width] = v;
            }
        }
        return out;
    }
}
