/*
 * Scatters coral columns on silt under water. Each of 16 random tries near the given point that
 * finds a water-like block directly above Laythe silt turns the silt into a coral block, grows a
 * drifting column upward and fringes it with coral. The sea level passed to the constructor limits
 * both where bases start and how high columns grow.
 */
package com.ralvetix.dim;

import com.hbm.blocks.ModBlocks;
import com.ralvetix.blocks.BlockCoral;
import com.ralvetix.blocks.BlockKelp;
import com.ralvetix.blocks.BlockWaterPlant;
import com.ralvetix.blocks.FloraBlocksSpace;
import com.ralvetix.blocks.TerrainBlocksSpace;
import com.ralvetix.blocks.fluid.GenericFluidBlock;
import com.ralvetix.blocks.generic.BlockTallPlantWater;
import com.ralvetix.dim.legacy.LegacyDecorWorld;
import com.ralvetix.dim.legacy.feature.LegacyFeature;

import java.util.Random;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class WorldGenWaterCoral implements LegacyFeature {
    private final int seaLevel;

    public WorldGenWaterCoral(final int seaLevel) {
        this.seaLevel = seaLevel;
    }

    @Override
    public boolean generate(final LegacyDecorWorld world, Random rand, int x, int y, int z) {
        boolean placed = false;

        for (int i=0; i < 16; i++) {
            // A difference of two draws puts x and z within ±7 of the point and y within ±3, with
            // tries clustering near the point.
            int px = x + rand.nextInt(8) - rand.nextInt(8);
            int py = y + rand.nextInt(4) - rand.nextInt(4);
            int pz = z + rand.nextInt(8) - rand.nextInt(8);

            if (!world.blockExists(px, py, pz)) continue;

            if (py < this.seaLevel - 1 && isWaterMaterial(world.getBlock(px, py, pz))
                && world.is(px, py-1, pz, TerrainBlocksSpace.LAYTHE_SILT.get())
            ) {
                // Adding 8 before the modulo still yields an index in 0..length-1, so it selects a
                // valid entry of both parallel coral arrays.
                int coralType = (rand.nextInt(FloraBlocksSpace.Coral.values().length) + 8) % FloraBlocksSpace.Coral.values().length;

                BlockState block = FloraBlocksSpace.LAYTHE_CORAL_BLOCK[coralType].get().defaultBlockState();
                BlockState coral = FloraBlocksSpace.LAYTHE_CORAL[coralType].get().defaultBlockState();

                // Replacing the silt makes the column stand on a coral block.
                world.setBlock(px, py -1, pz, block, 2);

                int height = 0;
                int driftX = 0;
                int driftZ = 0;

                // Each pass continues with probability 1/2, at most 8 times, while the block stays
                // at or below seaLevel - 3. With seaLevel 64 and py 60, heights 0 and 1 pass (60
                // and 61 ≤ 61), and height 2 stops the loop.
                while (height < 8 && py + height <= this.seaLevel - 3 && !rand.nextBoolean()) {
                    int t = 1;

                    // Half the passes shift the column one block along x or z, and the shifts add
                    // up, so the column can lean.
                    if (rand.nextBoolean()) {
                        if (rand.nextBoolean()) {
                            driftX += rand.nextBoolean() ? t : -t;
                        } else {
                            driftZ += rand.nextBoolean() ? t : -t;
                        }
                    }

                    int fx = px + driftX;
                    int fy = py + height;
                    int fz = pz + driftZ;

                    if (world.blockExists(fx, fy, fz)) {
                        world.setBlock(fx, fy, fz, block, 2);
                    }

                    // Each of the four sides independently gets a coral fringe with probability
                    // 1/2.
                    if (rand.nextBoolean() && world.blockExists(fx + 1, fy, fz)) {
                        world.setBlock(fx + 1, fy, fz, coral, 2);
                    }
                    if (rand.nextBoolean() && world.blockExists(fx - 1, fy, fz)) {
                        world.setBlock(fx - 1, fy, fz, coral, 2);
                    }
                    if (rand.nextBoolean() && world.blockExists(fx, fy, fz + 1)) {
                        world.setBlock(fx, fy, fz + 1	, coral, 2);
                    }
                    if (rand.nextBoolean() && world.blockExists(fx, fy, fz - 1)) {
                        world.setBlock(fx, fy, fz - 1, coral, 2);
                    }
                    height++;
                }

                // The cap goes one block above the last stacked block. If the loop never ran, it
                // goes on the water block at py.
                if (world.blockExists(px + driftX, py + height, pz + driftZ)) {
                    world.setBlock(px + driftX, py + height, pz + driftZ, coral, 2);
                }

                placed = true;
            }
        }

        return placed;
    }

    /**
     * Vanilla water, the water-plant and kelp block classes, any GenericFluidBlock and the two
     * listed ModBlocks fluids all count as water, so coral can also start inside submerged plants
     * or other fluids.
     */
    public static boolean isWaterMaterial(BlockState state) {
        Block block = state.getBlock();

        return state.is(Blocks.WATER) || block instanceof BlockWaterPlant || block instanceof BlockKelp
                || block instanceof BlockTallPlantWater || block instanceof GenericFluidBlock
                || block == ModBlocks.SULFURIC_ACID_BLOCK.get() || block == ModBlocks.SCHRABIDIC_BLOCK.get();
    }
}
