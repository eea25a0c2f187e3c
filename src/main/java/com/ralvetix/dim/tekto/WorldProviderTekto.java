/*
 * Supplies Tekto's level settings: the constructor binds it to the Tekto dimension, getStone
 * resolves the registered basalt block, and createBiomeGenerators builds the biome layer stack.
 * The stack starts from one celestial biome layer given plains, forest (twice), sands and sea. It
 * then passes through fuzzy and plain zooms, a diversify step, a border step and a smoothing step.
 * A Voronoi zoom wraps the result.
 */
package com.ralvetix.dim.tekto;

import com.hbm.lib.Library;
import com.ralvetix.dim.BiomeGenBaseCelestial;
import com.ralvetix.dim.GenLayerBorder;
import com.ralvetix.dim.GenLayerCelestialBiomes;
import com.ralvetix.dim.GenLayerDiversify;
import com.ralvetix.dim.SpaceDimensions;
import com.ralvetix.dim.WorldChunkManagerCelestial;
import com.ralvetix.dim.WorldProviderCelestial;
import com.ralvetix.dim.legacy.layer.GenLayer;
import com.ralvetix.dim.legacy.layer.GenLayerFuzzyZoom;
import com.ralvetix.dim.legacy.layer.GenLayerSmooth;
import com.ralvetix.dim.legacy.layer.GenLayerVoronoiZoom;
import com.ralvetix.dim.legacy.layer.GenLayerZoom;
import com.ralvetix.dim.tekto.biome.BiomeGenBaseTekto;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;

public class WorldProviderTekto extends WorldProviderCelestial {

	public WorldProviderTekto() {
		super(SpaceDimensions.TEKTO);
	}

	/** Tekto is basalt through and through, as its chunk generator builds it. */
	@Override
	public BlockState getStone() {
		// The block is looked up by id on every call, and orElseThrow throws
		// NoSuchElementException if nothing is registered under that id.
		return BuiltInRegistries.BLOCK.getOptional(Library.id("basalt")).orElseThrow().defaultBlockState();
	}

	/** Plains, forest and dunes around the halogen seas; the forest never meets the sea directly. */
	public static WorldChunkManagerCelestial.BiomeGenLayers createBiomeGenerators(long seed) {
		BiomeGenBaseCelestial sands = BiomeGenBaseTekto.vinylsands;
		BiomeGenBaseCelestial forest = BiomeGenBaseTekto.forest;
		BiomeGenBaseCelestial plains = BiomeGenBaseTekto.plains;
		BiomeGenBaseCelestial sea = BiomeGenBaseTekto.halogenSea;

		// Each later layer wraps the one assigned before it, so reordering these lines changes
		// which passes see which resolution of the map.
		GenLayer biomes = new GenLayerCelestialBiomes(seed, plains, forest, forest, sands, sea);
		biomes = new GenLayerFuzzyZoom(2000, biomes);
		biomes = new GenLayerZoom(2001, biomes);
		biomes = new GenLayerDiversify(1000, biomes, 3, plains, forest, sands);
		biomes = new GenLayerZoom(1000, biomes);
		biomes = new GenLayerBorder(3000, biomes, plains, forest, sea);
		biomes = new GenLayerZoom(1001, biomes);
		biomes = new GenLayerSmooth(700, biomes);
		biomes = new GenLayerZoom(1002, biomes);
		// The Voronoi layer wraps the finished stack, and both the stack and its Voronoi form are
		// handed to BiomeGenLayers together with the seed.
		GenLayer genLayerVoronoiZoom = new GenLayerVoronoiZoom(10, biomes);

		return new WorldChunkManagerCelestial.BiomeGenLayers(biomes, genLayerVoronoiZoom, seed);
	}
}
