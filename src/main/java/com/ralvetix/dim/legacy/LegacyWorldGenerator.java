/*
 * Callback that places a feature at x, z using the given random.
 */
package com.ralvetix.dim.legacy;

import java.util.Random;

@FunctionalInterface
public interface LegacyWorldGenerator
{
	void generate( Random random, int x, int z, LegacyDecorWorld world );
}
