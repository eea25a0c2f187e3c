/*
 * Builds Thatmo chunks on top of the shared celestial generator. Its codec stores only the biome
 * source. The constructor sets ice as the sea block at level 60. onSeed creates the cave noise
 * that getChunkPrimer later reads. onSeed must therefore run before any chunk is primed, or the
 * cave generator receives a null noise. Each primer comes from the parent class, then caves and a
 * cryovolcano are carved into that same buffer.
 */
package com.ralvetix.dim.thatmo;

import com.ralvetix.dim.ChunkProviderCelestial;
import com.ralvetix.dim.mapgen.MapGenGreg;
import com.ralvetix.dim.mapgen.MapGenVolcano;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;

/** Chunk generator for Thatmo: rock under ice, frozen seas, noise caves and ice cryovolcanoes. */
public class ChunkProviderThatmo extends ChunkProviderCelestial {

    /**
     * Package-private so BiomeGenThatmo can use the same level for its surface.
     */
    static final int SEA_LEVEL = 60;

    public static final MapCodec<ChunkProviderThatmo> CODEC = RecordCodecBuilder.mapCodec(i -> i
            .group(BiomeSource.CODEC.fieldOf("biome_source").forGetter(ChunkGenerator::getBiomeSource))
            .apply(i, i.stable(ChunkProviderThatmo::new)));

    /**
     * Null until onSeed runs; it is replaced each time a new seed arrives.
     */
    private MapGenGreg.Noise caveNoise;

    public ChunkProviderThatmo(BiomeSource biomeSource) {
        super(biomeSource);
        this.seaBlock = Blocks.ICE;
        this.seaLevel = SEA_LEVEL;
    }

    @Override
    protected void onSeed(long seed) {
        caveNoise = new MapGenGreg.Noise(seed);
    }

    @Override protected MapCodec<? extends ChunkGenerator> codec() { return CODEC; }

    @Override
    public BlockState[] getChunkPrimer(int x, int z) {
        BlockState[] buffer = super.getChunkPrimer(x, z);

        // A fresh volcano generator is configured for every chunk, so no volcano settings persist
        // between calls.
        MapGenVolcano cryovolcano = new MapGenVolcano(24);
        cryovolcano.setSize(8, 16);
        cryovolcano.setMaterial(Blocks.ICE, Blocks.PACKED_ICE);

        // Caves first, so the cones stand on whole ground.
        new MapGenGreg(caveNoise).generate(this, x, z, buffer);
        cryovolcano.generate(this, x, z, buffer);
        return buffer;
    }
}
