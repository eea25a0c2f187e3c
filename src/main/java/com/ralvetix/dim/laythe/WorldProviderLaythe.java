package com.ralvetix.dim.laythe;

import com.ralvetix.dim.SpaceDimensions;
import com.ralvetix.dim.WorldChunkManagerCelestial;
import com.ralvetix.dim.WorldProviderCelestial;
import com.ralvetix.dim.laythe.biome.BiomeGenBaseLaythe;
import com.ralvetix.dim.laythe.genlayer.GenLayerLaytheIslands;
import com.ralvetix.dim.laythe.genlayer.GenLayerLaytheOceans;
import com.ralvetix.dim.GenLayerCelestialBiomes;
import com.ralvetix.dim.legacy.layer.GenLayer;
import com.ralvetix.dim.legacy.layer.GenLayerFuzzyZoom;
import com.ralvetix.dim.legacy.layer.GenLayerSmooth;
import com.ralvetix.dim.legacy.layer.GenLayerVoronoiZoom;
import com.ralvetix.dim.legacy.layer.GenLayerZoom;

/** Laythe: an ocean world whose life lives in its shallow seas. */
public class WorldProviderLaythe extends WorldProviderCelestial {

	public WorldProviderLaythe() {
		super(SpaceDimensions.LAYTHE);
	}

	@Override
	public boolean hasLife() {
		return true;
	}

	/**
	 * Open ocean seeded with a few islands; the islands fray into coast, lone coast sinks back
	 * into the ocean, and after zooming every ocean cell beside an island becomes coast again, so
	 * each island is ringed by shallows.
	 */
	public static WorldChunkManagerCelestial.BiomeGenLayers createBiomeGenerators(long seed) {
		BiomeGenBaseLaythe ocean = BiomeGenBaseLaythe.laytheOcean;
		BiomeGenBaseLaythe island = BiomeGenBaseLaythe.laytheIsland;

		// The ocean is listed five times to the island's once.
		GenLayer biomes = new GenLayerCelestialBiomes(seed, ocean, ocean, ocean, ocean, ocean, island);
		// Each layer's number seeds its own rolls. Changing any of them reshapes every Laythe
		// world of a seed.
		biomes = new GenLayerFuzzyZoom(2000, biomes);
		biomes = new GenLayerZoom(2001, biomes);
		// This layer and the zoom after it share the seed 1000.
		biomes = new GenLayerLaytheIslands(1000, biomes);
		biomes = new GenLayerZoom(1000, biomes);
		biomes = new GenLayerZoom(1001, biomes);
		// Given the island id so it can find the ocean cells beside islands.
		biomes = new GenLayerLaytheOceans(1002, biomes, island.biomeID);
		biomes = new GenLayerZoom(1002, biomes);
		biomes = new GenLayerSmooth(700, biomes);
		biomes = new GenLayerZoom(1003, biomes);
		// Both the last layer and its Voronoi zoom go to the chunk manager.
		GenLayer genLayerVoronoiZoom = new GenLayerVoronoiZoom(10, biomes);

		return new WorldChunkManagerCelestial.BiomeGenLayers(biomes, genLayerVoronoiZoom, seed);
	}
}
