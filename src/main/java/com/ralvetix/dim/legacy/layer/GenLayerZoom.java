package com.ralvetix.dim.legacy.layer;

/** Doubles the resolution: each parent cell becomes 2x2, the new edges taking either neighbour. */
public class GenLayerZoom extends GenLayer {

    public GenLayerZoom(long seed, GenLayer parent) {
        super(seed);
        this.parent = parent;
    }

    @Override
    public int[] getInts(int x, int z, int width, int depth) {
        int px = x >> 1, pz = z >> 1;
        // Two extra cells: one for the neighbour each cell reads, one for the odd start that (x &
        // 1) skips.
        int pw = (width >> 1) + 2, pd = (depth >> 1) + 2;
        int[] in = parent.getInts(px, pz, pw, pd);
        int zw = (pw - 1) << 1, zd = (pd - 1) << 1;
        int[] zoomed = new int[zw * zd];
        for (int j = 0; j < pd - 1; j++) {
            for (int i = 0; i < pw - 1; i++) {
                // Seeded from doubled coordinates, so a cell rolls alike in any window. The draws
                // below run edge down, edge across, corner; reordering them changes every map.
                initChunkSeed((long) (i + px) << 1, (long) (j + pz) << 1);
                int a = in[i + j * pw], b = in[i + 1 + j * pw], c = in[i + (j + 1) * pw], d = in[i + 1 + (j + 1) * pw];
                int n = (j << 1) * zw + (i << 1);
                zoomed[n] = a;
                zoomed[n + zw] = nextInt(2) == 0 ? a : c;
                zoomed[n + 1] = nextInt(2) == 0 ? a : b;
                zoomed[n + zw + 1] = corner(a, b, c, d);
            }
        }
        // The zoomed grid starts on an even cell; the requested window may start one cell in.
        int[] out = IntCache.getIntCache(width * depth);
        for (int j = 0; j < depth; j++) System.arraycopy(zoomed, (j + (z & 1)) * zw + (x & 1), out, j * width, width);
        return out;
    }

    /** The diagonal cell: the value most of the four corners share, or a random one of them. */
    protected int corner(int a, int b, int c, int d) {
        // Three equal among b, c and d win even over a.
        if (b == c && c == d) return b;
        if (a == b && a == c) return a;
        if (a == b && a == d) return a;
        if (a == c && a == d) return a;
        // With two different pairs, such as a == b and c == d, every test below fails and the pick
        // is random.
        if (a == b && c != d) return a;
        if (a == c && b != d) return a;
        if (a == d && b != c) return a;
        if (b == c && a != d) return b;
        if (b == d && a != c) return b;
        if (c == d && a != b) return c;
        return random(a, b, c, d);
    }

    protected int random(int a, int b, int c, int d) {
        // Only here is a roll drawn, so a majority leaves the cell's sequence untouched.
        return switch (nextInt(4)) {
            case 0 -> a;
            case 1 -> b;
            case 2 -> c;
            default -> d;
        };
    }
}
