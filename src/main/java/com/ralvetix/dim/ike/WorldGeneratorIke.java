/*
 * Places Ike's ores in each decorated chunk. It turns the chunk position into block coordinates,
 * looks up the dimension's stone through its world provider, and has the shared ore routine
 * scatter mineral, lithium, asbestos and coltan veins that replace that stone.
 */
package com.ralvetix.dim.ike;

import com.ralvetix.blocks.ore.CelestialOre;
import com.ralvetix.data.SpaceData;
import com.ralvetix.dim.SolarSystem.Body;
import com.ralvetix.dim.WorldProviderCelestial;
import com.ralvetix.dim.legacy.LegacyDecorWorld;
import com.ralvetix.dim.legacy.LegacyWorldGenerator;
import com.ralvetix.dim.legacy.feature.DungeonToolbox;

import java.util.Random;

import net.minecraft.world.level.block.Block;

/** Ike's own ores, in ike stone. */
public class WorldGeneratorIke implements LegacyWorldGenerator {

    @Override
    public void generate(Random rand, int chunkX, int chunkZ, LegacyDecorWorld world) {
        // Chunk coordinates become block coordinates of the chunk's corner; chunk 3 starts at
        // block 48.
        int x = chunkX * 16;
        int z = chunkZ * 16;

        // Asking the provider keeps the replaced block in step with WorldProviderIke, which
        // returns ike stone.
        Block stone = WorldProviderCelestial.of(world.level().getLevel()).getStone().getBlock();

        DungeonToolbox.generateOre(world, rand, x, z, SpaceData.MINERAL_SPAWN.get(), 10, 12, 32, CelestialOre.MINERAL.state(Body.IKE), stone);
        DungeonToolbox.generateOre(world, rand, x, z, SpaceData.LITHIUM_SPAWN.get(), 6, 4, 8, CelestialOre.LITHIUM.state(Body.IKE), stone);
        DungeonToolbox.generateOre(world, rand, x, z, SpaceData.ASBESTOS_SPAWN.get(), 4, 16, 16, CelestialOre.ASBESTOS.state(Body.IKE), stone);
        DungeonToolbox.generateOre(world, rand, x, z, SpaceData.COLTAN_RATE.get(), 4, 15, 40, CelestialOre.COLTAN.state(Body.IKE), stone);
    }
}
