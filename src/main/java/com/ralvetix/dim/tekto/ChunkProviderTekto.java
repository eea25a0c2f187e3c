/*
 * Builds Tekto chunk terrain by taking the parent's block buffer, with basalt as stone and a
 * chloric block as sea, then changing that buffer in place through a fixed sequence of generators.
 * A volcano is added only when the chunk's sampled biome is vinylsands. After that come caves, oil
 * bubbles and bedrock oil. The cave noise is only assigned in onSeed, so chunk generation relies
 * on that hook having run first.
 */
package com.ralvetix.dim.tekto;

import com.hbm.lib.Library;
import com.ralvetix.blocks.TerrainBlocksSpace;
import com.ralvetix.blocks.ore.CelestialOre;
import com.ralvetix.data.SpaceData;
import com.ralvetix.dim.ChunkProviderCelestial;
import com.ralvetix.dim.SolarSystem;
import com.ralvetix.dim.mapgen.MapGenGreg;
import com.ralvetix.dim.mapgen.MapGenVolcano;
import com.ralvetix.dim.tekto.biome.BiomeGenBaseTekto;
import com.ralvetix.world.gen.terrain.MapGenBedrockOil;
import com.ralvetix.world.gen.terrain.MapGenBubble;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class ChunkProviderTekto extends ChunkProviderCelestial {
	
	/**
	 * Only the biome source is encoded; the seeded cave noise is not stored by the codec.
	 */
	public static final MapCodec<ChunkProviderTekto> CODEC = RecordCodecBuilder.mapCodec((i) -> i.group(BiomeSource.CODEC.fieldOf("biome_source").forGetter(ChunkGenerator::getBiomeSource)).apply(i, i.stable(ChunkProviderTekto::new)));
	
	private final Block basalt;
	private MapGenGreg.Noise caveNoise;
	
	public ChunkProviderTekto(BiomeSource biomeSource) {
		super(biomeSource);
		this.reclamp = false;
		
		// Construction fails with NoSuchElementException if no basalt block is registered under
		// that id.
		this.basalt = BuiltInRegistries.BLOCK.getOptional(Library.id("basalt")).orElseThrow();
		this.stoneBlock = basalt;
		this.seaBlock = TerrainBlocksSpace.CCL_BLOCK.get();
	}
	
	@Override
	protected void onSeed(long seed) {
		caveNoise = new MapGenGreg.Noise(seed);
	}

	@Override
	protected MapCodec<? extends ChunkGenerator> codec() {
		return CODEC;
	}
	
	@Override
	public BlockState[] getChunkPrimer(int x, int z) {
		BlockState[] buffer = super.getChunkPrimer(x, z);
		
		// Chunk coordinates become block coordinates, for example chunk 3 gives block 48. Only the
		// first sampled entry is used, so that one biome decides the volcano for the whole chunk.
		var biome = this.loadBlockGeneratorData(x * 16, z * 16, 16, 16)[0];
		if(biome == BiomeGenBaseTekto.vinylsands) {
			MapGenVolcano volcano = new MapGenVolcano(12);
			volcano.setSize(8, 16);
			volcano.setMaterial(TerrainBlocksSpace.GEYSIR_CHLORIC.get(), TerrainBlocksSpace.VINYL_SAND.get());
			volcano.generate(this, x, z, buffer);
		}

		MapGenGreg caveGenV3 = new MapGenGreg(caveNoise);
		caveGenV3.stoneBlock = basalt;
		caveGenV3.generate(this, x, z, buffer);
		
		MapGenBubble tektonic = new MapGenBubble(SpaceData.TEKTO_OIL_SPAWN.get());
		tektonic.block = CelestialOre.TEKTO.state(SolarSystem.Body.TEKTO);
		// The bubbles run after the caves and only replace basalt, so carved space stays empty.
		tektonic.replace = basalt;
		tektonic.setSize(8, 16);
		tektonic.generate(this, x, z, buffer);

		MapGenBedrockOil bedtonic = new MapGenBedrockOil(SpaceData.TEKTO_BEDROCK_OIL_SPAWN.get());
		bedtonic.block = CelestialOre.BEDROCK_OIL.state(SolarSystem.Body.TEKTO);
		bedtonic.replace = basalt;
		bedtonic.generate(this, x, z, buffer);
		
		return buffer;
	}

}
