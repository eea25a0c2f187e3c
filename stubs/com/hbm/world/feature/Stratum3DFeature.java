// Stand-in for the base mod's com.hbm.world.feature.Stratum3DFeature: only what ralvetix calls.
package com.hbm.world.feature;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;

public final class Stratum3DFeature {
    private Stratum3DFeature() {}

    // Fills the 16x16 column around x/z: the target stone turns to ore where the layer noise passes the threshold.
    public static void place(WorldGenLevel level, RandomSource random, Stratum3DConfig config, int x, int z) {
        long seed = level.getSeed() ^ config.noiseX().hashCode() * 31L ^ config.noiseY().hashCode() * 17L ^ config.noiseZ().hashCode();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int dx = -8; dx < 8; dx++)
            for (int dz = -8; dz < 8; dz++)
                for (int y = level.getMinBuildHeight(); y < level.getMaxBuildHeight(); y++) {
                    pos.set(x + dx, y, z + dz);
                    double value = noise(seed, (x + dx) * config.scaleH(), y * config.scaleV(), (z + dz) * config.scaleH());
                    if (value * 255 > config.threshold() && config.target().test(level.getBlockState(pos), random))
                        level.setBlock(pos, config.ore(), 2);
                }
    }

    // smooth value noise in 0..1
    private static double noise(long seed, double x, double y, double z) {
        int x0 = (int) Math.floor(x), y0 = (int) Math.floor(y), z0 = (int) Math.floor(z);
        double tx = x - x0, ty = y - y0, tz = z - z0, sum = 0;
        for (int i = 0; i < 8; i++) {
            int cx = i & 1, cy = i >> 1 & 1, cz = i >> 2 & 1;
            double w = (cx == 1 ? tx : 1 - tx) * (cy == 1 ? ty : 1 - ty) * (cz == 1 ? tz : 1 - tz);
            long h = seed ^ (x0 + cx) * 341873128712L ^ (y0 + cy) * 132897987541L ^ (z0 + cz) * 42317861L;
            h ^= h >>> 33;
            h *= 0xff51afd7ed558ccdL;
            h ^= h >>> 33;
            sum += w * ((h >>> 11) / (double) (1L << 53));
        }
        return sum;
    }
}
