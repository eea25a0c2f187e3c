package com.ralvetix.world.gen.terrain;

import com.ralvetix.dim.legacy.LegacyWorld;
import com.ralvetix.dim.legacy.MapGenBase;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Oil in the bedrock, one chunk in {@code frequency}: a lens of radius 4 to 7 from y 1 up to 6
 * blocks at its middle, turning bedrock and the {@link #replace} block into {@link #block}. The
 * bedrock at y 0 stays.
 */
public class MapGenBedrockOil extends MapGenBase {

    public BlockState block = Blocks.BEDROCK.defaultBlockState();
    public Block replace = Blocks.STONE;
    private final int frequency;

    public MapGenBedrockOil(int frequency) {
        // Clamped because nextInt needs a positive bound; a frequency of 0 or below places a lens
        // in every chunk.
        this.frequency = Math.max(1, frequency);
        // The centre lies inside its origin chunk and the radius is at most 7, so a lens never
        // reaches further than the neighbouring chunks.
        this.range = 1;
    }

    @Override
    protected void recursiveGenerate(LegacyWorld world, int offsetX, int offsetZ, int chunkX, int chunkZ, BlockState[] blocks) {
        // Every rand draw here shapes the lens, so reordering or adding draws moves all lenses for
        // a given seed.
        if (rand.nextInt(frequency) != 0) return;
        double cx = offsetX * 16 + rand.nextInt(16) + 0.5D;
        double cz = offsetZ * 16 + rand.nextInt(16) + 0.5D;
        double radius = 4 + rand.nextInt(4);
        for (int x = 0; x < 16; x++) {
            double dx = chunkX * 16 + x + 0.5D - cx;
            for (int z = 0; z < 16; z++) {
                double dz = chunkZ * 16 + z + 0.5D - cz;
                double t = Math.sqrt(dx * dx + dz * dz) / radius;
                if (t >= 1.0D) continue;
                // Blocks are laid out column by column, (x * 16 + z) * 256 + y, with 256 heights
                // per column.
                int column = (x * 16 + z) * 256;
                // The top is 6 at the centre (t = 0), 3 at half the radius, and 1 near the rim.
                // The loop starts at y 1, so y 0 is never touched.
                int height = 1 + (int) (5.0D * (1.0D - t));
                for (int y = 1; y <= height; y++)
                    if (is(blocks[column + y], Blocks.BEDROCK) || is(blocks[column + y], replace)) blocks[column + y] = block;
            }
        }
    }
}
