package com.ralvetix.dim.mapgen;

import com.ralvetix.data.SpaceData;
import com.ralvetix.dim.legacy.LegacyWorld;
import com.ralvetix.dim.legacy.MapGenBase;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Small volcanic cones, one chunk in {@code chance}: a cone of the surface material raised on the
 * ground, with a crater whose floor holds the vent block at the centre.
 */
public class MapGenVolcano extends MapGenBase {

    private final int chance;
    private int minSize = 8;
    private int maxSize = 16;
    private Block vent = Blocks.LAVA;
    private Block surface = Blocks.STONE;

    public MapGenVolcano(int chance) {
        this.chance = chance;
        // Range in chunks from the largest base radius: maxSize 16 gives 2.
        this.range = maxSize / 16 + 1;
    }

    /** Radius range of the cone's base in blocks. */
    public void setSize(int minSize, int maxSize) {
        this.minSize = minSize;
        this.maxSize = Math.max(minSize, maxSize);
        this.range = this.maxSize / 16 + 1;
    }

    public void setMaterial(Block vent, Block surface) {
        this.vent = vent;
        this.surface = surface;
    }

    @Override
    protected void recursiveGenerate(LegacyWorld world, int offsetX, int offsetZ, int chunkX, int chunkZ, BlockState[] blocks) {
        // When disabled, this returns before any roll is drawn.
        if (!SpaceData.ENABLE_VOLCANO_GEN.get() || rand.nextInt(chance) != 0) return;
        int cx = offsetX * 16 + rand.nextInt(16);
        int cz = offsetZ * 16 + rand.nextInt(16);
        double radius = minSize + rand.nextInt(maxSize - minSize + 1);
        // 0.6 to 0.9 of the radius: radius 10 gives a height of 6 to 9.
        double height = radius * (0.6D + rand.nextDouble() * 0.3D);
        BlockState body = surface.defaultBlockState();
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                int wx = chunkX * 16 + x, wz = chunkZ * 16 + z;
                double t = Math.sqrt((double) (wx - cx) * (wx - cx) + (double) (wz - cz) * (wz - cz)) / radius;
                // Only columns inside the base are touched.
                if (t >= 1.0D) continue;
                int column = (x * 16 + z) * 256;
                int top = 255;
                while (top > 0 && (blocks[column + top] == null || blocks[column + top].isAir())) top--;
                if (top <= 0) continue;
                // The flank rises linearly to the rim at a fifth of the radius; inside, the crater
                // falls back to 40% of the height at the centre.
                double rise = t < 0.2D ? height * (0.4D + t * 2.0D) : height * (1.0D - t);
                // (int) truncates and 254 caps the top: height 10 lifts the centre by 4 and the
                // rim by 8.
                int newTop = Math.min(254, top + (int) rise);
                // The cone is stacked on the existing surface, so it follows the ground.
                for (int y = top + 1; y <= newTop; y++) blocks[column + y] = body;
                // Only the exact centre column gets the vent, in place of its top block.
                if (wx == cx && wz == cz) blocks[column + newTop] = vent.defaultBlockState();
            }
        }
    }
}
