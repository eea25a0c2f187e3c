package com.ralvetix.dim.minmus;

import com.ralvetix.blocks.ModBlocksSpace;
import com.ralvetix.blocks.ore.CelestialOre;
import com.ralvetix.data.SpaceData;
import com.ralvetix.dim.ChunkProviderCelestial;
import com.ralvetix.dim.SolarSystem;
import com.ralvetix.dim.mapgen.MapGenCrater;
import com.ralvetix.dim.mapgen.MapGenVanillaCaves;
import com.ralvetix.world.gen.terrain.MapGenBubble;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;

/**
 * Chunk generator for Minmus: minmus stone, smooth icy flats filling the basins up to the sea
 * level, caves, small craters and brine pockets.
 */
public class ChunkProviderMinmus extends ChunkProviderCelestial {

    /**
     * Only the biome source is stored. Stone, sea block and sea level are fixed in the
     * constructor, so they are never saved or read back.
     */
    public static final MapCodec<ChunkProviderMinmus> CODEC = RecordCodecBuilder.mapCodec(i -> i
            .group(BiomeSource.CODEC.fieldOf("biome_source").forGetter(ChunkGenerator::getBiomeSource))
            .apply(i, i.stable(ChunkProviderMinmus::new)));

    /**
     * Field initialisers run after super() returns but before the constructor body, so this is
     * already set when the constructor body uses it.
     */
    private final Block minmusStone = ModBlocksSpace.MINMUS_STONE.get();

    public ChunkProviderMinmus(BiomeSource biomeSource) {
        super(biomeSource);
        this.stoneBlock = minmusStone;
        this.seaBlock = ModBlocksSpace.MINMUS_SMOOTH.get();
        this.seaLevel = 63;
    }

    @Override protected MapCodec<? extends ChunkGenerator> codec() { return CODEC; }

    @Override
    public BlockState[] getChunkPrimer(int x, int z) {
        // The base terrain, including the icy sheet up to y 63, is filled first. The carvers below
        // then work on this same buffer.
        BlockState[] buffer = super.getChunkPrimer(x, z);

        MapGenVanillaCaves caves = new MapGenVanillaCaves(minmusStone);
        // Only small craters: so light a moon keeps few large scars.
        MapGenCrater crater = new MapGenCrater(12);
        crater.setSize(8, 24);
        crater.regolith = ModBlocksSpace.MINMUS_REGOLITH.get();
        crater.rock = minmusStone;

        // The spawn setting is read on every call, so a changed value takes effect for chunks
        // generated afterwards.
        MapGenBubble brine = new MapGenBubble(SpaceData.MINMUS_BRINE_SPAWN.get());
        brine.block = CelestialOre.BRINE.state(SolarSystem.Body.MINMUS);
        // Brine only takes the place of minmus stone, never the smooth ice, regolith or anything a
        // carver has left.
        brine.replace = minmusStone;
        brine.setSize(8, 16);

        // Brine last, so it only fills rock the caves and craters left.
        caves.generate(this, x, z, buffer);
        // Craters run after caves. Swapping them changes which one wins where the two overlap.
        crater.generate(this, x, z, buffer);
        brine.generate(this, x, z, buffer);
        return buffer;
    }
}
