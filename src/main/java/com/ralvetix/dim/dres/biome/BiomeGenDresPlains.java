/*
 * Builds the Dres plains biome, with id 112, one above the basins, and a narrow 0.625 / 0.04
 * Height. Terrain comes from the shared genDresTerrain routine with the plains' numbers.
 */
package com.ralvetix.dim.dres.biome;

import com.ralvetix.dim.BiomeGenBaseCelestial;
import com.ralvetix.dim.legacy.LegacyWorld;

import java.util.Random;

import net.minecraft.world.level.block.state.BlockState;

public class BiomeGenDresPlains extends BiomeGenBaseDres {

	BiomeGenDresPlains() {
		super("dres_plains", 112);
		this.setBiomeName("Dresian Plains");
		this.setHeight(new BiomeGenBaseCelestial.Height(0.625F, 0.04F));
	}

	@Override
	public void genTerrainBlocks(LegacyWorld worldIn, Random rand, BlockState[] blocks, int x, int z, double noise) {
		// Compared with the basins, the 82 and 80 here stand in place of 62 and 68.
		this.genDresTerrain(worldIn, rand, blocks, x, z, noise, 8, 0.5D, 82, 80, 8, 9);
	}
}
