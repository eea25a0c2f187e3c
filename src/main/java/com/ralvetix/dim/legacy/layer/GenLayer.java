package com.ralvetix.dim.legacy.layer;

/**
 * One stage of the layered biome pipeline: it reads its parent's grid of biome ids and returns its
 * own. The seeds follow a linear congruential mix, so a cell's rolls depend only on the world seed,
 * the layer's seed and the cell's position. A layer keeps per-call state: one thread per instance.
 */
public abstract class GenLayer {

    private static final long MUL = 6364136223846793005L;
    private static final long ADD = 1442695040888963407L;

    protected GenLayer parent;
    private final long baseSeed;
    private long worldGenSeed;
    private long chunkSeed;

    public GenLayer(long seed) {
        long s = seed;
        // Three rounds of the mix spread the layer seed, so layers with nearby seeds still
        // diverge.
        for (int i = 0; i < 3; i++) s = s * (s * MUL + ADD) + seed;
        baseSeed = s;
    }

    /** Seeds this layer and its parents from the world seed; calling it again with one seed changes nothing. */
    public void initWorldGenSeed(long seed) {
        // Parents are seeded first, so the whole chain follows one world seed.
        if (parent != null) parent.initWorldGenSeed(seed);
        long s = seed;
        for (int i = 0; i < 3; i++) s = s * (s * MUL + ADD) + baseSeed;
        worldGenSeed = s;
    }

    /**
     * Must run before nextInt for each cell; x and z are each folded in twice.
     */
    public void initChunkSeed(long x, long z) {
        long s = worldGenSeed;
        s = s * (s * MUL + ADD) + x;
        s = s * (s * MUL + ADD) + z;
        s = s * (s * MUL + ADD) + x;
        s = s * (s * MUL + ADD) + z;
        chunkSeed = s;
    }

    /** 0 to bound - 1 from the current cell's sequence. */
    protected int nextInt(int bound) {
        // The high bits are used, as the low bits of this power-of-two LCG repeat with short
        // periods.
        int i = (int) ((chunkSeed >> 24) % bound);
        // Java's % keeps the dividend's sign, so a negative remainder is moved into 0 to bound -
        // 1.
        if (i < 0) i += bound;
        chunkSeed = chunkSeed * (chunkSeed * MUL + ADD) + worldGenSeed;
        return i;
    }

    public GenLayer parent() {
        return parent;
    }

    /** Biome ids of the width x depth cells from (x, z), x fastest. */
    public abstract int[] getInts(int x, int z, int width, int depth);
}
