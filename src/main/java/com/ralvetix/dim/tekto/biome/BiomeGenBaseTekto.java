/*
 * Defines Tekto's four biomes as shared static instances, with ids 131 to 134. Each instance gets
 * its own height range and top and filler blocks, but all share one temperature and rainfall.
 * Surface building for every column goes through CelestialSurface.generate, with basalt as the
 * stone and rubber silt in the last block slot.
 */
package com.ralvetix.dim.tekto.biome;

import com.hbm.lib.Library;
import com.ralvetix.blocks.FloraBlocksSpace;
import com.ralvetix.blocks.TerrainBlocksSpace;
import com.ralvetix.dim.BiomeGenBaseCelestial;
import com.ralvetix.dim.CelestialSurface;
import com.ralvetix.dim.legacy.LegacyWorld;

import java.util.Random;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Tekto's biomes over its basalt: vinyl sand dunes with their volcanoes, the rubber forest, rubber
 * silt plains and the chloric seas, whose floors are silt.
 */
public class BiomeGenBaseTekto extends BiomeGenBaseCelestial {

	/**
	 * The top and filler blocks are resolved with get() when this class initializes, so those
	 * blocks must be obtainable by then.
	 */
	public static final BiomeGenBaseTekto vinylsands = new BiomeGenBaseTekto("tekto_vinylsands", 131, "Vinyl Sands", new Height(0.2F, 0.15F), TerrainBlocksSpace.VINYL_SAND.get(), TerrainBlocksSpace.VINYL_SAND.get());
	public static final BiomeGenBaseTekto forest = new BiomeGenBaseTekto("tekto_forest", 132, "Rubber Forest", new Height(0.3F, 0.25F), FloraBlocksSpace.RUBBER_GRASS.get(), TerrainBlocksSpace.RUBBER_SILT.get());
	public static final BiomeGenBaseTekto plains = new BiomeGenBaseTekto("tekto_plains", 133, "Polymer Plains", new Height(0.125F, 0.05F), TerrainBlocksSpace.RUBBER_SILT.get(), TerrainBlocksSpace.RUBBER_SILT.get());
	/**
	 * The only negative base height of the four, which keeps the sea below the land biomes.
	 */
	public static final BiomeGenBaseTekto halogenSea = new BiomeGenBaseTekto("tekto_halogen_sea", 134, "Halogen Sea", new Height(-1.0F, 0.1F), TerrainBlocksSpace.RUBBER_SILT.get(), TerrainBlocksSpace.RUBBER_SILT.get());

	protected BiomeGenBaseTekto(String name, int id, String biomeName, Height height, Block top, Block filler) {
		super(ResourceLocation.fromNamespaceAndPath("ralvetix", name), id);
		this.setBiomeName(biomeName);
		// All four biomes share these climate values; only height and blocks tell them apart.
		this.setTemperatureRainfall(1.2F, 0.6F);
		this.setHeight(height);
		this.topBlock = top;
		this.fillerBlock = filler;
	}

	@Override
	public void genTerrainBlocks(LegacyWorld world, Random rand, BlockState[] blocks, int x, int z, double noise) {
		// Resolved again on each call, one call per column, and this throws if no block is
		// registered as basalt.
		Block basalt = BuiltInRegistries.BLOCK.getOptional(Library.id("basalt")).orElseThrow();
		// 62 fills the slot that the Thatmo biome fills with its sea level, and rubber silt takes
		// the slot that Thatmo gives to packed ice.
		CelestialSurface.generate(this, world, rand, blocks, x, z, noise, basalt, 62, TerrainBlocksSpace.RUBBER_SILT.get());
	}
}
