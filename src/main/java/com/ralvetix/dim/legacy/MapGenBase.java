/*
 * Runs a per-chunk carving hook for every chunk within range of the chunk being generated,
 * reseeding the shared random so each source chunk gets the same sequence whichever chunk is being
 * built. The default hook does nothing.
 */
package com.ralvetix.dim.legacy;

import java.util.Random;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public abstract class MapGenBase
{
	protected int range = 8;
	protected Random rand = new Random();
	protected LegacyWorld worldObj;

	public void generate( LegacyWorld world, int chunkX, int chunkZ, BlockState[] blocks )
	{
		int r = range;
		this.worldObj = world;
		rand.setSeed( world.getSeed() );
		// Two multipliers drawn from the world seed; mixed with each source chunk's coordinates
		// they give its reseed value, and the default range of 8 visits 17 by 17 source chunks.
		long mx = rand.nextLong();
		long mz = rand.nextLong();
		for ( int x = chunkX - r; x <= chunkX + r; x++ )
			for ( int z = chunkZ - r; z <= chunkZ + r; z++ )
			{
				long xs = x * mx;
				long zs = z * mz;
				rand.setSeed( xs ^ zs ^ world.getSeed() );
				recursiveGenerate( world, x, z, chunkX, chunkZ, blocks );
			}
	}

	protected void recursiveGenerate( LegacyWorld world, int offsetX, int offsetZ, int chunkX, int chunkZ, BlockState[] blocks )
	{
	}

	protected static boolean is( BlockState state, Block block )
	{
		// A null entry never matches.
		return state != null && state.getBlock() == block;
	}
}
