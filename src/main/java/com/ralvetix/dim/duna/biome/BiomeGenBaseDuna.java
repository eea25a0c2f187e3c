/*
 * Holds the five shared Duna biome instances and the setup every Duna biome shares: rain disabled,
 * a temperature of -1 with no rainfall, duna sands on top and duna rock as filler.
 */
package com.ralvetix.dim.duna.biome;

import com.ralvetix.blocks.ModBlocksSpace;
import com.ralvetix.blocks.TerrainBlocksSpace;
import com.ralvetix.dim.BiomeGenBaseCelestial;

import net.minecraft.resources.ResourceLocation;

/**
 * Duna's biomes: rust sands over duna rock, under thin cold air that never rains.
 */
public abstract class BiomeGenBaseDuna extends BiomeGenBaseCelestial {

	/**
	 * Created once when the class loads; Duna's biome layers pick from these same instances.
	 */
	public static final BiomeGenBaseCelestial dunaPlains = new BiomeGenDunaPlains();
	public static final BiomeGenBaseCelestial dunaLowlands = new BiomeGenDunaLowlands();
	public static final BiomeGenBaseCelestial dunaHills = new BiomeGenDunaHills();
	public static final BiomeGenBaseCelestial dunaPolar = new BiomeGenDunaPolar();
	public static final BiomeGenBaseCelestial dunaPolarHills = new BiomeGenDunaPolarHills();

	protected BiomeGenBaseDuna(String name, int id) {
		super(ResourceLocation.fromNamespaceAndPath("ralvetix", name), id);
		// Each subclass passes through this constructor, so none of them can start out with rain.
		this.setDisableRain();
		this.setTemperatureRainfall(-1.0F, 0.0F);
		this.topBlock = ModBlocksSpace.DUNA_SANDS.get();
		this.fillerBlock = TerrainBlocksSpace.DUNA_ROCK.get();
	}
}
