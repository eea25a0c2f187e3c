/*
 * Produces Laythe's chunk blocks by generating the base celestial terrain with water as its sea
 * block up to level 63. Caves then carve vanilla stone and oil bubbles replace stone, both working
 * in place on the returned buffer.
 */
package com.ralvetix.dim.laythe;

import com.ralvetix.blocks.ore.CelestialOre;
import com.ralvetix.data.SpaceData;
import com.ralvetix.dim.ChunkProviderCelestial;
import com.ralvetix.dim.SolarSystem;
import com.ralvetix.dim.mapgen.MapGenVanillaCaves;
import com.ralvetix.world.gen.terrain.MapGenBubble;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;

/** Chunk generator for Laythe: stone under a world ocean, with caves and oil pockets. */
public class ChunkProviderLaythe extends ChunkProviderCelestial {

	/**
	 * BiomeGenBaseLaythe reads this for its surface, coral and sea grass depth, so changing it
	 * moves the water line and all of those together.
	 */
	public static final int SEA_LEVEL = 63;

	public static final MapCodec<ChunkProviderLaythe> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
			BiomeSource.CODEC.fieldOf("biome_source").forGetter(ChunkGenerator::getBiomeSource))
			.apply(i, i.stable(ChunkProviderLaythe::new)));

	public ChunkProviderLaythe(BiomeSource biomeSource) {
		super(biomeSource);
		this.seaBlock = Blocks.WATER;
		this.seaLevel = SEA_LEVEL;
	}

	@Override
	protected MapCodec<? extends ChunkGenerator> codec() {
		return CODEC;
	}

	@Override
	public BlockState[] getChunkPrimer(int x, int z) {
		BlockState[] buffer = super.getChunkPrimer(x, z);

		MapGenVanillaCaves caves = new MapGenVanillaCaves(Blocks.STONE);
		MapGenBubble oil = new MapGenBubble(SpaceData.LAYTHE_OIL_SPAWN.get());
		oil.block = CelestialOre.OIL.state(SolarSystem.Body.LAYTHE);
		oil.replace = Blocks.STONE;
		oil.setSize(8, 16);

		// Caves run before the oil, so bubbles replace only the stone that remains after carving.
		caves.generate(this, x, z, buffer);
		oil.generate(this, x, z, buffer);
		return buffer;
	}
}
