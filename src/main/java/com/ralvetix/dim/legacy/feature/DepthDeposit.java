package com.ralvetix.dim.legacy.feature;

import com.ralvetix.dim.legacy.LegacyDecorWorld;

import java.util.Random;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** Deep ore balls: ore in the core, the filler (depth rock) around it, near the bottom of the world. */
public final class DepthDeposit {

    private DepthDeposit() {}

    /**
     * One time in {@code chance}, a deposit of radius {@code size} somewhere in the chunk whose
     * corner is (x, z), centred at yMin to yMin + yDev - 1. The inner {@code fill} share of the
     * radius is ore; the rest is filler.
     */
    public static void generateCondition(LegacyDecorWorld world, int x, int yMin, int yDev, int z, int size, double fill, BlockState ore, Random rand, int chance, Block target, BlockState filler) {
        // chance and yDev must be at least 1, as Random.nextInt rejects 0. The position is rolled
        // only when a deposit spawns.
        if (rand.nextInt(chance) == 0)
            generate(world, x + rand.nextInt(16), yMin + rand.nextInt(yDev), z + rand.nextInt(16), size, fill, ore, rand, target, filler);
    }

    private static void generate(LegacyDecorWorld world, int x, int y, int z, int size, double fill, BlockState ore, Random rand, Block target, BlockState filler) {
        for (int i = x - size; i <= x + size; i++) {
            // Layer 0 is never touched.
            for (int j = Math.max(1, y - size); j <= y + size; j++) {
                for (int k = z - size; k <= z + size; k++) {
                    if (!world.blockExists(i, j, k)) continue;
                    // Only the target block is replaced; any other block keeps its place inside
                    // the ball.
                    if (!world.is(i, j, k, target)) continue;
                    double len = Math.sqrt((double) (x - i) * (x - i) + (double) (y - j) * (y - j) + (double) (z - k) * (z - k));
                    // The random extra block keeps the shells rough.
                    if (len + rand.nextInt(2) < size * fill) world.setBlock(i, j, k, ore, 2);
                    else if (len + rand.nextInt(2) <= size) world.setBlock(i, j, k, filler, 2);
                }
            }
        }
    }
}
