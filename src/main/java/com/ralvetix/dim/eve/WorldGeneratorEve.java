/*
 * Decorates an Eve chunk in the legacy pass. It scatters three ores into Eve rock, then picks one
 * random column and grows a spike there only when that column is in the seismic plains biome.
 */
package com.ralvetix.dim.eve;

import com.ralvetix.blocks.TerrainBlocksSpace;
import com.ralvetix.blocks.ore.CelestialOre;
import com.ralvetix.dim.SolarSystem;
import com.ralvetix.dim.eve.biome.BiomeGenBaseEve;
import com.ralvetix.dim.eve.genlayer.WorldGenEveSpike;
import com.ralvetix.dim.legacy.LegacyDecorWorld;
import com.ralvetix.dim.legacy.LegacyWorldGenerator;
import com.ralvetix.dim.legacy.feature.DungeonToolbox;

import java.util.Random;

import net.minecraft.world.level.block.Block;

public class WorldGeneratorEve implements LegacyWorldGenerator
{
	@Override
	public void generate(Random rand, int chunkX, int chunkZ, LegacyDecorWorld world)
	{
		int cornerX = chunkX * 16;
		int cornerZ = chunkZ * 16;
		Block eveStone = TerrainBlocksSpace.EVE_ROCK.get();

		// The ore calls consume the random before the spike column is drawn; reordering them moves
		// the spikes for a given seed.
		DungeonToolbox.generateOre(world, rand, cornerX, cornerZ, 12, 8, 1, 33, CelestialOre.NIOBIUM.state(SolarSystem.Body.EVE), eveStone);
		DungeonToolbox.generateOre(world, rand, cornerX, cornerZ, 8, 4, 5, 48, CelestialOre.IODINE.state(SolarSystem.Body.EVE), eveStone);
		DungeonToolbox.generateOre(world, rand, cornerX, cornerZ, 1, 4, 1, 16, CelestialOre.SCHRABIDIUM.state(SolarSystem.Body.EVE), eveStone);

		// As in the volcano search, the +8 offset can land the column in a neighbouring chunk.
		int x = cornerX + rand.nextInt(16) + 8;
		int z = cornerZ + rand.nextInt(16) + 8;
		int y = world.getHeightValue(x, z);

		// This is the reverse of the volcano rule: volcanoes skip seismic plains, while spikes
		// grow only there.
		if(world.getBiomeGenForCoords(x, z) == BiomeGenBaseEve.eveSeismicPlains)
			new WorldGenEveSpike().generate(world, rand, x, y, z);
	}
}
