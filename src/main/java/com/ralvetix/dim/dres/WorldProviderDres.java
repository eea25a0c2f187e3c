/*
 * Defines Dres as a celestial dimension that uses Dres rock as its stone and yields 500 units of
 * nitric acid as its bedrock acid. It also builds the biome layer stack that mixes the canyon and
 * plains biomes for a given world seed.
 */
package com.ralvetix.dim.dres;

import com.hbm.inventory.fluid.FluidStackNTM;
import com.hbm.inventory.fluid.NTMFluids;
import com.ralvetix.blocks.ModBlocksSpace;
import com.ralvetix.dim.BiomeGenBaseCelestial;
import com.ralvetix.dim.GenLayerBorder;
import com.ralvetix.dim.GenLayerCelestialBiomes;
import com.ralvetix.dim.GenLayerDiversify;
import com.ralvetix.dim.SpaceDimensions;
import com.ralvetix.dim.WorldChunkManagerCelestial;
import com.ralvetix.dim.WorldProviderCelestial;
import com.ralvetix.dim.dres.biome.BiomeGenBaseDres;
import com.ralvetix.dim.legacy.layer.GenLayer;
import com.ralvetix.dim.legacy.layer.GenLayerFuzzyZoom;
import com.ralvetix.dim.legacy.layer.GenLayerSmooth;
import com.ralvetix.dim.legacy.layer.GenLayerVoronoiZoom;
import com.ralvetix.dim.legacy.layer.GenLayerZoom;

import net.minecraft.world.level.block.state.BlockState;

public class WorldProviderDres extends WorldProviderCelestial {

	public WorldProviderDres() {
		super(SpaceDimensions.DRES);
	}

	@Override
	public BlockState getStone() {
		// The chunk generator and WorldGeneratorDres both read their stone from this state, so
		// changing it changes the host block for both terrain and ores.
		return ModBlocksSpace.DRES_ROCK.get().defaultBlockState();
	}

	@Override
	public FluidStackNTM getBedrockAcid() {
		// A new stack is returned on every call, so callers can change it without affecting later
		// calls.
		return new FluidStackNTM(NTMFluids.NITRIC_ACID, 500);
	}

	// Mods which add/replace biomes should create their own biome generator and modify it as they see fit.
	public static WorldChunkManagerCelestial.BiomeGenLayers createBiomeGenerators(long seed) {
		BiomeGenBaseCelestial canyon = BiomeGenBaseDres.dresCanyon;
		BiomeGenBaseCelestial plains = BiomeGenBaseDres.dresPlains;

		// Each later layer wraps the one before it, so the order of the lines decides which pass
		// sees which output, and moving a line changes the layout.
		GenLayer biomes = new GenLayerCelestialBiomes(seed, canyon, plains);
		biomes = new GenLayerFuzzyZoom(2000, biomes);
		biomes = new GenLayerZoom(2001, biomes);
		// The two diversify passes, with salts 1000 and 1001, are each followed by a zoom that
		// reuses the same salt.
		biomes = new GenLayerDiversify(1000, biomes, 2, canyon, plains);
		biomes = new GenLayerZoom(1000, biomes);
		biomes = new GenLayerDiversify(1001, biomes, 2, canyon, plains);
		biomes = new GenLayerZoom(1001, biomes);
		// The two border layers mirror each other's biome arguments: this one takes canyon,
		// plains, canyon, and the later one takes plains, canyon, plains.
		biomes = new GenLayerBorder(3000, biomes, canyon, plains, canyon);
		biomes = new GenLayerZoom(1003, biomes);
		biomes = new GenLayerSmooth(700, biomes);
		biomes = new GenLayerBorder(200, biomes, plains, canyon, plains);
		biomes = new GenLayerZoom(1006, biomes);
		// The Voronoi layer wraps the finished stack, but the biomes variable keeps the layer
		// beneath it, so both layers are passed on.
		GenLayer genLayerVoronoiZoom = new GenLayerVoronoiZoom(10, biomes);
		
		return new WorldChunkManagerCelestial.BiomeGenLayers(biomes, genLayerVoronoiZoom, seed);
	}

}
