// Stand-in for the game's net.minecraft.world.level.levelgen.RandomState: only what ralvetix calls.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.biome.Climate;

public final class RandomState {
    private final long seed;

    private RandomState(long seed) {
        this.seed = seed;
    }

    // The game builds this from the noise settings and the seed; no noise router is used here.
    public static RandomState create(long seed) {
        return new RandomState(seed);
    }

    public Climate.Sampler sampler() {
        // Empty, unlike the game's noise sampler.
        return Climate.empty();
    }
}
