package com.ralvetix.dim.legacy.layer;

/**
 * Zooms by four onto single blocks: every parent cell gets a jittered centre, and each block takes
 * the biome of the nearest centre, so borders come out as irregular polygons.
 */
public class GenLayerVoronoiZoom extends GenLayer {

    public GenLayerVoronoiZoom(long seed, GenLayer parent) {
        super(seed);
        this.parent = parent;
    }

    private double jitter() {
        // From -1.8 (roll 0) up to about 1.796 (roll 1023) blocks.
        return (nextInt(1024) / 1024.0D - 0.5D) * 3.6D;
    }

    @Override
    public int[] getInts(int x, int z, int width, int depth) {
        // The shift of two blocks makes each 4x4 square run between the centres of four parent
        // cells rather than along their edges.
        x -= 2;
        z -= 2;
        int px = x >> 2, pz = z >> 2;
        // One cell more than the blocks span, as each cell reads its neighbour too.
        int pw = ((x + width - 1) >> 2) - px + 2, pd = ((z + depth - 1) >> 2) - pz + 2;
        int[] in = parent.getInts(px, pz, pw, pd);
        // The last parent row and column only supply neighbour centres, so they get no square of
        // their own.
        int zw = (pw - 1) << 2, zd = (pd - 1) << 2;
        int[] zoomed = new int[zw * zd];
        // Centre offsets along the row (b, x) and down the rows (a, z).
        double[] cb = new double[4], ca = new double[4];
        int[] ids = new int[4];
        for (int j = 0; j < pd - 1; j++) {
            for (int i = 0; i < pw - 1; i++) {
                // Centres of the four surrounding cells, each drawn from its own cell seed.
                for (int c = 0; c < 4; c++) {
                    int dx = c & 1, dz = c >> 1;
                    // Seeded from the cell's block coordinates, so a centre lands in the same spot
                    // whichever window asks for it.
                    initChunkSeed((long) (i + px + dx) << 2, (long) (j + pz + dz) << 2);
                    cb[c] = jitter() + dx * 4.0D;
                    ca[c] = jitter() + dz * 4.0D;
                    ids[c] = in[i + dx + (j + dz) * pw];
                }
                for (int a = 0; a < 4; a++) {
                    int n = ((j << 2) + a) * zw + (i << 2);
                    for (int b = 0; b < 4; b++) {
                        int best = 0;
                        double bestDist = Double.MAX_VALUE;
                        for (int c = 0; c < 4; c++) {
                            // Squared distance is enough to compare; on a tie the lower c wins.
                            double d = (a - ca[c]) * (a - ca[c]) + (b - cb[c]) * (b - cb[c]);
                            if (d < bestDist) {
                                bestDist = d;
                                best = c;
                            }
                        }
                        zoomed[n + b] = ids[best];
                    }
                }
            }
        }
        int[] out = IntCache.getIntCache(width * depth);
        // (x & 3) and (z & 3) skip the blocks by which the window starts inside its first cell; &
        // also holds for negative x, where % would not.
        for (int j = 0; j < depth; j++) System.arraycopy(zoomed, (j + (z & 3)) * zw + (x & 3), out, j * width, width);
        return out;
    }
}
