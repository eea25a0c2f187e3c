/*
 * Defines Moho's two biomes, crag highlands and lava basins, and how their columns get their
 * surface blocks. The two differ only in name, id and height. Both pass the surfacing work to
 * CelestialSurface, with Moho's stone and a level taken from ChunkProviderMoho's lava level.
 */
package com.ralvetix.dim.moho;

import com.ralvetix.blocks.ModBlocksSpace;
import com.ralvetix.dim.BiomeGenBaseCelestial;
import com.ralvetix.dim.CelestialSurface;
import com.ralvetix.dim.legacy.LegacyWorld;

import java.util.Random;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Moho's biomes: scorched crags of regolith over moho stone, and the basins where lava pools
 * under the sea level, their shores baked to bare stone.
 */
public class BiomeGenMoho extends BiomeGenBaseCelestial {

    /**
     * Ids 116 and 117 sit apart from Mun's 110 and Minmus's 113 and 114.
     */
    public static final BiomeGenMoho mohoCrag = new BiomeGenMoho("moho_crag", 116, "Mohoian Crags", new Height(0.5F, 0.45F));
    public static final BiomeGenMoho mohoBasin = new BiomeGenMoho("moho_basin", 117, "Mohoian Lava Basins", new Height(-0.5F, 0.1F));

    private BiomeGenMoho(String name, int id, String biomeName, Height height) {
        super(ResourceLocation.fromNamespaceAndPath("ralvetix", name), id);
        setBiomeName(biomeName);
        setDisableRain();
        // Hot and dry, unlike the icy moons' -1.0, and snow is never enabled.
        setTemperatureRainfall(4.0F, 0.0F);
        setHeight(height);
        topBlock = ModBlocksSpace.MOHO_REGOLITH.get();
        fillerBlock = ModBlocksSpace.MOHO_STONE.get();
    }

    @Override
    public void genTerrainBlocks(LegacyWorld world, Random rand, BlockState[] blocks, int x, int z, double noise) {
        // Passes 55, one above LAVA_LEVEL, with moho stone as the last block. Mun does the same
        // with 64 above its seas at 63, so Moho's shores come out as bare stone.
        CelestialSurface.generate(this, world, rand, blocks, x, z, noise, ModBlocksSpace.MOHO_STONE.get(), ChunkProviderMoho.LAVA_LEVEL + 1, ModBlocksSpace.MOHO_STONE.get());
    }
}
