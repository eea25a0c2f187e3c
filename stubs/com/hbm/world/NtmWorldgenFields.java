// Stand-in for the base mod's com.hbm.world.NtmWorldgenFields: only what ralvetix calls.
package com.hbm.world;

import com.hbm.items.special.BedrockOreSet;

import net.minecraft.world.level.WorldGenLevel;

// Seeded value fields used by world generation.
public record NtmWorldgenFields(long seed) {
    public static NtmWorldgenFields get(WorldGenLevel level) {
        return new NtmWorldgenFields(level.getSeed());
    }

    public Bedrock bedrock() {
        return new Bedrock(seed);
    }

    // The richness of bedrock ore, 0 to 1, smooth over 64-block cells.
    public record Bedrock(long seed) {
        public double averageOreLevel(BedrockOreSet set, int x, int z) {
            double fx = x / 64.0, fz = z / 64.0;
            int x0 = (int) Math.floor(fx), z0 = (int) Math.floor(fz);
            double tx = fx - x0, tz = fz - z0;
            double a = cell(set, x0, z0), b = cell(set, x0 + 1, z0), c = cell(set, x0, z0 + 1), d = cell(set, x0 + 1, z0 + 1);
            return (a * (1 - tx) + b * tx) * (1 - tz) + (c * (1 - tx) + d * tx) * tz;
        }

        private double cell(BedrockOreSet set, int x, int z) {
            long h = seed ^ (x * 341873128712L + z * 132897987541L);
            h ^= h >>> 33;
            h *= 0xff51afd7ed558ccdL;
            h ^= h >>> 33;
            return (h >>> 11) / (double) (1L << 53);
        }
    }
}
