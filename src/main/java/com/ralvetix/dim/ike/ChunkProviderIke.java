/*
 * Produces Ike's chunk blocks by building the base celestial terrain with ike stone as its stone,
 * then running a fixed series of carvers that reshape that same block buffer in place before it is
 * returned. Caves and ravines cut first, then small and large craters lined with ike regolith and
 * ike stone, then brine bubbles that replace ike stone. The codec rebuilds the generator from its
 * biome source alone, so the stone choice lives in code, not in saved data.
 */
package com.ralvetix.dim.ike;

import com.ralvetix.blocks.ModBlocksSpace;
import com.ralvetix.blocks.TerrainBlocksSpace;
import com.ralvetix.blocks.ore.CelestialOre;
import com.ralvetix.data.SpaceData;
import com.ralvetix.dim.ChunkProviderCelestial;
import com.ralvetix.dim.SolarSystem;
import com.ralvetix.dim.mapgen.MapGenCrater;
import com.ralvetix.dim.mapgen.MapGenVanillaCaves;
import com.ralvetix.dim.mapgen.MapgenRavineButBased;
import com.ralvetix.world.gen.terrain.MapGenBubble;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;

/** Chunk generator for Ike: ike stone cut by caves and ravines, cratered, with brine pockets. */
public class ChunkProviderIke extends ChunkProviderCelestial {

    public static final MapCodec<ChunkProviderIke> CODEC = RecordCodecBuilder.mapCodec(i -> i
            .group(BiomeSource.CODEC.fieldOf("biome_source").forGetter(ChunkGenerator::getBiomeSource))
            .apply(i, i.stable(ChunkProviderIke::new)));

    private final Block ikeStone = ModBlocksSpace.IKE_STONE.get();

    public ChunkProviderIke(BiomeSource biomeSource) {
        super(biomeSource);
        // Field initializers run as soon as super returns, so ikeStone is already set when it is
        // copied here.
        this.stoneBlock = ikeStone;
    }

    @Override protected MapCodec<? extends ChunkGenerator> codec() { return CODEC; }

    @Override
    public BlockState[] getChunkPrimer(int x, int z) {
        BlockState[] buffer = super.getChunkPrimer(x, z);

        // Every carver is built fresh for each chunk, so none of their settings or state carries
        // over between calls.
        MapGenVanillaCaves caves = new MapGenVanillaCaves(ikeStone);
        MapgenRavineButBased ravines = new MapgenRavineButBased();
        ravines.stoneBlock = ikeStone;

        MapGenCrater smallCrater = new MapGenCrater(6);
        MapGenCrater largeCrater = new MapGenCrater(48);
        smallCrater.setSize(8, 32);
        largeCrater.setSize(64, 96);
        smallCrater.regolith = largeCrater.regolith = TerrainBlocksSpace.IKE_REGOLITH.get();
        smallCrater.rock = largeCrater.rock = ikeStone;

        MapGenBubble brine = new MapGenBubble(SpaceData.IKE_BRINE_SPAWN.get());
        brine.block = CelestialOre.BRINE.state(SolarSystem.Body.IKE);
        brine.replace = ikeStone;
        brine.setSize(8, 16);

        // The order matters: brine goes last, so it replaces only the ike stone that caves,
        // ravines and craters have left standing.
        caves.generate(this, x, z, buffer);
        ravines.generate(this, x, z, buffer);
        smallCrater.generate(this, x, z, buffer);
        largeCrater.generate(this, x, z, buffer);
        brine.generate(this, x, z, buffer);
        return buffer;
    }
}
