/*
 * Supplies the world seed and biome lookups, for one column or a rectangular area, that legacy
 * generators read.
 */
package com.ralvetix.dim.legacy;

import com.ralvetix.dim.BiomeGenBaseCelestial;

public interface LegacyWorld
{
	long getSeed();
	BiomeGenBaseCelestial getBiomeGenForCoords( int x, int z );
	BiomeGenBaseCelestial[] getBiomesForGeneration( int x, int z, int width, int depth );
	BiomeGenBaseCelestial[] loadBlockGeneratorData( int x, int z, int width, int depth );
}
