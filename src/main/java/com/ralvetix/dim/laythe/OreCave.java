package com.ralvetix.dim.laythe;

import com.hbm.blocks.ModBlocks;
import com.ralvetix.dim.legacy.LegacyDecorWorld;
import com.ralvetix.dim.legacy.NoiseGeneratorPerlin;

import java.util.List;
import java.util.Random;
import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Ore caves: where a broad 2D noise runs above the threshold, the cave walls within a band around
 * {@link #setYLevel the y level} are coated with the ore, the band thicker the higher the noise,
 * up to the max range and thinning again past it. Only rock that borders open space turns; with a
 * fluid set, a wall spot closed on every side but the top may hold a pool of it over the ore
 * instead. Open spots of the band grow stalactites and stalagmites, one in five.
 */
public class OreCave {

	private final Supplier<BlockState> ore;
	/** The ore's name and meta seed the noise, so every kind of cave lies elsewhere. */
	private final String name;
	private final int meta;
	/**
	 * Defaults for a cave that sets nothing: noise over 2, a band of up to 20 blocks each way
	 * around y 30.
	 */
	private double threshold = 2;
	private int rangeMult = 20;
	private int maxRange = 20;
	private int yLevel = 30;
	private @Nullable Supplier<? extends Block> blockOverride;
	private boolean ignoreWater;
	private @Nullable Supplier<BlockState> fluid;
	private @Nullable Supplier<BlockState> stalactite, stalagmite;

	/**
	 * Seed and noise are held in one object, so a reader never pairs one seed with another seed's
	 * noise. Two threads may both build it for a new seed, and each build gives the same noise.
	 */
	private record Noise(long seed, NoiseGeneratorPerlin noise) {}

	/** The noise of the last seed; a different seed replaces it. */
	private volatile @Nullable Noise noise;

	public OreCave(Supplier<BlockState> ore, String name, int meta) {
		this.ore = ore;
		this.name = name;
		this.meta = meta;
	}

	public OreCave setThreshold(double threshold) { this.threshold = threshold; return this; }
	public OreCave setRangeMult(int rangeMult) { this.rangeMult = rangeMult; return this; }
	public OreCave setMaxRange(int maxRange) { this.maxRange = maxRange; return this; }
	public OreCave setYLevel(int yLevel) { this.yLevel = yLevel; return this; }
	/** A block the cave coats as well as the body's stone. */
	public OreCave setBlockOverride(Supplier<? extends Block> block) { this.blockOverride = block; return this; }
	/** Whether liquids count as open space, so walls facing a sea or pool are coated too. */
	public OreCave setIgnoreWater(boolean ignoreWater) { this.ignoreWater = ignoreWater; return this; }
	public OreCave withFluid(Supplier<BlockState> fluid) { this.fluid = fluid; return this; }

	public OreCave setStalagmites(Supplier<BlockState> stalactite, Supplier<BlockState> stalagmite) {
		this.stalactite = stalactite;
		this.stalagmite = stalagmite;
		return this;
	}

	/** Laythe's caves: sulfur deep down, malachite and hematite in the shallower rock. */
	public static List<OreCave> laythe() {
		// The sulfur band reaches y 8 to 40, malachite 28 to 52 and hematite 36 to 60. Only sulfur
		// grows stalactites and stalagmites.
		return List.of(
				new OreCave(() -> ModBlocks.STONE_RESOURCE_SULFUR.get().defaultBlockState(), "hbm:tile.stone_resource", 0)
						.setThreshold(1.5).setRangeMult(20).setYLevel(24).setMaxRange(16)
						.setStalagmites(() -> ModBlocks.STALACTITE_SULFUR.get().defaultBlockState(),
								() -> ModBlocks.STALAGMITE_SULFUR.get().defaultBlockState()),
				new OreCave(() -> ModBlocks.STONE_RESOURCE_MALACHITE.get().defaultBlockState(), "hbm:tile.stone_resource", 4)
						.setThreshold(1.75).setRangeMult(15).setYLevel(40).setMaxRange(12),
				new OreCave(() -> ModBlocks.STONE_RESOURCE_HEMATITE.get().defaultBlockState(), "hbm:tile.stone_resource", 3)
						.setThreshold(1.75).setRangeMult(15).setYLevel(48).setMaxRange(12));
	}

	private NoiseGeneratorPerlin noise(long seed) {
		Noise cached = this.noise;
		if (cached == null || cached.seed() != seed) {
			// The y level also feeds the seed, so moving a cave's y level moves its patches too.
			// The three Laythe caves share one name and differ only by meta.
			cached = new Noise(seed, new NoiseGeneratorPerlin(new Random(seed + name.hashCode() * 31L + meta * 7L + yLevel), 2));
			this.noise = cached;
		}
		return cached.noise();
	}

	/** Coats the decorated area, the 16x16 blocks from (chunkX + 8, chunkZ + 8). */
	public void generate(LegacyDecorWorld world, Random rand, int chunkX, int chunkZ, Block stone) {
		// Rebuilt only when the world seed changes.
		NoiseGeneratorPerlin perlin = noise(world.getSeed());
		BlockState oreState = ore.get();
		Block override = blockOverride == null ? null : blockOverride.get();

		// The area starts 8 blocks into the chunk: chunkX 32 covers x 40 to 55.
		for (int x = chunkX + 8; x < chunkX + 24; x++) {
			for (int z = chunkZ + 8; z < chunkZ + 24; z++) {
				// At 0.01 per block, one noise unit spans 100 blocks.
				double n = perlin.getValue(x * 0.01D, z * 0.01D);
				if (n <= threshold) continue;
				// Sulfur has threshold 1.5, mult 20 and max 16. Noise 2.0 gives range 10. Noise
				// 2.5 gives 20, folded back to 12. Noise 3.4 gives 38, folded to -6 and skipped.
				int range = (int) ((n - threshold) * rangeMult);
				if (range > maxRange) range = maxRange * 2 - range;
				if (range < 0) continue;

				// The band is 2 * range + 1 layers, so range 0 gives one layer.
				for (int y = yLevel - range; y <= yLevel + range; y++) {
					if (!world.blockExists(x, y, z)) continue;
					BlockState here = world.getBlock(x, y, z);
					// && binds tighter than ||, so the override counts only when set.
					if (here.is(stone) || override != null && here.is(override)) {
						coat(world, rand, x, y, z, oreState);
					} else if (open(here) && rand.nextInt(5) == 0) {
						hang(world, x, y, z, stone, override);
					}
				}
			}
		}
	}

	private void coat(LegacyDecorWorld world, Random rand, int x, int y, int z, BlockState oreState) {
		// Rock closed on all six faces stays as it is, so only cave walls turn.
		boolean exposed = open(world.getBlock(x + 1, y, z)) || open(world.getBlock(x - 1, y, z))
				|| open(world.getBlock(x, y, z + 1)) || open(world.getBlock(x, y, z - 1))
				|| open(world.getBlock(x, y + 1, z)) || open(world.getBlock(x, y - 1, z));
		if (!exposed) return;
		// A pool needs open space above and a closed floor and sides.
		if (fluid != null && rand.nextBoolean() && world.isAirBlock(x, y + 1, z)
				&& !open(world.getBlock(x, y - 1, z)) && !open(world.getBlock(x + 1, y, z)) && !open(world.getBlock(x - 1, y, z))
				&& !open(world.getBlock(x, y, z + 1)) && !open(world.getBlock(x, y, z - 1))) {
			world.setBlock(x, y, z, fluid.get(), 2);
			// The floor under the pool becomes ore, whatever block it was.
			if (world.blockExists(x, y - 1, z)) world.setBlock(x, y - 1, z, oreState, 2);
			return;
		}
		world.setBlock(x, y, z, oreState, 2);
	}

	/** A stalactite under a rock ceiling, else a stalagmite on a rock floor. */
	private void hang(LegacyDecorWorld world, int x, int y, int z, Block stone, @Nullable Block override) {
		// Both shapes must be set, and only air takes one, not water.
		if (stalactite == null || stalagmite == null || !world.isAirBlock(x, y, z)) return;
		// A rock ceiling wins over a rock floor.
		if (rock(world.getBlock(x, y + 1, z), stone, override)) world.setBlock(x, y, z, stalactite.get(), 2);
		else if (rock(world.getBlock(x, y - 1, z), stone, override)) world.setBlock(x, y, z, stalagmite.get(), 2);
	}

	private boolean rock(BlockState state, Block stone, @Nullable Block override) {
		// The ore counts as rock, so coated walls still carry stalactites.
		return state.is(stone) || override != null && state.is(override) || state.is(ore.get().getBlock());
	}

	private boolean open(BlockState state) {
		// Liquids count as open only with ignoreWater set.
		return state.isAir() || ignoreWater && state.liquid();
	}
}
