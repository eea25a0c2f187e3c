/*
 * Moho's chunk generator. The base class lays moho stone and fills lava up to the sea level, then
 * getChunkPrimer carves caves into that buffer and stamps craters over them. The codec stores only
 * the biome source, and the constructor sets everything else.
 */
package com.ralvetix.dim.moho;

import com.ralvetix.blocks.ModBlocksSpace;
import com.ralvetix.dim.ChunkProviderCelestial;
import com.ralvetix.dim.mapgen.MapGenCrater;
import com.ralvetix.dim.mapgen.MapGenVanillaCaves;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;

/** Chunk generator for Moho: moho stone with lava pooled in the basins, caves and craters. */
public class ChunkProviderMoho extends ChunkProviderCelestial {

    /** The lava seas lie below this height. */
    static final int LAVA_LEVEL = 54;

    /**
     * Returned from codec(), so a saved dimension can rebuild this generator from its biome source
     * alone.
     */
    public static final MapCodec<ChunkProviderMoho> CODEC = RecordCodecBuilder.mapCodec(i -> i
            .group(BiomeSource.CODEC.fieldOf("biome_source").forGetter(ChunkGenerator::getBiomeSource))
            .apply(i, i.stable(ChunkProviderMoho::new)));

    /**
     * One rock block is shared by the terrain, the caves and the craters.
     */
    private final Block mohoStone = ModBlocksSpace.MOHO_STONE.get();

    public ChunkProviderMoho(BiomeSource biomeSource) {
        super(biomeSource);
        this.stoneBlock = mohoStone;
        this.seaBlock = Blocks.LAVA;
        // The biomes surface at LAVA_LEVEL + 1 to match this level.
        this.seaLevel = LAVA_LEVEL;
    }

    @Override protected MapCodec<? extends ChunkGenerator> codec() { return CODEC; }

    @Override
    public BlockState[] getChunkPrimer(int x, int z) {
        BlockState[] buffer = super.getChunkPrimer(x, z);

        // The carvers are built fresh for each chunk, so no carver state carries over from one
        // chunk to the next.
        MapGenVanillaCaves caves = new MapGenVanillaCaves(mohoStone);
        MapGenCrater crater = new MapGenCrater(8);
        // The upper size bound here is 48, twice Minmus's 24.
        crater.setSize(8, 48);
        crater.regolith = ModBlocksSpace.MOHO_REGOLITH.get();
        crater.rock = mohoStone;

        // Caves run before craters, so a crater overwrites any cave it meets.
        caves.generate(this, x, z, buffer);
        crater.generate(this, x, z, buffer);
        return buffer;
    }
}
