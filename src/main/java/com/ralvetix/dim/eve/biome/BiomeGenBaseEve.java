package com.ralvetix.dim.eve.biome;

import com.ralvetix.blocks.TerrainBlocksSpace;
import com.ralvetix.dim.BiomeGenBaseCelestial;
import com.ralvetix.dim.CelestialSurface;
import com.ralvetix.dim.legacy.LegacyWorld;

import java.util.Random;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Eve's biomes: purple silt over eve rock. The seismic plains are flat and spiked; the electric
 * volcanoes rise everywhere else on silt. Mercury fills the low ground to the sea level.
 */
public class BiomeGenBaseEve extends BiomeGenBaseCelestial {

	/**
	 * These four are the biomes that createBiomeGenerators in WorldProviderEve places.
	 */
	public static final BiomeGenBaseEve evePlains = new BiomeGenBaseEve("eve_plains", 123, "Evean Plains", new Height(0.2F, 0.1F));
	public static final BiomeGenBaseEve eveSeismicPlains = new BiomeGenBaseEve("eve_seismic_plains", 124, "Evean Seismic Plains", new Height(0.1F, 0.02F));
	public static final BiomeGenBaseEve eveMountains = new BiomeGenBaseEve("eve_mountains", 125, "Evean Mountains", new Height(1.2F, 0.6F));
	public static final BiomeGenBaseEve eveOcean = new BiomeGenBaseEve("eve_ocean", 126, "Evean Mercury Sea", new Height(-1.0F, 0.1F));

	protected BiomeGenBaseEve(String name, int id, String biomeName, Height height) {
		super(ResourceLocation.fromNamespaceAndPath("ralvetix", name), id);
		this.setBiomeName(biomeName);
		// Unlike Dres and Duna, rain is not disabled here.
		this.setTemperatureRainfall(3.0F, 0.9F);
		this.setHeight(height);
		// Silt is both top and filler, so the soil is silt all the way down to the rock.
		this.topBlock = TerrainBlocksSpace.EVE_SILT.get();
		this.fillerBlock = TerrainBlocksSpace.EVE_SILT.get();
	}

	@Override
	public void genTerrainBlocks(LegacyWorld world, Random rand, BlockState[] blocks, int x, int z, double noise) {
		// The sea floor under the mercury is bare rock.
		CelestialSurface.generate(this, world, rand, blocks, x, z, noise, TerrainBlocksSpace.EVE_ROCK.get(), 62, TerrainBlocksSpace.EVE_ROCK.get());
	}
}
