package com.ralvetix.dim.dres.biome;

import com.ralvetix.blocks.ModBlocksSpace;
import com.ralvetix.dim.BiomeGenBaseCelestial;
import com.ralvetix.dim.legacy.LegacyWorld;

import java.util.Random;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Dres's biomes: bare dres rock, with loose gravel gathered in the low spots below each biome's
 * level range.
 */
public abstract class BiomeGenBaseDres extends BiomeGenBaseCelestial {

	public static final BiomeGenBaseCelestial dresCanyon = new BiomeGenDresCanyon();
	public static final BiomeGenBaseCelestial dresPlains = new BiomeGenDresPlains();

	protected BiomeGenBaseDres(String name, int id) {
		super(ResourceLocation.fromNamespaceAndPath("ralvetix", name), id);
		this.setDisableRain();
		this.setTemperatureRainfall(-1.0F, 0.0F);
		this.topBlock = ModBlocksSpace.DRES_ROCK.get();
		this.fillerBlock = ModBlocksSpace.DRES_ROCK.get();
	}

	/**
	 * The surface pass of Dres. The soil is (noise / depthBase + depthBase + up to depthSpread)
	 * deep. Surfaces within the level range (levelA and levelB, in either order) get the top and
	 * filler; a surface up to rubbleBelow blocks under the range is a gravel hollow, rubbleChance
	 * times in ten, lined as deep as the soil; anything deeper or higher stays bare rock.
	 */
	protected void genDresTerrain(LegacyWorld world, Random rand, BlockState[] blocks, int x, int z, double noise,
			int depthBase, double depthSpread, int levelA, int levelB, int rubbleBelow, int rubbleChance) {
		Block rock = ModBlocksSpace.DRES_ROCK.get();
		int low = Math.min(levelA, levelB);
		int high = Math.max(levelA, levelB);
		// Truncated toward zero. Noise 3, depthBase 3 and spread 2 give 1 + 3 + [0, 2), so 4 or 5
		// blocks.
		int depth = (int) (noise / depthBase + depthBase + rand.nextDouble() * depthSpread);
		// Rolled once per column, so every hollow in the column is gravel or none is.
		boolean rubble = rand.nextInt(10) < rubbleChance;
		// The buffer holds 256 columns of equal height, and a block sits at column * height + y.
		int height = blocks.length / 256;
		// x = 17, z = 2 gives column 33, so the column starts at 33 * height.
		int column = ((z & 15) * 16 + (x & 15)) * height;
		BlockState fill = null;
		int left = -1;

		for (int y = 255; y >= 0; --y) {
			int index = column + y;
			// A fresh roll at every y: y 0 is always bedrock, and up to y 4 it is ragged.
			if (y <= rand.nextInt(5)) {
				blocks[index] = Blocks.BEDROCK.defaultBlockState();
				continue;
			}
			BlockState block = blocks[index];
			if (block == null || block.isAir()) {
				// Air ends a layer, so every surface under an overhang gets its own top again.
				left = -1;
			} else if (block.getBlock() == rock) {
				if (left == -1) {
					// A negative depth lays no soil, only the surface block.
					left = Math.max(0, depth);
					if (y >= low && y <= high) {
						blocks[index] = this.topBlock.defaultBlockState();
						fill = this.fillerBlock.defaultBlockState();
					} else if (y < low && y >= low - rubbleBelow && rubble) {
						fill = Blocks.GRAVEL.defaultBlockState();
						blocks[index] = fill;
					} else {
						// Bare rock: nothing to lay below it either.
						left = 0;
					}
				} else if (left > 0) {
					// After bare rock, left is 0, so the rock below stays untouched until air
					// comes again.
					--left;
					blocks[index] = fill;
				}
			}
		}
	}
}
