/*
 * Places Laythe's ores in each decorated chunk. It turns the chunk position into block
 * coordinates, takes the dimension's stone from its world provider, and has the shared ore routine
 * lay lapis, emerald and asbestos veins into that stone.
 */
package com.ralvetix.dim.laythe;

import com.ralvetix.blocks.ore.CelestialOre;
import com.ralvetix.data.SpaceData;
import com.ralvetix.dim.SolarSystem.Body;
import com.ralvetix.dim.WorldProviderCelestial;
import com.ralvetix.dim.legacy.LegacyDecorWorld;
import com.ralvetix.dim.legacy.LegacyWorldGenerator;
import com.ralvetix.dim.legacy.feature.DungeonToolbox;

import java.util.Random;

import net.minecraft.world.level.block.Block;

/** Laythe's own ores: lapis, emerald and asbestos, as in Kerbin's stone. */
public class WorldGeneratorLaythe implements LegacyWorldGenerator {

	@Override
	public void generate(Random rand, int chunkX, int chunkZ, LegacyDecorWorld world) {
		int x = chunkX * 16;
		int z = chunkZ * 16;

		Block stone = WorldProviderCelestial.of(world.level().getLevel()).getStone().getBlock();

		// Lapis and emerald pass a fixed 1 in the slot where asbestos takes its value from
		// SpaceData.
		DungeonToolbox.generateOre(world, rand, x, z, 1, 7, 0, 32, CelestialOre.LAPIS.state(Body.LAYTHE), stone);
		DungeonToolbox.generateOre(world, rand, x, z, 1, 1, 4, 28, CelestialOre.EMERALD.state(Body.LAYTHE), stone);
		DungeonToolbox.generateOre(world, rand, x, z, SpaceData.ASBESTOS_SPAWN.get(), 4, 16, 16, CelestialOre.ASBESTOS.state(Body.LAYTHE), stone);
	}
}
