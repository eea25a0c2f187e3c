/*
 * Decorates a Moon chunk with five ore veins, placed only where the dimension's own stone block is
 * found.
 */
package com.ralvetix.dim.moon;

import com.ralvetix.blocks.ore.CelestialOre;
import com.ralvetix.data.SpaceData;
import com.ralvetix.dim.SolarSystem;
import com.ralvetix.dim.WorldProviderCelestial;
import com.ralvetix.dim.legacy.LegacyDecorWorld;
import com.ralvetix.dim.legacy.LegacyWorldGenerator;
import com.ralvetix.dim.legacy.feature.DungeonToolbox;

import java.util.Random;

import net.minecraft.world.level.block.Block;

public class WorldGeneratorMoon implements LegacyWorldGenerator {

	@Override
	public void generate(Random rand, int chunkX, int chunkZ, LegacyDecorWorld world) {
		// Converts chunk coordinates to the chunk's corner block coordinates, for example chunk 3
		// gives block 48.
		int x = chunkX * 16;
		int z = chunkZ * 16;

		// Reads the stone block from the dimension's provider instead of fixing it here.
		Block stone = WorldProviderCelestial.of(world.level().getLevel()).getStone().getBlock();

		// All five calls draw from the same Random, so reordering them changes where every later
		// vein lands.
		DungeonToolbox.generateOre(world, rand, x, z, SpaceData.LITHIUM_SPAWN.get(), 6, 4, 8, CelestialOre.LITHIUM.state(SolarSystem.Body.MUN), stone);
		DungeonToolbox.generateOre(world, rand, x, z, SpaceData.ALUMINIUM_SPAWN.get(), 6, 5, 40, CelestialOre.ALUMINIUM.state(SolarSystem.Body.MUN), stone);
		DungeonToolbox.generateOre(world, rand, x, z, SpaceData.FLUORITE_SPAWN.get(), 4, 5, 45, CelestialOre.FLUORITE.state(SolarSystem.Body.MUN), stone);
		// Quartz and shale use fixed literals for the first count argument, where the other three
		// read it from SpaceData.
		DungeonToolbox.generateOre(world, rand, x, z, 10, 13, 5, 64, CelestialOre.QUARTZ.state(SolarSystem.Body.MUN), stone);
		DungeonToolbox.generateOre(world, rand, x, z, 1, 12, 8, 32, CelestialOre.SHALE.state(SolarSystem.Body.MUN), stone);
	}
}
