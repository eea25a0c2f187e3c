package com.ralvetix.dim.minmus;

import com.ralvetix.blocks.ModBlocksSpace;
import com.ralvetix.dim.BiomeGenBaseCelestial;
import com.ralvetix.dim.CelestialSurface;
import com.ralvetix.dim.legacy.LegacyWorld;

import java.util.Random;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Minmus's biomes: regolith hills, and the flats, low basins whose floors lie under the smooth
 * icy sheet the chunk generator pours in below the sea level.
 */
public class BiomeGenMinmus extends BiomeGenBaseCelestial {

    /**
     * The flats get a negative base height with almost no variation, so their floors stay low and
     * level. The highlands get a positive base and wide variation.
     */
    public static final BiomeGenMinmus minmusHills = new BiomeGenMinmus("minmus_hills", 113, "Minmus Highlands", new Height(0.6F, 0.35F));
    public static final BiomeGenMinmus minmusBasin = new BiomeGenMinmus("minmus_basin", 114, "Minmus Flats", new Height(-0.4F, 0.02F));

    /**
     * Private, so only the two static instances exist. Their blocks are read with get() as the
     * class loads, so it must not load before the blocks are registered.
     */
    private BiomeGenMinmus(String name, int id, String biomeName, Height height) {
        super(ResourceLocation.fromNamespaceAndPath("ralvetix", name), id);
        setBiomeName(biomeName);
        setDisableRain();
        setEnableSnow();
        setTemperatureRainfall(-1.0F, 0.0F);
        setHeight(height);
        topBlock = ModBlocksSpace.MINMUS_REGOLITH.get();
        fillerBlock = ModBlocksSpace.MINMUS_STONE.get();
    }

    /**
     * 63 is the sea level set in ChunkProviderMinmus. Keep the two equal, or the smooth floors and
     * the icy sheet will not line up.
     */
    @Override
    public void genTerrainBlocks(LegacyWorld world, Random rand, BlockState[] blocks, int x, int z, double noise) {
        // Floors under the frozen flats are smoothed ice-worn stone, not loose regolith.
        CelestialSurface.generate(this, world, rand, blocks, x, z, noise, ModBlocksSpace.MINMUS_STONE.get(), 63, ModBlocksSpace.MINMUS_SMOOTH.get());
    }
}
