package com.ralvetix.dim.eve.genlayer;

import java.util.Random;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Eve's electric volcano: a cone of rock under a silt skin around a basalt throat flecked with
 * ore, its crater open down to the charged geyser five blocks over the ground it rose from. The
 * shape is rolled first, then the build reads and writes through a {@link Terrain}, so the same
 * random sequence always gives the same cone.
 */
public final class WorldGenElectricVolcano {

	private WorldGenElectricVolcano() {}

	/** Blocks as the build sees them. */
	public interface Terrain {
		BlockState get(int x, int y, int z);

		void set(int x, int y, int z, BlockState state);
	}

	/**
	 * A rolled cone: standing on ground level y, its base radius blocks wide, reaching half - 1
	 * blocks above y at its rim and half - 1 below it with its throat.
	 */
	public record Shape(int y, int radius, int half) {}

	/** The geyser sits this far over the ground level, on the crater floor. */
	private static final int VENT = 5;

	public static Shape shape(Random rand, int y) {
		// Radius 14 to 21 and half 18 to 25, rolled in this order. Swapping the two rolls changes
		// every cone of a seed.
		int radius = 14 + rand.nextInt(8);
		int half = 18 + rand.nextInt(8);
		return new Shape(y, radius, half);
	}

	public static void build(Terrain terrain, Random rand, int x, int z, Shape shape, Block silt, Block rock,
			BlockState basalt, BlockState ore, BlockState geysir, BlockState air) {
		// Half 20 gives top 19: the rim stands 19 blocks over y, and the throat starts 19 blocks
		// below it.
		int y = shape.y(), radius = shape.radius(), top = shape.half() - 1;
		// With radius 20 the throat is 4 blocks wide and the rim ring sits 6 blocks out.
		double throat = radius * 0.2D, rim = radius * 0.3D;
		BlockState siltState = silt.defaultBlockState(), rockState = rock.defaultBlockState();

		for (int dx = -radius; dx <= radius; dx++) {
			for (int dz = -radius; dz <= radius; dz++) {
				double dist = Math.sqrt(dx * dx + dz * dz);
				if (dist > radius) continue;
				int bx = x + dx, bz = z + dz;
				// The flank falls off from the rim as a steepening curve; inside the rim the
				// crater wall drops to the crater floor at the vent.
				double t = (dist - rim) / (radius - rim);
				// Inside the rim the height rises from VENT at the centre to top at the rim.
				// Outside it, t runs from 0 to 1 and the flank falls from top to 0 at the edge.
				// Radius 20, top 19: at dist 13, t is 0.5 and height is round(19 * 0.25) = 5.
				int height = dist < rim ? VENT + (int) ((top - VENT) * (dist / rim) * (dist / rim))
						: (int) Math.round(top * (1.0D - t) * (1.0D - t));
				boolean inThroat = dist <= throat;

				// The throat of basalt runs down through the ground to the cone's base.
				if (inThroat) {
					// Runs from y - top up to y + VENT - 1, so the geyser sits on basalt.
					for (int by = y - top; by < y + VENT; by++)
						terrain.set(bx, by, bz, rand.nextInt(10) == 0 ? ore : basalt);
				}

				for (int dy = 0; dy <= height; dy++) {
					int by = y + dy;
					BlockState here = terrain.get(bx, by, bz);
					// Below the top two layers a solid block is kept and draws no random number.
					// The rolls therefore depend on the ground already there.
					if (!here.isAir() && dy < height - 1) continue;
					BlockState state;
					// The skin is rock one time in four, silt otherwise. Near the throat the body
					// is basalt, with ore one time in eight.
					if (dy == height) state = rand.nextInt(4) == 0 ? rockState : siltState;
					else if (dist < rim + 2) state = rand.nextInt(8) == 0 ? ore : basalt;
					else state = rockState;
					terrain.set(bx, by, bz, state);
				}

				// The crater is open above its floor.
				if (dist < rim) {
					// Clears from one block over the crater wall up to the rim height.
					for (int by = y + Math.max(VENT, height) + 1; by <= y + top; by++) terrain.set(bx, by, bz, air);
				}
			}
		}

		// Set after the loop so no column overwrites the geyser. The column over it is cleared up
		// to the rim height.
		terrain.set(x, y + VENT, z, geysir);
		for (int by = y + VENT + 1; by <= y + top; by++) terrain.set(x, by, z, air);
	}
}
