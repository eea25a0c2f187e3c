/*
 * Decides whether a spot is a liquid source site and places the liquid there. generate needs the
 * target block directly above and below, and the spot itself must be air or target. It then counts
 * target and air blocks among the four horizontal neighbours.
 */
package com.ralvetix.dim;

import com.ralvetix.dim.legacy.LegacyDecorWorld;

import java.util.Random;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** Places {@link #liquidBlock} in a spot enclosed by {@link #targetBlock} with exactly one open side. */
public class WorldGenLiquidsCelestial {

    private final BlockState liquidBlock;
    private final Block targetBlock;

    public WorldGenLiquidsCelestial(BlockState liquidBlock, Block targetBlock) {
        this.liquidBlock = liquidBlock;
        this.targetBlock = targetBlock;
    }

    public boolean generate(LegacyDecorWorld world, Random rand, int x, int y, int z) {
        if (!world.is(x, y + 1, z, targetBlock)) {
            return false;
        }

        if (!world.is(x, y - 1, z, targetBlock)) {
            return false;
        }

        if (!world.isAirBlock(x, y, z) && !world.is(x, y, z, targetBlock)) {
            return false;
        }

        int targetNeighbors = 0;

        if (world.is(x - 1, y, z, targetBlock)) {
            targetNeighbors++;
        }

        if (world.is(x + 1, y, z, targetBlock)) {
            targetNeighbors++;
        }

        if (world.is(x, y, z - 1, targetBlock)) {
            targetNeighbors++;
        }

        if (world.is(x, y, z + 1, targetBlock)) {
            targetNeighbors++;
        }

        int airNeighbors = 0;

        if (world.isAirBlock(x - 1, y, z)) {
            airNeighbors++;
        }

        if (world.isAirBlock(x + 1, y, z)) {
            airNeighbors++;
        }

        if (world.isAirBlock(x, y, z - 1)) {
            airNeighbors++;
        }

        if (world.isAirBlock(x, y, z + 1)) {
            airNeighbors++;
        }

        // Walls to the west, east and north with air to the south give 3 and 1, so liquid is
        // placed; a neighbour of any other kind counts toward neither total.
        if (targetNeighbors == 3 && airNeighbors == 1) {
            world.flowLiquid(x, y, z, liquidBlock);
        }

        // Returns true whenever the vertical checks pass, even if no liquid was placed.
        return true;
    }
}
