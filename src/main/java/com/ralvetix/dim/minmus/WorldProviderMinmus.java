/*
 * Minmus's world provider: it names the moon's stone and builds its biome layers from the world
 * seed. createBiomeGenerators starts from a highlands-and-flats layer and wraps it in zoom,
 * diversify and smooth layers, each built on the one before. A Voronoi zoom is built over the
 * result.
 */
package com.ralvetix.dim.minmus;

import com.ralvetix.blocks.ModBlocksSpace;
import com.ralvetix.dim.BiomeGenBaseCelestial;
import com.ralvetix.dim.GenLayerCelestialBiomes;
import com.ralvetix.dim.GenLayerDiversify;
import com.ralvetix.dim.SpaceDimensions;
import com.ralvetix.dim.WorldChunkManagerCelestial;
import com.ralvetix.dim.WorldProviderCelestial;
import com.ralvetix.dim.legacy.layer.GenLayer;
import com.ralvetix.dim.legacy.layer.GenLayerFuzzyZoom;
import com.ralvetix.dim.legacy.layer.GenLayerSmooth;
import com.ralvetix.dim.legacy.layer.GenLayerVoronoiZoom;
import com.ralvetix.dim.legacy.layer.GenLayerZoom;

import net.minecraft.world.level.block.state.BlockState;

public class WorldProviderMinmus extends WorldProviderCelestial {

    public WorldProviderMinmus() {
        // Binds this provider to the Minmus dimension key.
        super(SpaceDimensions.MINMUS);
    }

    @Override
    public BlockState getStone() {
        // The decorators read this through WorldProviderCelestial.of and use it as the block their
        // ores replace.
        return ModBlocksSpace.MINMUS_STONE.get().defaultBlockState();
    }

    /** Highlands with wide flats between them, smoothed so the flats' shores run round. */
    public static WorldChunkManagerCelestial.BiomeGenLayers createBiomeGenerators(long seed) {
        BiomeGenBaseCelestial hills = BiomeGenMinmus.minmusHills;
        BiomeGenBaseCelestial basin = BiomeGenMinmus.minmusBasin;

        // Hills is named twice and the basin once.
        GenLayer biomes = new GenLayerCelestialBiomes(seed, hills, hills, basin);
        biomes = new GenLayerFuzzyZoom(2000, biomes);
        biomes = new GenLayerZoom(2001, biomes);
        // Diversify is given the same two biomes and sits between the first two zooms and the last
        // three.
        biomes = new GenLayerDiversify(1000, biomes, 3, hills, basin);
        biomes = new GenLayerZoom(1000, biomes);
        biomes = new GenLayerZoom(1001, biomes);
        biomes = new GenLayerSmooth(700, biomes);
        biomes = new GenLayerZoom(1002, biomes);
        GenLayer genLayerVoronoiZoom = new GenLayerVoronoiZoom(10, biomes);

        // Returns both the last layer before the Voronoi zoom and the Voronoi layer, together with
        // the seed.
        return new WorldChunkManagerCelestial.BiomeGenLayers(biomes, genLayerVoronoiZoom, seed);
    }
}
