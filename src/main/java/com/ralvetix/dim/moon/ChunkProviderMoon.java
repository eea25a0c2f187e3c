/*
 * Builds the Moon dimension's chunk terrain by taking the base celestial primer and running cave,
 * ravine, crater and brine passes over it. The constructor sets the stone block to moon rock, the
 * sea block to basalt and the sea level to 64. onSeed creates the cave noise from the world seed,
 * and it must run before getChunkPrimer so that noise is not null. Every other generator is built
 * fresh on each call, so the noise is the only state carried between chunks.
 */
package com.ralvetix.dim.moon;

import com.hbm.lib.Library;
import com.ralvetix.blocks.ModBlocksSpace;
import com.ralvetix.blocks.ore.CelestialOre;
import com.ralvetix.data.SpaceData;
import com.ralvetix.dim.ChunkProviderCelestial;
import com.ralvetix.dim.SolarSystem;
import com.ralvetix.dim.mapgen.MapGenCrater;
import com.ralvetix.dim.mapgen.MapGenGreg;
import com.ralvetix.dim.mapgen.MapgenRavineButBased;
import com.ralvetix.world.gen.terrain.MapGenBubble;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class ChunkProviderMoon extends ChunkProviderCelestial {

    /**
     * Only the biome source is serialized; the cave noise is rebuilt from the seed through onSeed.
     */
    public static final MapCodec<ChunkProviderMoon> CODEC = RecordCodecBuilder.mapCodec(i -> i
            .group(BiomeSource.CODEC.fieldOf("biome_source").forGetter(ChunkGenerator::getBiomeSource))
            .apply(i, i.stable((Function<BiomeSource, ChunkProviderMoon>) ChunkProviderMoon::new)));

    private final Block moonRock = ModBlocksSpace.MOON_ROCK.get();
    /**
     * orElseThrow makes construction fail if no block is registered under this id.
     */
    private final Block basalt = BuiltInRegistries.BLOCK.getOptional(Library.id("basalt")).orElseThrow();

    private MapGenGreg.Noise caveNoise;

    public ChunkProviderMoon(BiomeSource biomeSource) {
        super(biomeSource);
        this.stoneBlock = moonRock;
        this.seaBlock = basalt;
        this.seaLevel = 64;
    }

    @Override
    protected void onSeed(long seed) {
        this.caveNoise = new MapGenGreg.Noise(seed);
    }

    @Override protected MapCodec<? extends ChunkGenerator> codec() { return CODEC; }

    /**
     * Each pass edits the same buffer in turn, so later passes see the changes made by earlier
     * ones.
     */
    @Override
    public BlockState[] getChunkPrimer(int x, int z) {
        BlockState[] buffer = super.getChunkPrimer(x, z);

        MapGenGreg caveGenV3 = new MapGenGreg(caveNoise);
        caveGenV3.stoneBlock = moonRock;

        MapgenRavineButBased ravines = new MapgenRavineButBased();
        ravines.stoneBlock = moonRock;

        MapGenCrater smallCrater = new MapGenCrater(6);
        MapGenCrater largeCrater = new MapGenCrater(64);
        smallCrater.setSize(8, 32);
        largeCrater.setSize(96, 128);
        // Both crater sizes share the same basalt and moon rock blocks.
        smallCrater.regolith = largeCrater.regolith = basalt;
        smallCrater.rock = largeCrater.rock = moonRock;

        MapGenBubble brine = new MapGenBubble(SpaceData.MUN_BRINE_SPAWN.get());
        brine.block = CelestialOre.BRINE.state(SolarSystem.Body.MUN);
        brine.replace = moonRock;
        brine.setSize(8, 16);

        caveGenV3.generate(this, x, z, buffer);
        ravines.generate(this, x, z, buffer);
        smallCrater.generate(this, x, z, buffer);
        largeCrater.generate(this, x, z, buffer);
        // Brine runs last, so it works on terrain already cut by the caves, ravines and craters.
        brine.generate(this, x, z, buffer);

        return buffer;
    }
}
