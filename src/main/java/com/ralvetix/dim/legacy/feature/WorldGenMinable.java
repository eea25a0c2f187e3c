/*
 * Builds one ore vein, as used by the ore scatter helper: blob centres are stepped along a short
 * sloped line segment, and each cell whose centre falls inside a blob and that currently holds the
 * target block becomes ore. A vein needs no shared state beyond the world and the random source
 * passed in.
 */
package com.ralvetix.dim.legacy.feature;

import com.ralvetix.dim.legacy.LegacyDecorWorld;
import com.ralvetix.dim.legacy.LegacyMath;

import java.util.Random;

import net.minecraft.util.Mth;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * An ore vein: a chain of about {@code size} blobs along a random line through (x + 8, y, z + 8),
 * fattest in the middle, replacing only the target block.
 */
public class WorldGenMinable implements LegacyFeature {

    private final BlockState ore;
    private final int size;
    private final Block target;

    public WorldGenMinable(BlockState ore, int size, Block target) {
        this.ore = ore;
        this.size = size;
        this.target = target;
    }

    @Override
    public boolean generate(LegacyDecorWorld world, Random rand, int x, int y, int z) {
        // The segment runs through (x + 8, z + 8) in a random horizontal direction, with
        // half-length size / 8; for size 8 its ends lie one block either side of the centre.
        float angle = rand.nextFloat() * (float) Math.PI;
        double dx = LegacyMath.sin(angle) * size / 8.0F, dz = LegacyMath.cos(angle) * size / 8.0F;
        double x0 = x + 8 + dx, x1 = x + 8 - dx, z0 = z + 8 + dz, z1 = z + 8 - dz;
        // Each end's height is drawn on its own, from y - 2 to y, so the vein can tilt slightly.
        double y0 = y + rand.nextInt(3) - 2, y1 = y + rand.nextInt(3) - 2;
        boolean placed = false;
        for (int i = 0; i <= size; i++) {
            // Steps i = 0 to size give size + 1 blob centres, spaced evenly from one end to the
            // other.
            double cx = x0 + (x1 - x0) * i / size, cy = y0 + (y1 - y0) * i / size, cz = z0 + (z1 - z0) * i / size;
            double spread = rand.nextDouble() * size / 16.0D;
            // The sine term is 0 at both ends and 1 mid-way, so the radius grows from (spread + 1)
            // / 2 to spread + 0.5; for size 8, spread is below 0.5, so blobs range from 0.5 to
            // just under 1.0 blocks.
            double r = ((LegacyMath.sin(i * (float) Math.PI / size) + 1.0F) * spread + 1.0D) / 2.0D;
            for (int bx = Mth.floor(cx - r); bx <= Mth.floor(cx + r); bx++) {
                double nx = (bx + 0.5D - cx) / r;
                for (int by = Mth.floor(cy - r); by <= Mth.floor(cy + r); by++) {
                    double ny = (by + 0.5D - cy) / r;
                    for (int bz = Mth.floor(cz - r); bz <= Mth.floor(cz + r); bz++) {
                        double nz = (bz + 0.5D - cz) / r;
                        // The + 0.5 offsets test each cell's centre against the blob's ellipsoid.
                        if (nx * nx + ny * ny + nz * nz < 1.0D && world.blockExists(bx, by, bz) && world.is(bx, by, bz, target)) {
                            world.setBlock(bx, by, bz, ore, 2);
                            placed = true;
                        }
                    }
                }
            }
        }
        // False when no cell in reach both existed and held the target block.
        return placed;
    }
}
