package com.ralvetix.dim.legacy.feature;

import com.ralvetix.dim.legacy.LegacyDecorWorld;

import java.util.Random;

/** A decoration placed around one block position; true when it placed anything. */
@FunctionalInterface
public interface LegacyFeature {

    /**
     * x, y and z are block coordinates; every roll comes from the caller's random, so call order
     * shapes later rolls.
     */
    boolean generate(LegacyDecorWorld world, Random rand, int x, int y, int z);
}
