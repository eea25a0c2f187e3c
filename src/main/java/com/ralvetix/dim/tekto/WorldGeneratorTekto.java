package com.ralvetix.dim.tekto;

import com.ralvetix.blocks.FloraBlocksSpace;
import com.ralvetix.dim.WorldGenRubberPlant;
import com.ralvetix.dim.legacy.LegacyDecorWorld;
import com.ralvetix.dim.legacy.LegacyWorldGenerator;
import com.ralvetix.dim.tekto.biome.BiomeGenBaseTekto;

import java.util.Random;

/** Tekto's flora: polymer trees in the rubber forest, rubber plants and cacti everywhere they take. */
public class WorldGeneratorTekto implements LegacyWorldGenerator {

	/**
	 * Vinyl: trunk 4 to 8, bare for 2, canopy radius 3 over 2 layers, no vines.
	 */
	private final TTree vinyl = new TTree(2, 4, 5, 3, 2, false, FloraBlocksSpace.VINYL_LOG, FloraBlocksSpace.PET_LEAVES);
	/**
	 * PVC: trunk 5 to 11, bare for 2, canopy radius 4 over 3 layers, with vines.
	 */
	private final TTree pvc = new TTree(2, 5, 7, 4, 3, true, FloraBlocksSpace.PVC_LOG, FloraBlocksSpace.RUBBER_LEAVES);
	private final WorldGenRubberPlant plants = new WorldGenRubberPlant();

	@Override
	public void generate(Random rand, int chunkX, int chunkZ, LegacyDecorWorld world) {
		// Trees and plants sit 8 to 23 blocks in, in the middle of the decorated area.
		int x = chunkX * 16 + rand.nextInt(16) + 8;
		int z = chunkZ * 16 + rand.nextInt(16) + 8;

		// One biome sample decides all four tree attempts in this chunk.
		if (world.getBiomeGenForCoords(x, z) == BiomeGenBaseTekto.forest) {
			for (int i = 0; i < 4; i++) {
				// Each attempt picks its own spot; one in three becomes a pvc tree.
				int tx = chunkX * 16 + rand.nextInt(16) + 8;
				int tz = chunkZ * 16 + rand.nextInt(16) + 8;
				int ty = world.getHeightValue(tx, tz);
				// Trees root in rubber grass only.
				if (world.is(tx, ty - 1, tz, FloraBlocksSpace.RUBBER_GRASS.get()))
					(rand.nextInt(3) == 0 ? pvc : vinyl).generate(world, rand, tx, ty, tz);
			}
		}

		// One plant attempt per chunk, in every biome.
		plants.generate(world, rand, x, world.getHeightValue(x, z), z);
	}
}
