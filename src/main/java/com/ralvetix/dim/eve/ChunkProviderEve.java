/*
 * Builds Eve's chunks: the shared celestial generator lays eve rock with a mercury sea up to
 * height 63, then caves are carved and natural gas pockets are set into the rock.
 */
package com.ralvetix.dim.eve;

import com.ralvetix.blocks.TerrainBlocksSpace;
import com.ralvetix.blocks.ore.CelestialOre;
import com.ralvetix.data.SpaceData;
import com.ralvetix.dim.ChunkProviderCelestial;
import com.ralvetix.dim.SolarSystem;
import com.ralvetix.dim.mapgen.MapGenVanillaCaves;
import com.ralvetix.world.gen.terrain.MapGenBubble;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;

/** Chunk generator for Eve: eve rock under silt, mercury seas, caves and natural gas pockets. */
public class ChunkProviderEve extends ChunkProviderCelestial
{
	/**
	 * Only the biome source is encoded; rock, sea and sea level come from the constructor, so a
	 * decoded generator gets the same values.
	 */
	public static final MapCodec<ChunkProviderEve> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
			BiomeSource.CODEC.fieldOf("biome_source").forGetter(ChunkGenerator::getBiomeSource))
			.apply(i, i.stable(ChunkProviderEve::new)));

	/**
	 * Set before the constructor body runs, so it is ready when stoneBlock is taken from it.
	 */
	private final Block eveRock = TerrainBlocksSpace.EVE_ROCK.get();

	public ChunkProviderEve(BiomeSource biomeSource) {
		super(biomeSource);
		this.stoneBlock = eveRock;
		this.seaBlock = TerrainBlocksSpace.MERCURY_BLOCK.get();
		this.seaLevel = 63;
	}

	@Override
	protected MapCodec<? extends ChunkGenerator> codec() {
		return CODEC;
	}

	@Override
	public BlockState[] getChunkPrimer(int x, int z) {
		BlockState[] buffer = super.getChunkPrimer(x, z);

		// New carvers for each chunk, so no settings carry over from one chunk to the next.
		MapGenVanillaCaves caves = new MapGenVanillaCaves(eveRock);
		MapGenBubble gas = new MapGenBubble(SpaceData.EVE_GAS_SPAWN.get());
		gas.block = CelestialOre.GAS.state(SolarSystem.Body.EVE);
		gas.replace = eveRock;
		gas.setSize(8, 16);

		// Caves are cut first, and gas replaces only eve rock, so gas fills just the rock the
		// caves left standing.
		caves.generate(this, x, z, buffer);
		gas.generate(this, x, z, buffer);
		return buffer;
	}
}
