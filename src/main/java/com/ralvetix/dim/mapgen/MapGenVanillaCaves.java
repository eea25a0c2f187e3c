/*
 * Changes only the per-cell digging of the classic caves: cells of the given rock are dug here,
 * and all other cells go to the inherited digging.
 */
package com.ralvetix.dim.mapgen;

import com.ralvetix.dim.BiomeGenBaseCelestial;
import com.ralvetix.dim.legacy.MapGenCaves;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** The classic caves, digging the body's own rock as they would dig stone: lava below y 10. */
public class MapGenVanillaCaves extends MapGenCaves {

    private final Block stone;

    public MapGenVanillaCaves(Block stone) {
        this.stone = stone;
    }

    @Override
    protected void digBlock(BlockState[] data, int index, int x, int y, int z, int chunkX, int chunkZ, boolean foundTop) {
        if (!is(data[index], stone)) {
            super.digBlock(data, index, x, y, z, chunkX, chunkZ, foundTop);
            return;
        }
        // Below y 10 the cell becomes lava, and the surface fix-up further down is skipped.
        if (y < 10) {
            data[index] = Blocks.LAVA.defaultBlockState();
            return;
        }
        data[index] = null;
        // Once the surface was found above this cell, a biome filler block at index - 1, one block
        // lower in the column, becomes the biome's top block, so the newly exposed floor looks
        // like surface.
        BiomeGenBaseCelestial biome = worldObj.getBiomeGenForCoords(x + chunkX * 16, z + chunkZ * 16);
        if (foundTop && is(data[index - 1], biome.fillerBlock)) data[index - 1] = biome.topBlock.defaultBlockState();
    }
}
