package com.ralvetix.dim.eve.genlayer;

import com.ralvetix.blocks.TerrainBlocksSpace;
import com.ralvetix.dim.legacy.LegacyDecorWorld;
import com.ralvetix.dim.legacy.feature.LegacyFeature;

import java.util.Random;

import net.minecraft.world.level.block.state.BlockState;

/**
 * A rock spike thrust up by the quakes of the seismic plains: a tapering column of eve rock, 8 to
 * 23 blocks tall, leaning a little, rooted a few blocks into the ground and standing on silt only.
 */
public class WorldGenEveSpike implements LegacyFeature {

	@Override
	public boolean generate(LegacyDecorWorld world, Random rand, int x, int y, int z) {
		// Any ground but eve silt refuses the spot before a random number is drawn.
		if (!world.is(x, y - 1, z, TerrainBlocksSpace.EVE_SILT.get())) return false;

		BlockState rock = TerrainBlocksSpace.EVE_ROCK.get().defaultBlockState();
		// Height 8 to 23, base radius 1.5 to 3.
		int height = 8 + rand.nextInt(16);
		double radius = 1.5D + rand.nextDouble() * 1.5D;
		// The lean is up to 0.15 blocks per layer each way, so a 23-tall spike drifts at most
		// about 3.3 blocks.
		double leanX = (rand.nextDouble() - 0.5D) * 0.3D, leanZ = (rand.nextDouble() - 0.5D) * 0.3D;

		for (int dy = -3; dy < height; dy++) {
			// The three rooted layers keep the full radius. Above ground it shrinks to nothing at
			// the top.
			double r = dy < 0 ? radius : radius * (1.0D - (double) dy / height);
			double cx = x + 0.5D + leanX * Math.max(0, dy), cz = z + 0.5D + leanZ * Math.max(0, dy);
			int reach = (int) Math.ceil(r);
			for (int bx = (int) Math.floor(cx) - reach; bx <= (int) Math.floor(cx) + reach; bx++) {
				for (int bz = (int) Math.floor(cz) - reach; bz <= (int) Math.floor(cz) + reach; bz++) {
					double ddx = bx + 0.5D - cx, ddz = bz + 0.5D - cz;
					// The centre block is always kept, so thin upper layers still get one block.
					if (ddx * ddx + ddz * ddz > r * r && !(bx == (int) Math.floor(cx) && bz == (int) Math.floor(cz))) continue;
					// Blocks in unloaded chunks are skipped.
					if (world.blockExists(bx, y + dy, bz)) world.setBlock(bx, y + dy, bz, rock, 2);
				}
			}
		}
		return true;
	}
}
