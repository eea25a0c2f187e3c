package com.ralvetix.dim.minmus;

import com.ralvetix.blocks.ModBlocksSpace;
import com.ralvetix.dim.WorldProviderCelestial;
import com.ralvetix.dim.legacy.LegacyDecorWorld;
import com.ralvetix.dim.legacy.LegacyWorldGenerator;
import com.ralvetix.dim.legacy.feature.DungeonToolbox;

import java.util.Random;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** Minmus's own decoration: ice pockets in the rock and veins of its smooth and regolith stone. */
public class WorldGeneratorMinmus implements LegacyWorldGenerator {

    @Override
    public void generate(Random rand, int chunkX, int chunkZ, LegacyDecorWorld world) {
        // Chunk to block coordinates: chunk 3 starts at x 48, chunk -1 at x -16.
        int x = chunkX * 16;
        int z = chunkZ * 16;

        // The stone comes from the level's provider, so every vein here replaces only that body's
        // stone and nothing the surface or carvers placed.
        Block stone = WorldProviderCelestial.of(world.level().getLevel()).getStone().getBlock();

        // Minmus is an icy moon: packed ice lies throughout the rock, more of it near the surface.
        DungeonToolbox.generateOre(world, rand, x, z, 6, 16, 20, 44, Blocks.PACKED_ICE.defaultBlockState(), stone);
        DungeonToolbox.generateOre(world, rand, x, z, 4, 20, 40, 30, ModBlocksSpace.MINMUS_SMOOTH.get().defaultBlockState(), stone);
        DungeonToolbox.generateOre(world, rand, x, z, 4, 20, 50, 30, ModBlocksSpace.MINMUS_REGOLITH.get().defaultBlockState(), stone);
    }
}
