/*
 * Adapts a WorldGenLevel to the coordinate-based calls that legacy decorators use, taking the seed
 * and biome answers from a LegacyWorld and block access from the level. Block reads, writes and
 * existence checks first test y against the level's build height, so reads outside it see air and
 * writes outside it are dropped. Every method that takes a position writes it into one shared
 * mutable position object, overwriting the last value.
 */
package com.ralvetix.dim.legacy;

import com.ralvetix.dim.BiomeGenBaseCelestial;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public final class LegacyDecorWorld
{
	private final WorldGenLevel level;
	private final LegacyWorld terrain;
	private final BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

	public LegacyDecorWorld( WorldGenLevel level, LegacyWorld terrain )
	{
		this.level = level;
		this.terrain = terrain;
	}

	public WorldGenLevel level()
	{
		return level;
	}

	public long getSeed()
	{
		return terrain.getSeed();
	}

	public BiomeGenBaseCelestial getBiomeGenForCoords( int x, int z )
	{
		return terrain.getBiomeGenForCoords( x, z );
	}

	public BlockState getBlock( int x, int y, int z )
	{
		if ( y < level.getMinBuildHeight() || y > level.getMaxBuildHeight() - 1 )
			return Blocks.AIR.defaultBlockState();
		return level.getBlockState( pos.set( x, y, z ) );
	}

	public boolean is( int x, int y, int z, Block block )
	{
		return getBlock( x, y, z ).is( block );
	}

	public boolean isAirBlock( int x, int y, int z )
	{
		return getBlock( x, y, z ).isAir();
	}

	public boolean blockExists( int x, int y, int z )
	{
		// True only inside the build height and, when the level is a WorldGenRegion, only where
		// that region accepts a write at the position.
		return y >= level.getMinBuildHeight() && y <= level.getMaxBuildHeight() - 1 && (!( level instanceof WorldGenRegion region ) || region.ensureCanWrite( pos.set( x, y, z ) ));
	}

	public void setBlock( int x, int y, int z, BlockState state, int flags )
	{
		if ( y < level.getMinBuildHeight() || y > level.getMaxBuildHeight() - 1 )
			return;

		level.setBlock( pos.set( x, y, z ), state, flags );
	}

	/**
	 * Both height lookups use the worldgen variants of the heightmaps.
	 */
	public int getHeightValue( int x, int z )
	{
		return level.getHeight( Heightmap.Types.WORLD_SURFACE_WG, x, z );
	}

	public int getTopSolidOrLiquidBlock( int x, int z )
	{
		return level.getHeight( Heightmap.Types.OCEAN_FLOOR_WG, x, z );
	}

	public void flowLiquid( int x, int y, int z, BlockState liquid )
	{
		setBlock( x, y, z, liquid, 2 );
		// The scheduled tick gets a copy made by immutable() because the shared position is
		// overwritten by later calls.
		level.scheduleTick( pos.set( x, y, z ).immutable(), liquid.getFluidState().getType(), 0 );
	}
}
