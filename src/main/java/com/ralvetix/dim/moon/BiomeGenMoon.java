package com.ralvetix.dim.moon;

import com.hbm.lib.Library;
import com.ralvetix.blocks.ModBlocksSpace;
import com.ralvetix.dim.BiomeGenBaseCelestial;
import com.ralvetix.dim.CelestialSurface;
import com.ralvetix.dim.legacy.LegacyWorld;

import java.util.Random;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Mun's one biome: grey turf over moon rock, with the basalt maria left bare.
 */
public class BiomeGenMoon extends BiomeGenBaseCelestial {

    /** Built on first use, once the blocks are registered. */
    public static final BiomeGenMoon biome = new BiomeGenMoon();

    /**
     * Private, so the single static instance is the only Mun biome.
     */
    private BiomeGenMoon() {
        // The id 110 is kept apart from the other celestial biomes' ids in these files.
        super(ResourceLocation.fromNamespaceAndPath("ralvetix", "mun"), 110);
        setBiomeName("Mun");
        setDisableRain();
        setTemperatureRainfall(-1.0F, 0.0F);
        setHeight(new Height(0.125F, 0.05F));
        // Throws if the base mod has no moon turf registered.
        topBlock = BuiltInRegistries.BLOCK.getOptional(Library.id("moon_turf")).orElseThrow();
        fillerBlock = ModBlocksSpace.MOON_ROCK.get();
    }

    @Override
    public void genTerrainBlocks(LegacyWorld world, Random rand, BlockState[] blocks, int x, int z, double noise) {
        Block rock = ModBlocksSpace.MOON_ROCK.get();
        // The basalt seas fill up to y 63, so sunken surfaces under them stay bare rock.
        CelestialSurface.generate(this, world, rand, blocks, x, z, noise, rock, 64, rock);
    }
}
