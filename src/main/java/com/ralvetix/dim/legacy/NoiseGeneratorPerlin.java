/*
 * Sums several simplex octaves into fractal noise, either as one value at a point or as a filled
 * rectangle.
 */
package com.ralvetix.dim.legacy;

import java.util.Random;

public final class NoiseGeneratorPerlin
{
	private final NoiseGeneratorSimplex[] octaves;
	private final int octaveCount;

	public NoiseGeneratorPerlin( Random rand, int octaveCount )
	{
		this.octaveCount = octaveCount;
		octaves = new NoiseGeneratorSimplex[octaveCount];
		for ( int i = 0; i < octaveCount; i++ )
			octaves[i] = new NoiseGeneratorSimplex( rand );
	}

	public double getValue( double x, double z )
	{
		double value = 0.0D;
		double scale = 1.0D;
		for ( int i = 0; i < octaveCount; i++ )
		{
			// Each octave is sampled at half the previous frequency and weighted by the inverse,
			// so with three octaves the weights are 1, 2 and 4.
			value += octaves[i].getValue( x * scale, z * scale ) / scale;
			scale /= 2.0D;
		}
		return value;
	}

	public double[] getRegion( double[] noiseArray, double xOffset, double zOffset, int xSize, int zSize, double xScale, double zScale, double frequencyFactor )
	{
		return getRegion( noiseArray, xOffset, zOffset, xSize, zSize, xScale, zScale, frequencyFactor, 0.5D );
	}

	public double[] getRegion( double[] noiseArray, double xOffset, double zOffset, int xSize, int zSize, double xScale, double zScale, double frequencyFactor, double amplitudeFactor )
	{
		double amplitude;
		double frequency;
		int octave;
		// A passed array is reused and zeroed when long enough, otherwise replaced, so callers
		// must keep the returned array.
		if ( noiseArray == null || noiseArray.length < xSize * zSize )
			noiseArray = new double[xSize * zSize];
		else
			for ( int i = 0; i < noiseArray.length; i++ )
				noiseArray[i] = 0.0D;
		amplitude = 1.0D;
		frequency = 1.0D;
		for ( octave = 0; octave < octaveCount; octave++ )
		{
			// With the default amplitudeFactor of 0.5, amplitude goes 1, 0.5, 0.25 across octaves
			// and the last argument 0.55, 1.1, 2.2.
			octaves[octave].add( noiseArray, xOffset, zOffset, xSize, zSize, xScale * frequency * amplitude, zScale * frequency * amplitude, 0.55D / amplitude );
			frequency *= frequencyFactor;
			amplitude *= amplitudeFactor;
		}
		return noiseArray;
	}
}
