/*
 * Carves ravines into the block buffer of the chunk being built. recursiveGenerate decides, for
 * each nearby origin chunk, whether a ravine starts there, and rolls its start point, heading and
 * width. addRavine then walks the ravine step by step with its own Random and clears the blocks of
 * this chunk that fall inside each step's ellipsoid. The ledges table is rebuilt on every
 * addRavine call and read while carving, so it is shared state for the ravine in progress.
 */
package com.ralvetix.dim.mapgen;

import com.ralvetix.dim.BiomeGenBaseCelestial;
import com.ralvetix.dim.legacy.LegacyMath;
import com.ralvetix.dim.legacy.LegacyWorld;
import com.ralvetix.dim.legacy.MapGenBase;

import java.util.Random;

import net.minecraft.util.Mth;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Classic ravines, one chunk in fifty, for airless bodies: they dig the body's rock and the biome's
 * top and filler, never stop at water, and leave no lava at the bottom.
 */
public class MapgenRavineButBased extends MapGenBase {

    /**
     * Counted as carvable rock along with the biome's top and filler. It defaults to vanilla
     * stone, so a body with its own rock has to set it.
     */
    public Block stoneBlock = Blocks.STONE;
    /** Per-height widening of the walls, so the sides come out ledged. */
    private final float[] ledges = new float[256];

    @Override
    protected void recursiveGenerate(LegacyWorld world, int offsetX, int offsetZ, int chunkX, int chunkZ, BlockState[] blocks) {
        // Only one origin chunk in fifty starts a ravine.
        if (rand.nextInt(50) != 0) return;
        double x = offsetX * 16 + rand.nextInt(16);
        // The inner roll of 8 to 47 caps the outer roll, so ravines start at y 20 to 66, more
        // often near the low end.
        double y = rand.nextInt(rand.nextInt(40) + 8) + 20;
        double z = offsetZ * 16 + rand.nextInt(16);
        float yaw = rand.nextFloat() * (float) Math.PI * 2.0F;
        // Pitch stays within plus or minus 0.125, and width runs from 0 to 6.
        float pitch = (rand.nextFloat() - 0.5F) * 2.0F / 8.0F;
        float width = (rand.nextFloat() * 2.0F + rand.nextFloat()) * 2.0F;
        addRavine(rand.nextLong(), chunkX, chunkZ, blocks, x, y, z, width, yaw, pitch);
    }

    private void addRavine(long seed, int chunkX, int chunkZ, BlockState[] blocks, double x, double y, double z, float width, float yaw, float pitch) {
        // The ravine uses its own Random built from the seed, so each chunk the ravine crosses
        // replays the same path.
        Random random = new Random(seed);
        double centerX = chunkX * 16 + 8, centerZ = chunkZ * 16 + 8;
        float yawChange = 0.0F, pitchChange = 0.0F;
        // For example, a range of 8 gives 112 steps, and the line below cuts up to 27 of them,
        // leaving 85 to 112.
        int length = range * 16 - 16;
        length -= random.nextInt(length / 4);
        float ledge = 1.0F;
        for (int i = 0; i < 256; i++) {
            // A new factor is rolled on the first height and on about one height in three after
            // it. Squared, it lies between 1 and 4, and a larger value narrows the cut at that
            // height.
            if (i == 0 || random.nextInt(3) == 0) ledge = 1.0F + random.nextFloat() * random.nextFloat();
            ledges[i] = ledge * ledge;
        }
        for (int step = 0; step < length; step++) {
            // The ravine is widest halfway along: with width 4 at the middle step, the radius is
            // 5.5 and the height 16.5, before the 0.75 to 1.0 jitter.
            double radius = 1.5D + LegacyMath.sin(step * (float) Math.PI / length) * width;
            double height = radius * 3.0D;
            radius *= random.nextFloat() * 0.25D + 0.75D;
            height *= random.nextFloat() * 0.25D + 0.75D;
            float cosPitch = LegacyMath.cos(pitch);
            x += LegacyMath.cos(yaw) * cosPitch;
            y += LegacyMath.sin(pitch);
            z += LegacyMath.sin(yaw) * cosPitch;
            pitch = pitch * 0.7F + pitchChange * 0.05F;
            yaw += yawChange * 0.05F;
            pitchChange = pitchChange * 0.8F + (random.nextFloat() - random.nextFloat()) * random.nextFloat() * 2.0F;
            yawChange = yawChange * 0.5F + (random.nextFloat() - random.nextFloat()) * random.nextFloat() * 4.0F;
            // About one step in four carves nothing. The skip comes after all the random draws, so
            // the path stays the same either way.
            if (random.nextInt(4) == 0) continue;
            double dx = x - centerX, dz = z - centerZ, remaining = length - step, reach = width + 18.0F;
            // Too far to come back within the steps left: the ravine never reaches this chunk.
            if (dx * dx + dz * dz - remaining * remaining > reach * reach) return;
            // Steps whose box cannot touch this chunk are skipped.
            if (Math.abs(dx) > 16.0D + radius * 2.0D || Math.abs(dz) > 16.0D + radius * 2.0D) continue;
            int minX = Math.max(0, Mth.floor(x - radius) - chunkX * 16 - 1), maxX = Math.min(16, Mth.floor(x + radius) - chunkX * 16 + 1);
            int minZ = Math.max(0, Mth.floor(z - radius) - chunkZ * 16 - 1), maxZ = Math.min(16, Mth.floor(z + radius) - chunkZ * 16 + 1);
            // The floor of 1 keeps the bottom layer and keeps the by - 1 read below inside the
            // buffer.
            int minY = Math.max(1, Mth.floor(y - height) - 1), maxY = Math.min(248, Mth.floor(y + height) + 1);
            for (int bx = minX; bx < maxX; bx++) {
                double nx = (bx + chunkX * 16 + 0.5D - x) / radius;
                for (int bz = minZ; bz < maxZ; bz++) {
                    double nz = (bz + chunkZ * 16 + 0.5D - z) / radius;
                    if (nx * nx + nz * nz >= 1.0D) continue;
                    BiomeGenBaseCelestial biome = worldObj.getBiomeGenForCoords(bx + chunkX * 16, bz + chunkZ * 16);
                    // The buffer runs by x, then z, then 256 heights per column.
                    int column = (bx * 16 + bz) * 256;
                    boolean foundTop = false;
                    // The walk goes downward, so foundTop is already set when the floor under a
                    // cut surface is reached.
                    for (int by = maxY - 1; by >= minY; by--) {
                        double ny = (by + 0.5D - y) / height;
                        // Dividing ny squared by 6 stretches the cut vertically, while the ledges
                        // scale only the horizontal term.
                        if ((nx * nx + nz * nz) * ledges[by] + ny * ny / 6.0D >= 1.0D) continue;
                        BlockState block = blocks[column + by];
                        if (is(block, biome.topBlock)) foundTop = true;
                        // Any other block, such as a sea block, is left standing.
                        if (!is(block, stoneBlock) && !is(block, biome.fillerBlock) && !is(block, biome.topBlock)) continue;
                        blocks[column + by] = null;
                        // Once the surface has been cut, the filler under a cleared block becomes
                        // the top block, so the ravine floor gets the biome's surface.
                        if (foundTop && is(blocks[column + by - 1], biome.fillerBlock)) blocks[column + by - 1] = biome.topBlock.defaultBlockState();
                    }
                }
            }
        }
    }
}
