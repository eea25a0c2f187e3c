package com.ralvetix.dim.mapgen;

import com.ralvetix.dim.BiomeGenBaseCelestial;
import com.ralvetix.dim.legacy.LegacyWorld;
import com.ralvetix.dim.legacy.NoiseGeneratorPerlin;

import java.util.Random;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Cuts the bare rock of one biome into terraces: above y 72 every column is levelled to a step of
 * 10 blocks (shifted a little by noise so the cliffs wander), tops just short of the next step are
 * filled up to it, and each terrace is capped with {@link #surfrock}. Runs before the biomes lay
 * their surfaces.
 */
public class MapGenPlateau {

    private static final int BASE = 72;
    private static final int STEP = 10;

    public Block surfrock = Blocks.SAND;
    public Block stoneBlock = Blocks.STONE;
    public Block fillblock = Blocks.SAND;
    public @Nullable BiomeGenBaseCelestial applyToBiome;
    private final NoiseGeneratorPerlin shift;

    public MapGenPlateau(long seed) {
        shift = new NoiseGeneratorPerlin(new Random(seed ^ 0x506c6174L), 2);
    }

    public void generate(LegacyWorld world, int chunkX, int chunkZ, BlockState[] blocks) {
        BiomeGenBaseCelestial[] biomes = world.loadBlockGeneratorData(chunkX * 16, chunkZ * 16, 16, 16);
        BlockState cap = surfrock.defaultBlockState();
        BlockState fill = fillblock.defaultBlockState();
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                if (biomes[x + z * 16] != applyToBiome) continue;
                int column = (x * 16 + z) * 256;
                int top = 255;
                while (top > 0 && blocks[column + top] == null) top--;
                // Columns at or below y 72, or not topped by stoneBlock, are left untouched.
                if (top <= BASE || blocks[column + top].getBlock() != stoneBlock) continue;
                // Scaled by 96 blocks, so neighbouring columns mostly share a shift.
                int offset = (int) Math.floor(shift.getValue((chunkX * 16 + x) / 96.0D, (chunkZ * 16 + z) / 96.0D) * 3.0D);
                // floorDiv keeps the level at or below top even when top - BASE - offset is
                // negative: top 95, offset 2 gives level 94.
                int level = BASE + offset + Math.floorDiv(top - BASE - offset, STEP) * STEP;
                // Tops 8 or 9 above the level rise to the next step: top 90, offset 0 gives level
                // 82, raised to 92. The bound keeps that step below 255.
                if (top - level >= STEP - 2 && level + STEP < 255) {
                    level += STEP;
                    for (int y = top + 1; y < level; y++) blocks[column + y] = fill;
                } else {
                    // Otherwise everything above the level is cut away.
                    for (int y = level + 1; y <= top; y++) blocks[column + y] = null;
                }
                blocks[column + level] = cap;
            }
        }
    }
}
