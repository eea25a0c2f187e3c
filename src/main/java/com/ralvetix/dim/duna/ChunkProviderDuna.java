/*
 * Builds the raw block buffer for Duna chunks on top of the shared celestial generator, with Duna
 * rock as the stone. `onSeed` creates the plateau generator that `shapeBeforeSurface` later uses,
 * so it has to run first. `getChunkPrimer` takes the base buffer and samples the chunk's biomes to
 * choose between two cave passes: large caves for lowland columns and small caves for the other
 * columns. It then places oil pockets and returns the same buffer, edited in place.
 */
package com.ralvetix.dim.duna;

import com.hbm.lib.Library;
import com.ralvetix.blocks.ModBlocksSpace;
import com.ralvetix.blocks.TerrainBlocksSpace;
import com.ralvetix.blocks.ore.CelestialOre;
import com.ralvetix.data.SpaceData;
import com.ralvetix.dim.BiomeGenBaseCelestial;
import com.ralvetix.dim.ChunkProviderCelestial;
import com.ralvetix.dim.SolarSystem;
import com.ralvetix.dim.duna.biome.BiomeGenBaseDuna;
import com.ralvetix.dim.mapgen.ExperimentalCaveGenerator;
import com.ralvetix.dim.mapgen.MapGenPlateau;
import com.ralvetix.world.gen.terrain.MapGenBubble;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class ChunkProviderDuna extends ChunkProviderCelestial {
    /**
     * Only the biome source is serialized, and seed-dependent state is rebuilt in `onSeed`.
     */
    public static final MapCodec<ChunkProviderDuna> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(BiomeSource.CODEC.fieldOf("biome_source").forGetter(ChunkGenerator::getBiomeSource)).apply(i, i.stable(ChunkProviderDuna::new)));

	private MapGenPlateau plateau;
	private final Block dunaRock = TerrainBlocksSpace.DUNA_ROCK.get();
	private final Block dunaCobble = ModBlocksSpace.DUNA_COBBLE.get();
	private final Block dunaSands = ModBlocksSpace.DUNA_SANDS.get();

	/**
	 * Looked up by id when the provider is constructed, so `orElseThrow` makes construction fail
	 * if no block is registered under that id.
	 */
	private final Block basalt = BuiltInRegistries.BLOCK.getOptional(Library.id("basalt")).orElseThrow();

	public ChunkProviderDuna(BiomeSource biomeSource) {
		super(biomeSource);
		// The inherited `stoneBlock` field is assigned after `super(...)`, so base-class
		// generation that reads it sees Duna rock.
		stoneBlock = dunaRock;
	}

	@Override
	protected void onSeed(long seed) {
		// `plateau` stays null until this runs, and `shapeBeforeSurface` would throw on a chunk
		// containing the hills biome.
		plateau = new MapGenPlateau(seed);
		plateau.surfrock = dunaSands;
		plateau.stoneBlock = dunaRock;
		plateau.fillblock = dunaSands;
		plateau.applyToBiome = BiomeGenBaseDuna.dunaHills;
	}

	@Override protected MapCodec<? extends ChunkGenerator> codec() { return CODEC; }

	@Override
	protected void shapeBeforeSurface(int x, int z, BlockState[] buffer, BiomeGenBaseCelestial[] biomes) {
		// Plateau generation runs at most once per chunk; `break` stops the hills check once any
		// column matches.
		for(BiomeGenBaseCelestial biome : biomes) {
			if(biome == BiomeGenBaseDuna.dunaHills) {
				plateau.generate(this, x, z, buffer);
				break;
			}
		}
	}

	@Override
	public BlockState[] getChunkPrimer(int x, int z) {
		BlockState[] buffer = super.getChunkPrimer(x, z);

		boolean hasLowlands = false;
		boolean hasNotLowlands = false;

		// Biomes are sampled from block coordinates (chunk x * 16) across 16x16 columns. The loop
		// quits once both flags are true, because nothing after that can change them. An
		// all-lowland chunk runs only the large-cave pass, while a mixed chunk runs both.
		for(BiomeGenBaseCelestial biome : this.loadBlockGeneratorData(x * 16, z * 16, 16, 16)) {
			if(biome == BiomeGenBaseDuna.dunaLowlands) hasLowlands = true;
			else hasNotLowlands = true;
			if(hasLowlands && hasNotLowlands) break;
		}

		if(hasLowlands) {
			ExperimentalCaveGenerator caveGenV2 = new ExperimentalCaveGenerator(2.0F, 40, 3.0F);
			caveGenV2.lavaBlock = basalt;
			caveGenV2.stoneBlock = dunaCobble;
			// `onlyBiome` here and `ignoreBiome` on the small pass name the same biome, so the two
			// passes split the columns between them.
			caveGenV2.onlyBiome = BiomeGenBaseDuna.dunaLowlands;
			caveGenV2.generate(this, x, z, buffer);
		}

		if(hasNotLowlands) {
			ExperimentalCaveGenerator caveGenSmall = new ExperimentalCaveGenerator(2.0F, 12, 0.12F);
			caveGenSmall.lavaBlock = dunaSands;
			caveGenSmall.stoneBlock = dunaRock;
			caveGenSmall.smallCaveSize = 0.1F;
			caveGenSmall.ignoreBiome = BiomeGenBaseDuna.dunaLowlands;
			caveGenSmall.generate(this, x, z, buffer);
		}

		// A new bubble generator is built for every chunk, with its setting read from `SpaceData`
		// on each call. It is set to replace only `dunaRock`, so sands, cobble and basalt are left
		// unchanged.
		MapGenBubble oil = new MapGenBubble(SpaceData.DUNA_OIL_SPAWN.get());
		oil.block = CelestialOre.OIL.state(SolarSystem.Body.DUNA);
		oil.replace = dunaRock;
		oil.setSize(8, 16);
		oil.generate(this, x, z, buffer);

		return buffer;
	}
}
