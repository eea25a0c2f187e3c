/*
 * Builds the Dres basin biome, with id 111 and Height values of -1 and 0.34 against the plains'
 * 0.625 and 0.04. It fills its terrain through the shared genDresTerrain routine using its own set
 * of numbers.
 */
package com.ralvetix.dim.dres.biome;

import com.ralvetix.dim.BiomeGenBaseCelestial;
import com.ralvetix.dim.legacy.LegacyWorld;

import java.util.Random;

import net.minecraft.world.level.block.state.BlockState;

public class BiomeGenDresCanyon extends BiomeGenBaseDres {

	BiomeGenDresCanyon() {
		super("dres_large_basins", 111);
		this.setBiomeName("Dres Large Basins");
		this.setHeight(new BiomeGenBaseCelestial.Height(-1F, 0.34F));
	}

	@Override
	public void genTerrainBlocks(LegacyWorld worldIn, Random rand, BlockState[] blocks, int x, int z, double noise) {
		// Five of these arguments differ from the plains call; only the 8 in the second-last
		// position is shared.
		this.genDresTerrain(worldIn, rand, blocks, x, z, noise, 6, 0.85D, 62, 68, 8, 7);
	}
}
