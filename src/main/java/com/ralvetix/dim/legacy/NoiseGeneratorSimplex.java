package com.ralvetix.dim.legacy;

import java.util.Random;

/**
 * Simplex noise over a permutation shuffled from the given random. The 2D value is about -1 to 1;
 * the 3D one, used by the terrain and noise caves, too.
 */
public final class NoiseGeneratorSimplex {

    /**
     * Twelve gradients, the edge midpoints of a cube. Each corner picks one by hash mod 12.
     */
    private static final int[][] GRAD = {
        {1, 1, 0}, {-1, 1, 0}, {1, -1, 0}, {-1, -1, 0}, {1, 0, 1}, {-1, 0, 1},
        {1, 0, -1}, {-1, 0, -1}, {0, 1, 1}, {0, -1, 1}, {0, 1, -1}, {0, -1, -1}};
    /**
     * Skew and unskew factors for 2D, about 0.366 and 0.211. F3 and G3 are the 3D ones.
     */
    private static final double F2 = 0.5D * (Math.sqrt(3.0D) - 1.0D);
    private static final double G2 = (3.0D - Math.sqrt(3.0D)) / 6.0D;
    private static final double F3 = 1.0D / 3.0D;
    private static final double G3 = 1.0D / 6.0D;

    /**
     * Twice 256 long, with the upper half a copy, so sums such as ii + 1 + perm[...] reach at most
     * 511 and need no wrap.
     */
    private final int[] perm = new int[512];
    private final double xo, yo, zo;

    public NoiseGeneratorSimplex(Random rand) {
        // The origin is drawn before the shuffle; changing that order changes every noise of a
        // seed.
        xo = rand.nextDouble() * 256.0D;
        yo = rand.nextDouble() * 256.0D;
        zo = rand.nextDouble() * 256.0D;
        for (int i = 0; i < 256; i++) perm[i] = i;
        for (int i = 0; i < 256; i++) {
            // Fisher-Yates shuffle. Slot i is final once swapped, so it is mirrored into the upper
            // half at once.
            int j = rand.nextInt(256 - i) + i;
            int k = perm[i];
            perm[i] = perm[j];
            perm[j] = k;
            perm[i + 256] = perm[i];
        }
    }

    /**
     * The cast truncates toward zero, so negatives step down one: -0.5 casts to 0 and is corrected
     * to -1, while -1.0 stays -1.
     */
    private static long floor(double v) {
        long i = (long) v;
        return v < i ? i - 1 : i;
    }

    /**
     * Zero beyond radius r, otherwise (r - d²)^4 times the gradient's dot product, so each corner
     * fades out smoothly.
     */
    private static double corner(int g, double x, double y, double z, double r) {
        double t = r - x * x - y * y - z * z;
        if (t < 0.0D) return 0.0D;
        t *= t;
        int[] d = GRAD[g];
        return t * t * (d[0] * x + d[1] * y + d[2] * z);
    }

    /** 2D noise at the raw coordinates, without the random origin. */
    public double getValue(double x, double z) {
        double s = (x + z) * F2;
        long i = floor(x + s), j = floor(z + s);
        double t = (i + j) * G2;
        double x0 = x - (i - t), z0 = z - (j - t);
        // Picks the lower or upper triangle of the skewed cell.
        int i1 = x0 > z0 ? 1 : 0, j1 = 1 - i1;
        // Masks to 0..255 even for negative cells: cell -1 hashes as 255.
        int ii = (int) (i & 255), jj = (int) (j & 255);
        // 70 scales the sum to about -1..1. The 2D corners pass z = 0, so only the first two
        // gradient components count.
        return 70.0D * (corner(perm[ii + perm[jj]] % 12, x0, z0, 0, 0.5D)
            + corner(perm[ii + i1 + perm[jj + j1]] % 12, x0 - i1 + G2, z0 - j1 + G2, 0, 0.5D)
            + corner(perm[ii + 1 + perm[jj + 1]] % 12, x0 - 1.0D + 2.0D * G2, z0 - 1.0D + 2.0D * G2, 0, 0.5D));
    }

    /** Adds a grid of 2D noise, x fastest, each cell at (offset + index) * scale from the random origin. */
    public void add(double[] out, double xOffset, double zOffset, int xSize, int zSize, double xScale, double zScale, double amplitude) {
        int n = 0;
        for (int k = 0; k < zSize; k++) {
            // The grid's second axis takes the origin yo; zo is used only by the 3D noise.
            double z = (zOffset + k) * zScale + yo;
            // Adds to out rather than storing, so out needs xSize * zSize entries, cleared or
            // summed by the caller.
            for (int i = 0; i < xSize; i++) out[n++] += getValue((xOffset + i) * xScale + xo, z) * amplitude;
        }
    }

    /** 3D noise, measured from the generator's random origin. */
    public double getValue(double x, double y, double z) {
        x += xo;
        y += yo;
        z += zo;
        double s = (x + y + z) * F3;
        long i = floor(x + s), j = floor(y + s), k = floor(z + s);
        double t = (i + j + k) * G3;
        double x0 = x - (i - t), y0 = y - (j - t), z0 = z - (k - t);
        // The two middle corners of the simplex the point lies in, by the order of its offsets.
        int i1, j1, k1, i2, j2, k2;
        if (x0 >= y0) {
            if (y0 >= z0) { i1 = 1; j1 = 0; k1 = 0; i2 = 1; j2 = 1; k2 = 0; }
            else if (x0 >= z0) { i1 = 1; j1 = 0; k1 = 0; i2 = 1; j2 = 0; k2 = 1; }
            else { i1 = 0; j1 = 0; k1 = 1; i2 = 1; j2 = 0; k2 = 1; }
        } else {
            if (y0 < z0) { i1 = 0; j1 = 0; k1 = 1; i2 = 0; j2 = 1; k2 = 1; }
            else if (x0 < z0) { i1 = 0; j1 = 1; k1 = 0; i2 = 0; j2 = 1; k2 = 1; }
            else { i1 = 0; j1 = 1; k1 = 0; i2 = 1; j2 = 1; k2 = 0; }
        }
        int ii = (int) (i & 255), jj = (int) (j & 255), kk = (int) (k & 255);
        // 32 scales the 3D sum to about -1..1.
        return 32.0D * (corner(perm[ii + perm[jj + perm[kk]]] % 12, x0, y0, z0, 0.6D)
            + corner(perm[ii + i1 + perm[jj + j1 + perm[kk + k1]]] % 12, x0 - i1 + G3, y0 - j1 + G3, z0 - k1 + G3, 0.6D)
            + corner(perm[ii + i2 + perm[jj + j2 + perm[kk + k2]]] % 12, x0 - i2 + 2 * G3, y0 - j2 + 2 * G3, z0 - k2 + 2 * G3, 0.6D)
            + corner(perm[ii + 1 + perm[jj + 1 + perm[kk + 1]]] % 12, x0 - 1 + 3 * G3, y0 - 1 + 3 * G3, z0 - 1 + 3 * G3, 0.6D));
    }
}
