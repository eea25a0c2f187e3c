/*
 * Generates Dres terrain into a per-chunk block buffer. The inherited celestial generator fills
 * the buffer using Dres rock as its stone, and then caves and two crater passes carve into that
 * same array. The codec stores only the biome source, so a loaded generator is rebuilt through the
 * constructor, which sets the stone again.
 */
package com.ralvetix.dim.dres;

import com.ralvetix.blocks.ModBlocksSpace;
import com.ralvetix.dim.ChunkProviderCelestial;
import com.ralvetix.dim.mapgen.MapGenCrater;
import com.ralvetix.dim.mapgen.MapGenVanillaCaves;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class ChunkProviderDres extends ChunkProviderCelestial {

	public static final MapCodec<ChunkProviderDres> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
			BiomeSource.CODEC.fieldOf("biome_source").forGetter(ChunkGenerator::getBiomeSource))
			.apply(i, i.stable(ChunkProviderDres::new)));

	private final Block dresRock = ModBlocksSpace.DRES_ROCK.get();

	public ChunkProviderDres(BiomeSource biomeSource) {
		super(biomeSource);

		// The field initialiser for dresRock has already run when super() returns, so the value is
		// set before any chunk is primed.
		this.stoneBlock = dresRock;
	}

	protected MapCodec<? extends ChunkGenerator> codec() {
		return CODEC;
	}

	@Override
	public BlockState[] getChunkPrimer(int x, int z) {
		BlockState[] buffer = super.getChunkPrimer(x, z);

		// All three carvers are local to the call, so no carving state carries over from one chunk
		// to the next.
		MapGenVanillaCaves caveGenerator = new MapGenVanillaCaves(dresRock);
		MapGenCrater smallCrater = new MapGenCrater(6);
		MapGenCrater largeCrater = new MapGenCrater(64);
		smallCrater.setSize(8, 32);
		largeCrater.setSize(96, 128);
		// Crater fill and walls use the same rock as the surface, so the craters appear as shape
		// only and add no second material.
		smallCrater.regolith = largeCrater.regolith = this.dresRock;
		smallCrater.rock = largeCrater.rock = this.dresRock;

		//Caves
		caveGenerator.generate(this, x, z, buffer);
		// Craters run after the caves, so they cut through whatever the cave pass left, and the
		// large pass can reshape the small craters.
		smallCrater.generate(this, x, z, buffer);
		largeCrater.generate(this, x, z, buffer);

		return buffer;
	}

}
