package com.ralvetix.dim.mapgen;

import com.ralvetix.dim.legacy.LegacyWorld;
import com.ralvetix.dim.legacy.MapGenBase;

import java.util.Arrays;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Impact craters, one chunk in {@code chance}: a bowl sunk into the surface, floored with
 * regolith, and a raised rim of rock around it. Each column is reshaped against its own surface, so
 * a crater comes out the same whichever chunk is built first; where craters of one generator
 * overlap, the deepest bowl and the highest rim win instead of adding up.
 */
public class MapGenCrater extends MapGenBase {

    /** Lines the crater floor. */
    public Block regolith = Blocks.GRAVEL;
    /** Builds up the rim. */
    public Block rock = Blocks.STONE;
    private final int chance;
    private int minSize = 8;
    private int maxSize = 32;
    // Per column of the chunk being built: the deepest bowl, its regolith lining, the highest rim.
    private final double[] bowl = new double[256];
    private final int[] lining = new int[256];
    private final double[] rim = new double[256];

    public MapGenCrater(int chance) {
        this.chance = chance;
        // The rim reaches size * 5 / 8 blocks from the centre: maxSize 32 gives 20 blocks, 20 / 16
        // = 1, so range 2.
        this.range = rangeFor(maxSize);
    }

    /** Diameter range in blocks, measured across the rim's crest; the rim reaches an eighth further out. */
    public void setSize(int minSize, int maxSize) {
        this.minSize = minSize;
        // A maxSize below minSize is raised to it, so the size roll always gets a bound of at
        // least 1.
        this.maxSize = Math.max(minSize, maxSize);
        this.range = rangeFor(this.maxSize);
    }

    private static int rangeFor(int size) {
        return size * 5 / 8 / 16 + 1;
    }

    @Override
    public void generate(LegacyWorld world, int chunkX, int chunkZ, BlockState[] blocks) {
        // These arrays belong to the instance, so they are cleared for each chunk, and one
        // instance builds one chunk at a time.
        Arrays.fill(bowl, 0.0D);
        Arrays.fill(lining, 0);
        Arrays.fill(rim, 0.0D);
        super.generate(world, chunkX, chunkZ, blocks);
        BlockState rockState = rock.defaultBlockState();
        BlockState regolithState = regolith.defaultBlockState();
        for (int c = 0; c < 256; c++) {
            // Near the crest bowl and rim both apply and partly cancel.
            double change = bowl[c] + rim[c];
            if (change == 0.0D) continue;
            // Columns run x-major: c is x * 16 + z, as in the primer.
            int column = c * 256;
            int top = 255;
            while (top > 0 && (blocks[column + top] == null || blocks[column + top].isAir())) top--;
            if (top <= 0) continue;
            // Kept between 1 and 254 so the loops stay inside the column: top 70 with change -9.6
            // gives newTop 60.
            int newTop = Math.max(1, Math.min(254, top + (int) Math.round(change)));
            if (newTop < top) {
                for (int y = newTop + 1; y <= top; y++) blocks[column + y] = null;
                // The lining goes lining[c] blocks down from the new top, replaces only non-empty
                // cells and never reaches y 0.
                for (int y = newTop; y > newTop - lining[c] && y > 0; y--) if (blocks[column + y] != null) blocks[column + y] = regolithState;
            } else if (newTop > top) {
                // The rim is raised in rock under the surface block it had before.
                BlockState surface = blocks[column + top];
                for (int y = top; y < newTop; y++) blocks[column + y] = rockState;
                blocks[column + newTop] = surface;
            }
        }
    }

    @Override
    protected void recursiveGenerate(LegacyWorld world, int offsetX, int offsetZ, int chunkX, int chunkZ, BlockState[] blocks) {
        // A chance below 1 makes nextInt throw.
        if (rand.nextInt(chance) != 0) return;
        double cx = offsetX * 16 + rand.nextInt(16) + 0.5D;
        double cz = offsetZ * 16 + rand.nextInt(16) + 0.5D;
        double radius = (minSize + rand.nextInt(maxSize - minSize + 1)) / 2.0D;
        // A quarter to 0.35 of the radius, at most 32: radius 16 gives 4 to 5.6 blocks.
        double depth = Math.min(32.0D, radius * (0.25D + rand.nextDouble() * 0.1D));
        // Radius 16 gives a rim 1.6 blocks high; the cap of 6 applies from radius 60.
        double height = Math.min(6.0D, radius * 0.1D);
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                double dx = chunkX * 16 + x + 0.5D - cx, dz = chunkZ * 16 + z + 0.5D - cz;
                double t = Math.sqrt(dx * dx + dz * dz) / radius;
                // Beyond 1.25 radii neither bowl nor rim applies.
                if (t >= 1.25D) continue;
                int c = x * 16 + z;
                // A parabola: full depth at the centre, zero at the crest.
                double b = t < 1.0D ? -depth * (1.0D - t * t) : 0.0D;
                // Keeping the lower value means overlapping bowls take the deepest.
                if (b < bowl[c]) {
                    bowl[c] = b;
                    // Two blocks of regolith in the middle of the floor, one towards the edge.
                    lining[c] = t < 0.5D ? 2 : 1;
                }
                double bump = (t - 1.0D) / 0.25D;
                // Full height at t = 1, falling to zero at t 0.75 and 1.25; negative values
                // further in lose to the 0 the array starts with.
                rim[c] = Math.max(rim[c], height * (1.0D - bump * bump));
            }
        }
    }
}
