package com.ralvetix.dim.legacy.feature;

import com.ralvetix.dim.legacy.LegacyDecorWorld;

import java.util.Random;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** Helpers for scattering ores during decoration. */
public final class DungeonToolbox {

    private DungeonToolbox() {}

    /**
     * Places {@code amount} veins of {@code veinSize} into the target block of the chunk whose
     * corner is the block position (x, z), at heights minHeight to minHeight + variance - 1.
     */
    public static void generateOre(LegacyDecorWorld world, Random rand, int x, int z, int amount, int veinSize, int minHeight, int variance, BlockState ore, Block target) {
        // One vein object serves every placement, as it holds only the ore, the size and the
        // target.
        WorldGenMinable vein = new WorldGenMinable(ore, veinSize, target);
        for (int i = 0; i < amount; i++) {
            int vx = x + rand.nextInt(16);
            // A variance of zero or below would make nextInt throw, so such calls put every vein
            // at minHeight.
            int vy = minHeight + (variance > 0 ? rand.nextInt(variance) : 0);
            int vz = z + rand.nextInt(16);
            vein.generate(world, rand, vx, vy, vz);
        }
    }
}
