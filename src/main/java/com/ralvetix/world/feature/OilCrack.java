/*
 * Cracks the ground around a centre column. generateCrack scatters count × 10 sample columns
 * around (x, z) with a Gaussian spread and keeps only those where a fixed-seed Perlin noise
 * reaches 0.9. For each kept column it scans down from the surface. Rubber plants over solid
 * blocks become dead plants, and rubber grass becomes rubber silt. On silt, vinyl sand, slaked
 * sellafield or basalt, the block beneath is cleared and, except for vinyl sand, the surface block
 * is dropped through fall. fall spawns a falling block entity when the area around the centre is
 * loaded, and otherwise places the block directly where it would land.
 */
package com.ralvetix.world.feature;

import com.hbm.blocks.ModBlocks;
import com.hbm.entity.item.EntityFallingBlockNT;
import com.hbm.lib.Library;
import com.ralvetix.blocks.FloraBlocksSpace;
import com.ralvetix.blocks.TerrainBlocksSpace;
import com.ralvetix.dim.legacy.NoiseGeneratorPerlin;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public final class OilCrack {

    /**
     * Seeded with a constant, so whether a column passes the noise test depends only on its
     * position, not on the world or on rand.
     */
    private static final NoiseGeneratorPerlin CRACKS = new NoiseGeneratorPerlin(new Random(73470),  4);

    private OilCrack() {
    }

    public static void generateCrack(ServerLevel level, RandomSource rand, int x, int z, int width, int count) {

        Block blockBasalt = BuiltInRegistries.BLOCK.getOptional(Library.id("basalt")).orElseThrow();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        BlockPos.MutableBlockPos below = new BlockPos.MutableBlockPos();

        // Attempts scale with count, for example count 5 gives 50 samples; width scales the
        // Gaussian offset, and the int cast truncates toward zero, so width 0 puts every sample at
        // (x, z).
        int attempts = count * 10;
        for(int i = 0; i < attempts; i++) {
            int rX = x + (int)(rand.nextGaussian() * width);
            int rZ = z + (int)(rand.nextGaussian() * width);

            // only positions inside the crack noise pattern are affected
            if(CRACKS.getValue(rX * 0.25D, rZ * 0.25D) < 0.9D)
                continue;

            int rY = level.getHeight(Heightmap.Types.MOTION_BLOCKING, rX, rZ);

            // At most four layers are checked, rY down to rY-3, and the scan stops at the first
            // rubber grass or crackable block.
            for(int y = rY; y > rY-4; y--) {

                BlockState stateBelow = level.getBlockState(below.set(rX, y-1, rZ));
                BlockState state = level.getBlockState(pos.set(rX, y, rZ));

                // Dead-plant replacement needs a conducting block beneath; j picks the variant,
                // for example index 1 becomes PLANT_DEAD_GRASS.
                if(stateBelow.isRedstoneConductor(level, below)) {

                    for(int j = 0; j < FloraBlocksSpace.RUBBER_PLANT.length; j++) {
                        if(state.is(FloraBlocksSpace.RUBBER_PLANT[j].get())) {
                            level.setBlock(pos, deadPlant(j).defaultBlockState(), 3);
                        }
                    }
                }

                if(state.is(FloraBlocksSpace.RUBBER_GRASS.get())) {
                    level.setBlock(pos, TerrainBlocksSpace.RUBBER_SILT.get().defaultBlockState(), 3);
                    break;
                } else if(state.is(TerrainBlocksSpace.RUBBER_SILT.get()) || state.is(TerrainBlocksSpace.VINYL_SAND.get()) || state.is(ModBlocks.SELLAFIELD_SLAKED.get()) || state.is(blockBasalt)) {

                    // A destroy speed of -1 marks an unbreakable block, so nothing is hollowed out
                    // above it.
                    if(stateBelow.getDestroySpeed(level, below) == -1F)
                        break;

                    // Clearing the block beneath first leaves an empty space for the surface block
                    // to fall into.
                    level.setBlock(below, Blocks.AIR.defaultBlockState(), 3);

                    // Vinyl sand stays in place over the new hole; immutable() copies pos because
                    // the mutable position is reused for the next column.
                    if(!state.is(TerrainBlocksSpace.VINYL_SAND.get())) {
                        fall(level, x, z, pos.immutable(), state);
                    }

                    break;
                }
            }
        }
    }

    /**
     * Index 0 and index 1 map to specific dead blocks; any other index gives PLANT_DEAD_FLOWER.
     */
    private static Block deadPlant(int meta) {
        return switch (meta) {
            case 0 -> ModBlocks.PLANT_DEAD.get();
            case 1 -> ModBlocks.PLANT_DEAD_GRASS.get();
            default -> ModBlocks.PLANT_DEAD_FLOWER.get();
        };
    }

    private static void fall(ServerLevel level, int x, int z, BlockPos pos, BlockState state) {
        // With the surrounding area loaded, spawn a falling block entity;
        // otherwise move the block straight down to where it would land.
        int radius = 64;
        // The loaded check covers a 129-block square centred on the crack centre (x, z), not on
        // pos.
        if(level.hasChunksAt(x - radius, z - radius, x + radius, z + radius)) {
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
            EntityFallingBlockNT entity = EntityFallingBlockNT.fall(level, pos, state);
            entity.dropItem = false;
        } else {
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
            int y = pos.getY();
            // The loop walks down while the block below is free. For example, a block at y 70 over
            // air at 69 and 68, with stone at 67, lands at 68.
            while(y > level.getMinBuildHeight() && FallingBlock.isFree(level.getBlockState(pos.atY(y - 1)))) {
                y--;
            }
            // If the column is free all the way down to the minimum build height, the block is not
            // placed again, so it is simply removed.
            if(y > level.getMinBuildHeight()) {
                level.setBlock(pos.atY(y), state, 3);
            }
        }
    }
}
