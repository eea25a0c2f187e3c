/*
 * Moho's world provider: it names Moho stone as the body's rock and builds its biome layers from
 * the world seed. The stack is the same as Minmus's, with crag and basin in place of hills and
 * flats, and a Voronoi zoom over the final layer.
 */
package com.ralvetix.dim.moho;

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

public class WorldProviderMoho extends WorldProviderCelestial {

    public WorldProviderMoho() {
        // Binds this provider to the Moho dimension key.
        super(SpaceDimensions.MOHO);
    }

    @Override
    public BlockState getStone() {
        // The ore decorators read this as the block their ores replace.
        return ModBlocksSpace.MOHO_STONE.get().defaultBlockState();
    }

    /** Crags with lava basins set into them, mostly crag. */
    public static WorldChunkManagerCelestial.BiomeGenLayers createBiomeGenerators(long seed) {
        BiomeGenBaseCelestial crag = BiomeGenMoho.mohoCrag;
        BiomeGenBaseCelestial basin = BiomeGenMoho.mohoBasin;

        // Crag is named twice and the basin once.
        GenLayer biomes = new GenLayerCelestialBiomes(seed, crag, crag, basin);
        biomes = new GenLayerFuzzyZoom(2000, biomes);
        biomes = new GenLayerZoom(2001, biomes);
        // Diversify gets 4 here where Minmus passes 3; the rest of the stack, seeds included,
        // matches Minmus's.
        biomes = new GenLayerDiversify(1000, biomes, 4, crag, basin);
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
