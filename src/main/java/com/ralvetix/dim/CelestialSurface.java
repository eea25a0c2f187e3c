package com.ralvetix.dim;

import com.ralvetix.dim.legacy.LegacyWorld;

import java.util.Random;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** The surface pass the bodies' biomes share, for terrain of their own rock rather than stone. */
public final class CelestialSurface {

    private CelestialSurface() {}

    /**
     * Lays a biome's surface over one column of a body's rock: the first rock under open space
     * (air or a sea) becomes the biome's top block and the next few its filler, as deep as the
     * noise says (none where it runs low, which leaves the rock bare). A surface below
     * {@code sunkenBelow} takes {@code sunken} for its top instead, when one is given. Bedrock
     * lines the floor up to y 4. x and z come transposed, as {@code genTerrainBlocks} gets them.
     */
    public static void generate(BiomeGenBaseCelestial biome, LegacyWorld world, Random rand, BlockState[] blocks,
            int x, int z, double noise, Block rock, int sunkenBelow, @Nullable Block sunken) {
        BlockState top = biome.topBlock.defaultBlockState();
        BlockState filler = biome.fillerBlock.defaultBlockState();
        // Example: noise 0 gives depth 3. Noise of about -9 or below gives 0, so no top is laid
        // and the rock stays bare.
        int depth = (int) (noise / 3.0D + 3.0D + rand.nextDouble() * 0.25D);
        // 256 columns per chunk, so the column height follows from the primer length.
        int height = blocks.length / 256;
        // With x and z transposed by the caller, this lands on the primer's (x * 16 + z) * 256
        // layout.
        int column = ((z & 15) * 16 + (x & 15)) * height;
        int left = -1;
        for (int y = 255; y >= 0; --y) {
            int index = column + y;
            // One draw per y from the top down, so changing it shifts every later draw. y 0 is
            // always bedrock and y 4 is bedrock one time in five.
            if (y <= rand.nextInt(5)) {
                blocks[index] = Blocks.BEDROCK.defaultBlockState();
                continue;
            }
            BlockState block = blocks[index];
            if (block == null || block.isAir()) {
                // Open space restarts the count, so rock under an overhang or cave gets its own
                // top.
                left = -1;
            } else if (block.getBlock() == rock) {
                // -1 means no rock since open space. A sea block leaves the count as it is, so
                // rock right under a sea still counts as the first.
                if (left == -1) {
                    left = Math.max(0, depth);
                    if (depth > 0) blocks[index] = y < sunkenBelow && sunken != null ? sunken.defaultBlockState() : top;
                } else if (left > 0) {
                    --left;
                    blocks[index] = filler;
                }
            }
        }
    }
}
