/*
 * Places six Dres ore types in each chunk through DungeonToolbox, using the stone reported by the
 * level's celestial provider as the host block. Cobalt, iron and coltan take their first argument
 * from SpaceData config values, and the other three use fixed numbers.
 */
package com.ralvetix.dim.dres;

import com.ralvetix.blocks.ore.CelestialOre;
import com.ralvetix.data.SpaceData;
import com.ralvetix.dim.SolarSystem.Body;
import com.ralvetix.dim.WorldProviderCelestial;
import com.ralvetix.dim.legacy.LegacyDecorWorld;
import com.ralvetix.dim.legacy.LegacyWorldGenerator;
import com.ralvetix.dim.legacy.feature.DungeonToolbox;

import java.util.Random;

import net.minecraft.world.level.block.Block;

public class WorldGeneratorDres implements LegacyWorldGenerator {

	@Override
	public void generate(Random rand, int chunkX, int chunkZ, LegacyDecorWorld world) {
		// Converts the chunk coordinates to the chunk's block origin; for example, chunk 3 starts
		// at block 48.
		int x = chunkX * 16;
		int z = chunkZ * 16;

		// The stone comes from the provider's getStone() and is not hardcoded, so the veins target
		// whatever block that method returns.
		Block stone = WorldProviderCelestial.of(world.level().getLevel()).getStone().getBlock();

		//This planet is rather low on materials.
		//Cobalt
		DungeonToolbox.generateOre(world, rand, x, z, SpaceData.COBALT_SPAWN.get(), 4, 3, 22, CelestialOre.COBALT.state(Body.DRES), stone);
		//Iron
		DungeonToolbox.generateOre(world, rand, x, z, SpaceData.DRES_IRON_SPAWN.get(), 9, 4, 27, CelestialOre.IRON.state(Body.DRES), stone);
		//Niobium
		DungeonToolbox.generateOre(world, rand, x, z, 12, 8, 1, 33, CelestialOre.NIOBIUM.state(Body.DRES), stone);
		//Coltan
		DungeonToolbox.generateOre(world, rand, x, z, SpaceData.COLTAN_RATE.get(), 4, 15, 40, CelestialOre.COLTAN.state(Body.DRES), stone);
		//Lanthanium
		DungeonToolbox.generateOre(world, rand, x, z, 1, 6, 4, 64, CelestialOre.LANTHANIUM.state(Body.DRES), stone);
		//Shale
		DungeonToolbox.generateOre(world, rand, x, z, 1, 12, 8, 32, CelestialOre.SHALE.state(Body.DRES), stone);
	}

}
