package com.ralvetix.dim.laythe.biome;

import com.ralvetix.blocks.FloraBlocksSpace;
import com.ralvetix.blocks.TerrainBlocksSpace;
import com.ralvetix.dim.BiomeDecoratorCelestial;
import com.ralvetix.dim.BiomeGenBaseCelestial;
import com.ralvetix.dim.CelestialSurface;
import com.ralvetix.dim.WorldGenWaterCoral;
import com.ralvetix.dim.laythe.ChunkProviderLaythe;
import com.ralvetix.dim.legacy.LegacyDecorWorld;
import com.ralvetix.dim.legacy.LegacyWorld;

import java.util.Random;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Laythe's biomes: a world ocean floored with silt, shallow coasts, and the islands rising from
 * them. Where the sea is shallow enough, corals and sea grass grow on the silt.
 */
public class BiomeGenBaseLaythe extends BiomeGenBaseCelestial {

	/**
	 * Ids 128 to 130. The last argument is the decorator's growth: the shallows get three times
	 * the ocean's coral and sea grass tries, and the islands the fewest.
	 */
	public static final BiomeGenBaseLaythe laytheOcean = new BiomeGenBaseLaythe("laythe_ocean", 128, "Laythian Ocean", new Height(-1.2F, 0.1F), 2);
	public static final BiomeGenBaseLaythe laytheCoast = new BiomeGenBaseLaythe("laythe_coast", 129, "Laythian Shallows", new Height(-0.4F, 0.05F), 6);
	public static final BiomeGenBaseLaythe laytheIsland = new BiomeGenBaseLaythe("laythe_island", 130, "Laythian Islands", new Height(0.2F, 0.3F), 1);

	protected BiomeGenBaseLaythe(String name, int id, String biomeName, Height height, int growth) {
		super(ResourceLocation.fromNamespaceAndPath("ralvetix", name), id);
		this.setBiomeName(biomeName);
		this.setTemperatureRainfall(0.4F, 0.8F);
		this.setHeight(height);
		// Only a positive root height counts as land. The islands (0.2) get grass over dirt; the
		// ocean (-1.2) and shallows (-0.4) are silt all through.
		boolean land = height.rootHeight() > 0;
		this.topBlock = land ? Blocks.GRASS_BLOCK : TerrainBlocksSpace.LAYTHE_SILT.get();
		this.fillerBlock = land ? Blocks.DIRT : TerrainBlocksSpace.LAYTHE_SILT.get();
		this.theBiomeDecorator = new Decorator(growth);
	}

	@Override
	public void genTerrainBlocks(LegacyWorld world, Random rand, BlockState[] blocks, int x, int z, double noise) {
		// Anything under the water, beaches included, is silt.
		CelestialSurface.generate(this, world, rand, blocks, x, z, noise, Blocks.STONE, ChunkProviderLaythe.SEA_LEVEL, TerrainBlocksSpace.LAYTHE_SILT.get());
	}

	/** Coral reefs and sea grass on the sea floor, {@code growth} tries of each per chunk. */
	private static final class Decorator extends BiomeDecoratorCelestial {
		private final int growth;
		/**
		 * One coral generator per biome, built with the sea level.
		 */
		private final WorldGenWaterCoral coral = new WorldGenWaterCoral(ChunkProviderLaythe.SEA_LEVEL);

		Decorator(int growth) {
			super(Blocks.STONE);
			this.growth = growth;
			this.waterPerChunk = 20;
		}

		@Override
		protected void decorateLife(LegacyDecorWorld world, Random rand, int x, int z) {
			BlockState seagrass = FloraBlocksSpace.LAYTHE_SEAGRASS.get().defaultBlockState();
			BlockState glowgrass = FloraBlocksSpace.LAYTHE_GLOWGRASS.get().defaultBlockState();
			for (int i = 0; i < growth; i++) {
				// The +8 offset targets the same area OreCave decorates, the 16x16 blocks from (x
				// + 8, z + 8).
				int fx = x + rand.nextInt(16) + 8, fz = z + rand.nextInt(16) + 8;
				coral.generate(world, rand, fx, world.getTopSolidOrLiquidBlock(fx, fz), fz);
			}
			// Four sea grass tries per coral try: 24 in the shallows, 8 in the ocean and 4 on the
			// islands.
			for (int i = 0; i < growth * 4; i++) {
				int fx = x + rand.nextInt(16) + 8, fz = z + rand.nextInt(16) + 8;
				int fy = world.getTopSolidOrLiquidBlock(fx, fz);
				// Sea grass takes root on silt under water; deep down only the glowing kind grows.
				if (world.blockExists(fx, fy, fz) && world.is(fx, fy - 1, fz, TerrainBlocksSpace.LAYTHE_SILT.get())
						&& world.is(fx, fy, fz, Blocks.WATER) && world.is(fx, fy + 1, fz, Blocks.WATER))
					world.setBlock(fx, fy, fz, fy < ChunkProviderLaythe.SEA_LEVEL - 24 ? glowgrass : seagrass, 2);
			}
		}
	}
}
