package com.ralvetix.dim.eve;

import com.ralvetix.blocks.TerrainBlocksSpace;
import com.ralvetix.dim.BiomeGenBaseCelestial;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.dim.GenLayerBorder;
import com.ralvetix.dim.GenLayerCelestialBiomes;
import com.ralvetix.dim.GenLayerDiversify;
import com.ralvetix.dim.SpaceDimensions;
import com.ralvetix.dim.WorldChunkManagerCelestial;
import com.ralvetix.dim.WorldProviderCelestial;
import com.ralvetix.dim.eve.biome.BiomeGenBaseEve;
import com.ralvetix.dim.legacy.layer.GenLayer;
import com.ralvetix.dim.legacy.layer.GenLayerFuzzyZoom;
import com.ralvetix.dim.legacy.layer.GenLayerSmooth;
import com.ralvetix.dim.legacy.layer.GenLayerVoronoiZoom;
import com.ralvetix.dim.legacy.layer.GenLayerZoom;
import com.ralvetix.dim.trait.CBT_Atmosphere;

import java.util.Random;

import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Eve: its rock, its biomes, and the lightning flashes that light up its thick sky. */
public class WorldProviderEve extends WorldProviderCelestial
{
	/** The sky is split into windows of this many ticks; a window holds one flash at most. */
	private static final int FLASH_WINDOW = 300;
	/**
	 * Ticks a flash lasts, fading from 1 toward 0.
	 */
	private static final int FLASH_LENGTH = 12;

	public WorldProviderEve() {
		super(SpaceDimensions.EVE);
	}

	@Override
	public BlockState getStone() {
		return TerrainBlocksSpace.EVE_ROCK.get().defaultBlockState();
	}

	/** Mercury rain. */
	@Override
	public int getWeatherColor() {
		return 0xFFB8B8C4;
	}

	/**
	 * The lightning over a body at a game time, from 0 (none) to 1 (the flash's first tick), fading
	 * over its length. Every window rolls, from the time alone, whether it flashes and when, so
	 * server and clients agree; the thicker the air, the more windows flash, and airless skies
	 * never do.
	 */
	public static float flash(CelestialBody body, long time) {
		CBT_Atmosphere atmosphere = body.getTrait(CBT_Atmosphere.class);
		double pressure = atmosphere == null ? 0 : atmosphere.getPressure();
		// Below 1 atm there are never flashes, not only in vacuum.
		if (pressure < 1) return 0;
		// floorDiv and floorMod keep negative times in the right window.
		long window = Math.floorDiv(time, FLASH_WINDOW);
		// The seed depends only on the window and the body's name, so any side gets the same roll
		// and two bodies roll apart.
		Random rand = new Random(window * 0x9E3779B97F4A7C15L ^ body.name.hashCode());
		// At Eve's five atmospheres two windows in three flash.
		if (rand.nextDouble() >= Math.min(1, pressure / 7.5)) return 0;
		// The start is drawn from 0..287, so a 12-tick flash always ends inside its window. With a
		// start of 100, tick 105 of the window gives into 5.
		long into = Math.floorMod(time, FLASH_WINDOW) - rand.nextInt(FLASH_WINDOW - FLASH_LENGTH);
		if (into < 0 || into >= FLASH_LENGTH) return 0;
		// 1 on the first tick and 1/12 on the last.
		return 1 - (float) into / FLASH_LENGTH;
	}

	/** A flash whitens the sky. */
	@Override
	public int skyColorClient(Level level, int color) {
		// Game time, not day time, so setting or sleeping through the day does not move the
		// flashes.
		float flash = flash(body(), level.getGameTime());
		if (flash <= 0) return color;
		// The alpha stays as it was. Only red, green and blue are lifted toward 255.
		int r = (color >> 16) & 255, g = (color >> 8) & 255, b = color & 255;
		return (color & 0xFF000000) | (int) Mth.lerp(flash, r, 255) << 16 | (int) Mth.lerp(flash, g, 255) << 8 | (int) Mth.lerp(flash, b, 255);
	}

	/** A flash lights the ground as the noon sun would. */
	@Override
	public float sunBrightnessClient(Level level, float brightness) {
		// A flash never darkens: brightness is the larger of the two.
		return Math.max(brightness, flash(body(), level.getGameTime()));
	}

	/** Plains broken by seismic flats, ranges of mountains, and mercury seas bordered by plains. */
	public static WorldChunkManagerCelestial.BiomeGenLayers createBiomeGenerators(long seed) {
		BiomeGenBaseCelestial plains = BiomeGenBaseEve.evePlains;
		BiomeGenBaseCelestial seismic = BiomeGenBaseEve.eveSeismicPlains;
		BiomeGenBaseCelestial mountains = BiomeGenBaseEve.eveMountains;
		BiomeGenBaseCelestial ocean = BiomeGenBaseEve.eveOcean;

		GenLayer biomes = new GenLayerCelestialBiomes(seed, plains, plains, seismic, mountains, ocean, ocean);
		biomes = new GenLayerFuzzyZoom(2000, biomes);
		biomes = new GenLayerZoom(2001, biomes);
		biomes = new GenLayerDiversify(1000, biomes, 3, plains, seismic, mountains);
		biomes = new GenLayerZoom(1000, biomes);
		// Mountains never rise straight out of the sea: a plains shore lies between.
		biomes = new GenLayerBorder(3000, biomes, plains, mountains, ocean);
		biomes = new GenLayerZoom(1001, biomes);
		biomes = new GenLayerSmooth(700, biomes);
		biomes = new GenLayerZoom(1002, biomes);
		GenLayer genLayerVoronoiZoom = new GenLayerVoronoiZoom(10, biomes);

		return new WorldChunkManagerCelestial.BiomeGenLayers(biomes, genLayerVoronoiZoom, seed);
	}
}
