package com.ralvetix.dim.mapgen;

import com.ralvetix.dim.legacy.LegacyWorld;
import com.ralvetix.dim.legacy.NoiseGeneratorSimplex;

import java.util.Random;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Noise caves: winding tunnels where two 3D noises are both near zero, and rare caverns where a
 * third, broader noise runs high. Only {@link #stoneBlock} is dug, from y 6 up to six blocks under
 * the column's surface. Needs no neighbouring chunks, as every block decides for itself.
 */
public class MapGenGreg {

    public Block stoneBlock = Blocks.STONE;
    private final Noise noise;

    public MapGenGreg(Noise noise) {
        this.noise = noise;
    }

    /** The seeded noises of one world; safe to share between threads. */
    public static final class Noise {

        private final NoiseGeneratorSimplex tunnelA, tunnelB, cavern;

        public Noise(long seed) {
            // Construction order fixes which noise gets which rolls.
            Random rand = new Random(seed ^ 0x4772656743617665L);
            tunnelA = new NoiseGeneratorSimplex(rand);
            tunnelB = new NoiseGeneratorSimplex(rand);
            cavern = new NoiseGeneratorSimplex(rand);
        }

        /** Below zero is open cave. */
        double sample(double x, double y, double z) {
            // y is divided by less than x and z, so tunnels change faster vertically than across.
            double a = tunnelA.getValue(x / 48.0D, y / 32.0D, z / 48.0D);
            double b = tunnelB.getValue(x / 48.0D, y / 32.0D, z / 48.0D);
            double c = cavern.getValue(x / 110.0D, y / 60.0D, z / 110.0D);
            // Tunnels open where a^2 + b^2 < 0.015, both within about 0.12 of zero; caverns open
            // where c exceeds 0.6.
            return Math.min(a * a + b * b - 0.015D, (0.6D - c) * 0.5D);
        }
    }

    public void generate(LegacyWorld world, int chunkX, int chunkZ, BlockState[] blocks) {
        // Sampled every 4 blocks (5 x 65 x 5 points) and interpolated in between.
        double[] field = new double[5 * 5 * 65];
        for (int i = 0; i < 5; i++)
            for (int k = 0; k < 5; k++)
                for (int j = 0; j < 65; j++)
                    field[(i * 5 + k) * 65 + j] = noise.sample(chunkX * 16 + i * 4, j * 4, chunkZ * 16 + k * 4);
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                int column = (x * 16 + z) * 256;
                int top = 255;
                while (top > 0 && (blocks[column + top] == null || blocks[column + top].isAir())) top--;
                int i = x >> 2, k = z >> 2;
                double fx = (x & 3) / 4.0D, fz = (z & 3) / 4.0D;
                int c00 = (i * 5 + k) * 65, c01 = (i * 5 + k + 1) * 65, c10 = ((i + 1) * 5 + k) * 65, c11 = ((i + 1) * 5 + k + 1) * 65;
                for (int y = 6; y <= top - 6; y++) {
                    // Only stoneBlock is dug; every other block stays.
                    if (blocks[column + y] == null || blocks[column + y].getBlock() != stoneBlock) continue;
                    int j = y >> 2;
                    double fy = (y & 3) / 4.0D;
                    // Trilinear interpolation between eight samples: x 6 gives i 1 and fx 0.5.
                    double v = lerp(fx, lerp(fz, at(field, c00, j, fy), at(field, c01, j, fy)), lerp(fz, at(field, c10, j, fy), at(field, c11, j, fy)));
                    if (v < 0.0D) blocks[column + y] = null;
                }
            }
        }
    }

    private static double at(double[] field, int column, int j, double fy) {
        return lerp(fy, field[column + j], field[column + j + 1]);
    }

    private static double lerp(double t, double a, double b) {
        return a + (b - a) * t;
    }
}
