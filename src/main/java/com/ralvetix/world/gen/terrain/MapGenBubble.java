/*
 * Turns spheres of one block into another inside the block arrays of chunks being generated. For
 * each source chunk visited, one chance in frequency places a centre at a random x and z inside
 * that chunk, a y from 12.5 to 51.5 and a radius drawn from minSize to maxSize. Only the columns
 * of the chunk being filled that fall inside the sphere are rewritten. range is kept at maxSize /
 * 16 + 1, which gives 2 for the default 16 and 1 for any maxSize from 8 to 15.
 */
package com.ralvetix.world.gen.terrain;

import com.ralvetix.dim.legacy.LegacyWorld;
import com.ralvetix.dim.legacy.MapGenBase;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Underground pockets of a fluid ore (oil, gas, brine), one chunk in {@code frequency}: a sphere
 * centred at y 12 to 51 that turns the {@link #replace} block into {@link #block}.
 */
public class MapGenBubble extends MapGenBase {

    public BlockState block = Blocks.STONE.defaultBlockState();
    public Block replace = Blocks.STONE;
    private final int frequency;
    private int minSize = 8;
    private int maxSize = 16;

    public MapGenBubble(int frequency) {
        this.frequency = Math.max(1, frequency);
        this.range = maxSize / 16 + 1;
    }

    /** Radius range in blocks. */
    public void setSize(int minSize, int maxSize) {
        this.minSize = minSize;
        // Raising maxSize to at least minSize keeps the bound of the nextInt call in
        // recursiveGenerate at 1 or more.
        this.maxSize = Math.max(minSize, maxSize);
        this.range = this.maxSize / 16 + 1;
    }

    @Override
    protected void recursiveGenerate(LegacyWorld world, int offsetX, int offsetZ, int chunkX, int chunkZ, BlockState[] blocks) {
        if (rand.nextInt(frequency) != 0) return;
        double cx = offsetX * 16 + rand.nextInt(16) + 0.5D;
        double cz = offsetZ * 16 + rand.nextInt(16) + 0.5D;
        double cy = 12 + rand.nextInt(40) + 0.5D;
        // Both ends are included: the defaults 8 and 16 give nextInt(9), so the radius is 8 to 16.
        double radius = minSize + rand.nextInt(maxSize - minSize + 1);
        for (int x = 0; x < 16; x++) {
            double dx = chunkX * 16 + x + 0.5D - cx;
            for (int z = 0; z < 16; z++) {
                double dz = chunkZ * 16 + z + 0.5D - cz;
                double flat = radius * radius - dx * dx - dz * dz;
                if (flat <= 0.0D) continue;
                // The sphere's half height over this column.
                double half = Math.sqrt(flat);
                int column = (x * 16 + z) * 256;
                // A block's centre y + 0.5 must lie within cy ± half. For cy 30.5 and half 3 this
                // runs y from 27 to 33. The clamp to 1 through 255 keeps y 0 and the column index
                // inside its 256 entries.
                for (int y = Math.max(1, (int) Math.ceil(cy - half - 0.5D)); y <= Math.min(255, (int) Math.floor(cy + half - 0.5D)); y++)
                    if (is(blocks[column + y], replace)) blocks[column + y] = block;
            }
        }
    }
}
