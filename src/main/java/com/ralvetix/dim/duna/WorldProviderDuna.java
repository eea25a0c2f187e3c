package com.ralvetix.dim.duna;

import com.ralvetix.blocks.TerrainBlocksSpace;
import com.ralvetix.dim.BiomeGenBaseCelestial;
import com.ralvetix.dim.GenLayerBorder;
import com.ralvetix.dim.GenLayerCelestialBiomes;
import com.ralvetix.dim.GenLayerDiversify;
import com.ralvetix.dim.SpaceDimensions;
import com.ralvetix.dim.WorldChunkManagerCelestial;
import com.ralvetix.dim.WorldProviderCelestial;
import com.ralvetix.dim.duna.biome.BiomeGenBaseDuna;
import com.ralvetix.dim.legacy.layer.GenLayer;
import com.ralvetix.dim.legacy.layer.GenLayerFuzzyZoom;
import com.ralvetix.dim.legacy.layer.GenLayerSmooth;
import com.ralvetix.dim.legacy.layer.GenLayerVoronoiZoom;
import com.ralvetix.dim.legacy.layer.GenLayerZoom;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

/** Duna: its rock, its biomes, and the dust storm that comes and goes with the weather ticks. */
public class WorldProviderDuna extends WorldProviderCelestial {

	public WorldProviderDuna() {
		super(SpaceDimensions.DUNA);
	}

	@Override
	public BlockState getStone() {
		return TerrainBlocksSpace.DUNA_ROCK.get().defaultBlockState();
	}

	/** Counts the storm down each weather tick; players in Duna hear of it when it starts or ends. */
	@Override
	public void updateWeather(ServerLevel level) {
		DunaDustStorm storm = DunaDustStorm.get(level);
		// Read before tick() so a change in intensity can be seen.
		float before = storm.intensity;
		storm.tick(level.getRandom());
		// Players hear only of a change; a storm that holds steady sends nothing.
		if (storm.intensity != before) DunaDustStorm.broadcast(level);
	}

	/** Sleeping through the night blows the storm away. */
	@Override
	public void resetRainAndThunder(ServerLevel level) {
		DunaDustStorm.get(level).clear(level.getRandom());
		// Sent every time, since clearing can end a storm that players still see.
		DunaDustStorm.broadcast(level);
	}

	/**
	 * Plains and lowlands in the warm band, weathered hills between them, and the ice sheet with
	 * its mountains in patches of their own.
	 */
	public static WorldChunkManagerCelestial.BiomeGenLayers createBiomeGenerators(long seed) {
		BiomeGenBaseCelestial plains = BiomeGenBaseDuna.dunaPlains;
		BiomeGenBaseCelestial lowlands = BiomeGenBaseDuna.dunaLowlands;
		BiomeGenBaseCelestial hills = BiomeGenBaseDuna.dunaHills;
		BiomeGenBaseCelestial polar = BiomeGenBaseDuna.dunaPolar;
		BiomeGenBaseCelestial polarHills = BiomeGenBaseDuna.dunaPolarHills;

		GenLayer biomes = new GenLayerCelestialBiomes(seed, plains, plains, lowlands, hills, polar);
		biomes = new GenLayerFuzzyZoom(2000, biomes);
		biomes = new GenLayerZoom(2001, biomes);
		biomes = new GenLayerDiversify(1000, biomes, 3, plains, lowlands, hills);
		biomes = new GenLayerZoom(1000, biomes);
		// The ice sheet rises into mountains where it meets the hills.
		biomes = new GenLayerBorder(3000, biomes, polarHills, polar, hills);
		biomes = new GenLayerZoom(1001, biomes);
		biomes = new GenLayerSmooth(700, biomes);
		biomes = new GenLayerZoom(1002, biomes);
		// Built over the finished chain, and both layers are handed out with the same seed.
		GenLayer genLayerVoronoiZoom = new GenLayerVoronoiZoom(10, biomes);

		return new WorldChunkManagerCelestial.BiomeGenLayers(biomes, genLayerVoronoiZoom, seed);
	}
}
