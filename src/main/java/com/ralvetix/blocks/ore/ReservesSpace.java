package com.ralvetix.blocks.ore;

import com.hbm.blocks.ModBlocks;
import com.hbm.blocks.generic.FluidReserveBlock;
import com.hbm.items.tool.ItemOilDetector;
import com.ralvetix.dim.SolarSystem;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

import org.jspecify.annotations.Nullable;

/**
 * Resolves blocks to their fluid reserves and gives the oil detector its
 * reading.
 */
public final class ReservesSpace {

	/** NTM's own oil ores, read as Kerbin reserves. */
	public static final Reserve KERBIN_OIL = new Reserve(BlockOreFluid.ReserveType.OIL,
			SolarSystem.Body.KERBIN, ModBlocks.ORE_OIL_EMPTY::get, CelestialOre.OIL_EMPTY);
	/**
	 * With no drained block this reads as a bedrock reserve: it needs fracking and never drains.
	 */
	public static final Reserve KERBIN_BEDROCK_OIL = new Reserve(BlockOreFluid.ReserveType.OIL,
			SolarSystem.Body.KERBIN, null, null);

	/**
	 * Offsets of the columns checked around the player - the four sides at five
	 * and at ten blocks, then the diagonals at five.
	 */
	private static final int[][] COLUMNS = {{5, 0}, {-5, 0}, {0, 5}, {0, -5}, {10, 0}, {-10, 0},
			{0, 10}, {0, -10}, {5, 5}, {-5, 5}, {5, -5}, {-5, -5}};

	private ReservesSpace() {}

	/** Hooks the reserves into NTM's reserve lookup and oil detector. */
	static void install() {
		// Known ores map to their Reserve first; other blocks count only if they implement
		// FluidReserveBlock themselves.
		FluidReserveBlock.RESERVE_OF.install("ralvetix", block -> {
			Reserve reserve = reserve(block);
			if (reserve != null) return reserve;
			return block instanceof FluidReserveBlock cast ? cast : null;
		});
		ItemOilDetector.READING.install("ralvetix", (level, player) ->
				reading(level, Mth.floor(player.getX()), Mth.floor(player.getY()), Mth.floor(player.getZ())));
	}

	/** NTM's oil ores map to the Kerbin reserves; the space ores carry their own. */
	private static @Nullable Reserve reserve(Block block) {
		// The NTM blocks are compared by identity, so each check resolves the registry handle
		// every time it runs.
		if (block == ModBlocks.ORE_OIL.get()) return KERBIN_OIL;
		if (block == ModBlocks.ORE_BEDROCK_OIL.get()) return KERBIN_BEDROCK_OIL;
		return block instanceof BlockOreFluid ore ? ore.reserve : null;
	}

	/**
	 * The detector's line for a reserve in the column at the position, else in
	 * one of the columns around it, else for none found.
	 */
	public static Component reading(Level level, int x, int y, int z) {
		Reserve found = column(level, x, y, z);
		if (found != null) return message(found, "bullseye", ChatFormatting.DARK_GREEN);
		// Columns are tried in array order, and the first hit wins: near sides, then far sides,
		// then diagonals.
		for (int[] column : COLUMNS) {
			found = column(level, x + column[0], y, z + column[1]);
			if (found != null) return message(found, "detected", ChatFormatting.GOLD);
		}
		return Component.translatable("item.hbm.oil_detector.noOil").withStyle(ChatFormatting.RED);
	}

	/** The first reserve scanning down from 15 blocks above {@code y} to height 6. */
	private static @Nullable Reserve column(Level level, int x, int y, int z) {
		// Covers y+15 down to 6 inclusive. For y = 64 that is 79 down to 6, which is 74 blocks.
		for (int i = y + 15; i > 5; i--) {
			Reserve reserve = reserve(level.getBlockState(new BlockPos(x, i, z)).getBlock());
			if (reserve != null) return reserve;
		}
		return null;
	}

	/** Oil uses NTM's detector keys; gas and brine use their own. */
	private static Component message(Reserve reserve, String kind, ChatFormatting color) {
		String suffix = reserve.detectorSuffix();
		// Oil's empty suffix maps to NTM's keys, such as item.hbm.oil_detector.bullseye. Gas
		// becomes item.ralvetix.oil_detector.bullseye_gas.
		String key = suffix.isEmpty() ? "item.hbm.oil_detector." + kind : "item.ralvetix.oil_detector." + kind + suffix;
		return Component.translatable(key).withStyle(color);
	}
}
