/*
 * Smooths a biome grid by comparing each cell with its four side neighbours in the parent's
 * output, so one-cell jags take their neighbours' biome.
 */
package com.ralvetix.dim.legacy.layer;

/** Removes one-cell jags: a cell whose opposite neighbours agree takes their biome. */
public class GenLayerSmooth extends GenLayer {

    public GenLayerSmooth(long seed, GenLayer parent) {
        super(seed);
        this.parent = parent;
    }

    @Override
    public int[] getInts(int x, int z, int width, int depth) {
        int pw = width + 2;
        // The window is one cell wider on every side, so each output cell (i, j) sits at (i + 1, j
        // + 1) here with all four neighbours present.
        int[] in = parent.getInts(x - 1, z - 1, pw, depth + 2);
        int[] out = IntCache.getIntCache(width * depth);
        for (int j = 0; j < depth; j++) {
            for (int i = 0; i < width; i++) {
                int west = in[i + (j + 1) * pw], east = in[i + 2 + (j + 1) * pw];
                int north = in[i + 1 + j * pw], south = in[i + 1 + (j + 2) * pw];
                int v = in[i + 1 + (j + 1) * pw];
                if (west == east && north == south) {
                    // When both pairs agree, the cell's own seed decides between them, so a given
                    // position always resolves the same way.
                    initChunkSeed(i + x, j + z);
                    v = nextInt(2) == 0 ? west : north;
                } else if (west == east) {
                    v = west;
                } else if (north == south) {
                    v = north;
                }
                out[i + j * width] = v;
            }
        }
        return out;
    }
}
