/*
 * Decorates around a point by sampling 64 random positions, at most 7 blocks away horizontally and
 * 3 vertically. On rubber grass it places one of three rubber plants; on vinyl sand it rarely
 * places a rubber cactus. In the tekto forest biome, grass spots are then overwritten with a bush,
 * flower, plant or cactus.
 */
package com.ralvetix.dim;

import com.ralvetix.blocks.FloraBlocksSpace;
import com.ralvetix.blocks.TerrainBlocksSpace;
import com.ralvetix.dim.legacy.LegacyDecorWorld;
import com.ralvetix.dim.legacy.feature.LegacyFeature;
import com.ralvetix.dim.tekto.biome.BiomeGenBaseTekto;

import java.util.Random;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** Scatters rubber plants on rubber grass, cacti on vinyl sand, and bushes in the tekto forest. */
public class WorldGenRubberPlant implements LegacyFeature
{

	@Override
	public boolean generate(LegacyDecorWorld world, Random rand, int x, int y, int z)
	{
		boolean placed = false;

		// The biome is read once at the centre and applies to all 64 attempts.
		BiomeGenBaseCelestial currentBiome = world.getBiomeGenForCoords(x, z);

		Block grass = FloraBlocksSpace.RUBBER_GRASS.get();
		Block sand = TerrainBlocksSpace.VINYL_SAND.get();

		for(int attempt = 0; attempt < 64; ++attempt)
		{
			int px = x + rand.nextInt(8) - rand.nextInt(8);
			int py = y + rand.nextInt(4) - rand.nextInt(4);
			int pz = z + rand.nextInt(8) - rand.nextInt(8);

			if(world.is(px, py - 1, pz, grass))
			{
				world.setBlock(px, py, pz, plant(FloraBlocksSpace.RubberPlant.values()[rand.nextInt(3)]), 2);
				placed = true;
			}
			else if(world.is(px, py - 1, pz, sand) && rand.nextInt(64) == 0)
			{
				// The cactus goes at the top solid-or-liquid height rather than at py, has a 1 in
				// 64 chance per attempt, and does not set placed.
				world.setBlock(px, world.getTopSolidOrLiquidBlock(px, pz), pz, tall(FloraBlocksSpace.RubberTall.CACT), 2);
			}

			// This runs after the first branch, so on grass it replaces the plant just set: a tall
			// bush or flower 1 time in 4, otherwise a plant, then a 1 in 10 chance of a cactus
			// over it.
			if(currentBiome == BiomeGenBaseTekto.forest)
			{
				if(world.is(px, py - 1, pz, grass))
				{
					FloraBlocksSpace.RubberTall bush = rand.nextInt(2) == 0 ? FloraBlocksSpace.RubberTall.BUSH : FloraBlocksSpace.RubberTall.FLOWER;
					FloraBlocksSpace.RubberPlant other = FloraBlocksSpace.RubberPlant.values()[rand.nextInt(3)];

					if(rand.nextInt(4) == 0)
					{
						world.setBlock(px, py, pz, tall(bush), 2);
					}
					else
					{
						world.setBlock(px, py, pz, plant(other), 2);
					}

					if(rand.nextInt(10) == 0)
					{
						world.setBlock(px, py, pz, tall(FloraBlocksSpace.RubberTall.CACT), 2);
					}

					placed = true;
				}
			}
		}

		return placed;
	}

	private static BlockState plant(FloraBlocksSpace.RubberPlant type)
	{
		// The block array is indexed by enum ordinal, so RubberPlant's order must match
		// RUBBER_PLANT.
		return FloraBlocksSpace.RUBBER_PLANT[type.ordinal()].get().defaultBlockState();
	}

	private static BlockState tall(FloraBlocksSpace.RubberTall type)
	{
		return FloraBlocksSpace.RUBBER_TALL[type.ordinal()].get().defaultBlockState();
	}
}
