/*
 * Carves caves into one chunk's block array by replaying, for each nearby source chunk, the
 * tunnels and rooms that source would start and cutting only the parts that cross the target
 * chunk. A tunnel walks step by step along a drifting yaw and pitch, carving an ellipsoid whose
 * width peaks mid-length, may split into two side branches, and skips steps whose box touches
 * water. Dug stone, filler and top blocks become null, or lava below y 10.
 */
package com.ralvetix.dim.legacy;

import com.ralvetix.dim.BiomeGenBaseCelestial;

import java.util.Random;

import net.minecraft.util.Mth;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class MapGenCaves extends MapGenBase
{
	protected float branchWidth = 0.5F;
	protected boolean waterStopsTunnels = true;
	protected float pitchDivisor = 8.0F;
	protected float widthScale = 2.0F;
	protected float wideScale = 3.0F;
	protected double tunnelHeightFactor = 1.0D;

	protected void addRoom( long seed, int chunkX, int chunkZ, BlockState[] blocks, double x, double y, double z )
	{
		// A room is one short, wide, flattened tunnel: width 1 to 7, height half the radius, and
		// from -1 marks it so addTunnel carves only at its midpoint.
		addTunnel( seed, chunkX, chunkZ, blocks, x, y, z, 1.0F + rand.nextFloat() * 6.0F, 0.0F, 0.0F, -1, -1, 0.5D );
	}

	protected void addTunnel( long seed, int chunkX, int chunkZ, BlockState[] blocks, double x, double y, double z, float width, float yaw, float pitch, int from, int to, double heightFactor )
	{
		double centerX = (chunkX * 16) + 8;
		double centerZ = (chunkZ * 16) + 8;
		float yawChange = 0.0F;
		float pitchChange = 0.0F;
		Random random = new Random( seed );
		if ( to <= 0 )
		{
			int maxLength = range * 16 - 16;
			// With the default range of 8, maxLength is 112 and the length falls between 85 and
			// 112 steps.
			to = maxLength - random.nextInt( maxLength / 4 );
		}
		boolean room = false;
		if ( from == -1 )
		{
			from = to / 2;
			room = true;
		}
		int branch = random.nextInt( to / 2 ) + to / 4;
		for ( boolean steep = random.nextInt( 6 ) == 0; from < to; ++from )
		{
			// The sine term makes the radius peak mid-length; with width 2 at step 50 of 100 it is
			// 1.5 + 2 = 3.5.
			double radius = 1.5D + LegacyMath.sin( from * (float) Math.PI / to ) * width * 1.0F;
			double height = radius * heightFactor;
			float cosPitch = LegacyMath.cos( pitch );
			float sinPitch = LegacyMath.sin( pitch );
			x += LegacyMath.cos( yaw ) * cosPitch;
			y += sinPitch;
			z += LegacyMath.sin( yaw ) * cosPitch;
			// About one tunnel in six keeps its pitch longer, giving steeper shafts.
			if ( steep )
				pitch *= 0.92F;
			else
				pitch *= 0.7F;
			pitch += pitchChange * 0.1F;
			yaw += yawChange * 0.1F;
			pitchChange *= 0.9F;
			yawChange *= 0.75F;
			pitchChange += (random.nextFloat() - random.nextFloat()) * random.nextFloat() * 2.0F;
			yawChange += (random.nextFloat() - random.nextFloat()) * random.nextFloat() * 4.0F;
			// At the branch step a wide non-room tunnel ends and continues as two thinner tunnels
			// turned a quarter turn left and right, sharing the remaining steps.
			if ( !room && from == branch && width > 1.0F && to > 0 )
			{
				addTunnel( random.nextLong(), chunkX, chunkZ, blocks, x, y, z, random.nextFloat() * branchWidth + 0.5F, yaw - ((float) Math.PI / 2F), pitch / 3.0F, from, to, 1.0D );
				addTunnel( random.nextLong(), chunkX, chunkZ, blocks, x, y, z, random.nextFloat() * branchWidth + 0.5F, yaw + ((float) Math.PI / 2F), pitch / 3.0F, from, to, 1.0D );
				return;
			}
			if ( room || random.nextInt( 4 ) != 0 )
			{
				double dx = x - centerX;
				double dz = z - centerZ;
				double remaining = to - from;
				double maxReach = width + 2.0F + 16.0F;
				// Stops once the tunnel is farther from this chunk's centre than its remaining
				// steps plus its reach could cover.
				if ( dx * dx + dz * dz - remaining * remaining > maxReach * maxReach )
					return;
				if ( x >= centerX - 16.0D - radius * 2.0D && z >= centerZ - 16.0D - radius * 2.0D && x <= centerX + 16.0D + radius * 2.0D && z <= centerZ + 16.0D + radius * 2.0D )
				{
					int minX = Mth.floor( x - radius ) - chunkX * 16 - 1;
					int maxX = Mth.floor( x + radius ) - chunkX * 16 + 1;
					int minY = Mth.floor( y - height ) - 1;
					int maxY = Mth.floor( y + height ) + 1;
					int minZ = Mth.floor( z - radius ) - chunkZ * 16 - 1;
					int maxZ = Mth.floor( z + radius ) - chunkZ * 16 + 1;
					if ( minX < 0 )
						minX = 0;
					if ( maxX > 16 )
						maxX = 16;
					if ( minY < 1 )
						minY = 1;
					if ( maxY > 248 )
						maxY = 248;
					if ( minZ < 0 )
						minZ = 0;
					if ( maxZ > 16 )
						maxZ = 16;
					boolean water = false;
					// Columns on the box edge are scanned over the full height; in inner columns
					// by jumps to minY, so only the layers just above and below the box are
					// checked.
					for ( int bx = minX; waterStopsTunnels && !water && bx < maxX; ++bx )
						for ( int bz = minZ; !water && bz < maxZ; ++bz )
							for ( int by = maxY + 1; !water && by >= minY - 1; --by )
							{
								// Blocks are laid out with y fastest, as (x*16 + z)*256 + y, so a
								// chunk holds 16 by 16 by 256 entries.
								int index = (bx * 16 + bz) * 256 + by;
								if ( by >= 0 && by < 256 )
								{
									if ( isOceanBlock( blocks, index, bx, by, bz, chunkX, chunkZ ) )
										water = true;
									if ( by != minY - 1 && bx != minX && bx != maxX - 1 && bz != minZ && bz != maxZ - 1 )
										by = minY;
								}
							}
					// Only the wet step is skipped; the tunnel keeps walking and carving
					// afterwards.
					if ( water )
						continue;
					for ( int bx = minX; bx < maxX; ++bx )
					{
						double nx = (bx + chunkX * 16 + 0.5D - x) / radius;
						for ( int bz = minZ; bz < maxZ; ++bz )
						{
							double nz = (bz + chunkZ * 16 + 0.5D - z) / radius;
							int index = (bx * 16 + bz) * 256 + maxY;
							boolean foundTop = false;
							if ( nx * nx + nz * nz < 1.0D )
								for ( int by = maxY - 1; by >= minY; --by )
								{
									double ny = (by + 0.5D - y) / height;
									// The ny limit flattens the floor of each ellipsoid.
									if ( ny > -0.7D && nx * nx + ny * ny + nz * nz < 1.0D )
									{
										// Once a top block is met, foundTop stays set for the rest
										// of the column so digBlock can restore the surface block
										// lower down.
										if ( isTopBlock( blocks, index, bx, by, bz, chunkX, chunkZ ) )
											foundTop = true;
										digBlock( blocks, index, bx, by, bz, chunkX, chunkZ, foundTop );
									}
									--index;
								}
						}
					}
					if ( room )
						return;
				}
			}
		}
	}

	@Override
	protected void recursiveGenerate( LegacyWorld world, int offsetX, int offsetZ, int chunkX, int chunkZ, BlockState[] blocks )
	{
		// Nested draws bias the start count toward small values, at most 14, and six source chunks
		// in seven start nothing.
		int count = rand.nextInt( rand.nextInt( rand.nextInt( 15 ) + 1 ) + 1 );
		if ( rand.nextInt( 7 ) != 0 )
			count = 0;
		for ( int i = 0; i < count; ++i )
		{
			double x = offsetX * 16 + rand.nextInt( 16 );
			// Start height is biased low, from 0 to 126.
			double y = rand.nextInt( rand.nextInt( 120 ) + 8 );
			double z = offsetZ * 16 + rand.nextInt( 16 );
			int tunnels = 1;
			if ( rand.nextInt( 4 ) == 0 )
			{
				addRoom( rand.nextLong(), chunkX, chunkZ, blocks, x, y, z );
				tunnels += rand.nextInt( 4 );
			}
			for ( int t = 0; t < tunnels; ++t )
			{
				float yaw = rand.nextFloat() * (float) Math.PI * 2.0F;
				// With the default divisor of 8, pitch lies between -0.25 and 0.25.
				float pitch = (rand.nextFloat() - 0.5F) * 2.0F / pitchDivisor;
				float width = rand.nextFloat() * widthScale + rand.nextFloat();
				if ( rand.nextInt( 10 ) == 0 )
					width *= rand.nextFloat() * rand.nextFloat() * wideScale + 1.0F;
				addTunnel( rand.nextLong(), chunkX, chunkZ, blocks, x, y, z, width, yaw, pitch, 0, 0, tunnelHeightFactor );
			}
		}
	}

	protected boolean isOceanBlock( BlockState[] data, int index, int x, int y, int z, int chunkX, int chunkZ )
	{
		return is( data[index], Blocks.WATER );
	}

	private boolean isTopBlock( BlockState[] data, int index, int x, int y, int z, int chunkX, int chunkZ )
	{
		BiomeGenBaseCelestial biome = worldObj.getBiomeGenForCoords( x + chunkX * 16, z + chunkZ * 16 );
		return is( data[index], biome.topBlock );
	}

	protected void digBlock( BlockState[] data, int index, int x, int y, int z, int chunkX, int chunkZ, boolean foundTop )
	{
		BiomeGenBaseCelestial biome = worldObj.getBiomeGenForCoords( x + chunkX * 16, z + chunkZ * 16 );
		BlockState block = data[index];
		if ( is( block, Blocks.STONE ) || is( block, biome.fillerBlock ) || is( block, biome.topBlock ) )
			if ( y < 10 )
				data[index] = Blocks.LAVA.defaultBlockState();
			else
			{
				data[index] = null;
				// When a top block was dug higher in the column, a filler block just below becomes
				// the top block so the exposed floor looks like the surface.
				if ( foundTop && is( data[index - 1], biome.fillerBlock ) )
					data[index - 1] = biome.topBlock.defaultBlockState();
			}
	}
}
