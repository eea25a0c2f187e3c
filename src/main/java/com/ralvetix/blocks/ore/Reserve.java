package com.ralvetix.blocks.ore;

import com.hbm.blocks.generic.FluidReserveBlock;
import com.hbm.inventory.fluid.NTMFluids;
import com.ralvetix.data.SpaceData;
import com.ralvetix.dim.SolarSystem;
import com.ralvetix.inventory.fluid.FluidsSpace;
import com.ralvetix.world.feature.OilCrack;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;

import org.jspecify.annotations.Nullable;

/**
 * A fluid reserve on a celestial body: which fluids it holds, how much of each,
 * and what it drains to.
 *
 * @param type        which fluids the reserve holds
 * @param body        which body the reserve belongs to
 * @param empty       the block the reserve drains to - {@code null} for a bedrock reserve, which needs fracking and never drains
 * @param emptyFamily the ore family of the drained blocks
 */
public record Reserve(BlockOreFluid.ReserveType type, SolarSystem.Body body,
                      @Nullable Supplier<? extends Block> empty, @Nullable CelestialOre emptyFamily)
		implements FluidReserveBlock {

	/**
	 * The oil and gas lines must cover every body that carries a reserve, since other bodies fall
	 * back to the NTM defaults.
	 */
	public Fluid primaryFluid() {
		return switch (type) {
			// Laythe and Tekto have crude of their own.
			case OIL -> body == SolarSystem.Body.LAYTHE ? NTMFluids.OIL_DS : body == SolarSystem.Body.TEKTO ? FluidsSpace.tcrude() : NTMFluids.OIL;
			case GAS -> NTMFluids.GAS;
			case BRINE -> FluidsSpace.brine();
		};
	}

	public @Nullable Fluid secondaryFluid() {
		return switch (type) {
			case OIL -> body == SolarSystem.Body.TEKTO ? FluidsSpace.hgas() : NTMFluids.GAS;
			case GAS -> NTMFluids.PETROLEUM;
			case BRINE -> null;
		};
	}

	/**
	 * Both the map key and the amount come from config doubles and are truncated to int.
	 */
	public int primaryAmount() {
		// Bedrock reserves have amounts of their own.
		if (empty == null)
			return body == SolarSystem.Body.TEKTO ? (int) SpaceData.TEKTO_BEDROCK_OIL_PER_DEPOSIT.get()
					: (int) SpaceData.BEDROCK_OIL_PER_DEPOSIT.get();
		// Bodies not listed here, Kerbin included, read the Earth amount.
		return switch (body) {
			case LAYTHE -> (int) SpaceData.LAYTHE_OIL_PER_DEPOSIT.get();
			case DUNA -> (int) SpaceData.DUNA_OIL_PER_DEPOSIT.get();
			case EVE -> (int) SpaceData.EVE_GAS_PER_DEPOSIT.get();
			case MUN -> (int) SpaceData.MUN_BRINE_PER_DEPOSIT.get();
			case MINMUS -> (int) SpaceData.MINMUS_BRINE_PER_DEPOSIT.get();
			case IKE -> (int) SpaceData.IKE_BRINE_PER_DEPOSIT.get();
			case TEKTO -> (int) SpaceData.TEKTO_OIL_PER_DEPOSIT.get();
			default -> (int) SpaceData.EARTH_OIL_PER_DEPOSIT.get();
		};
	}

	public int secondaryAmount(RandomSource random) {
		return empty == null
				? (body == SolarSystem.Body.TEKTO
						? between(random, SpaceData.TEKTO_BEDROCK_GAS_MIN.get(), SpaceData.TEKTO_BEDROCK_GAS_MAX.get())
						: between(random, SpaceData.BEDROCK_GAS_MIN.get(), SpaceData.BEDROCK_GAS_MAX.get()))
				: switch (body) {
					case LAYTHE -> between(random, SpaceData.LAYTHE_GAS_MIN.get(), SpaceData.LAYTHE_GAS_MAX.get());
					case DUNA -> between(random, SpaceData.DUNA_GAS_MIN.get(), SpaceData.DUNA_GAS_MAX.get());
					case EVE -> between(random, SpaceData.EVE_PET_MIN.get(), SpaceData.EVE_PET_MAX.get());
					case TEKTO -> between(random, SpaceData.TEKTO_GAS_MIN.get(), SpaceData.TEKTO_GAS_MAX.get());
					default -> between(random, SpaceData.EARTH_GAS_MIN.get(), SpaceData.EARTH_GAS_MAX.get());
				};
	}

	private static int between(RandomSource random, int min, int max) {
		// The upper bound is exclusive: with min 100 and max 200 the result is 100 to 199. If max
		// is not above min, min is returned, which also keeps nextInt from getting a bound of zero
		// or less.
		return min >= max ? min : min + random.nextInt(max - min);
	}

	private double drainChance() {
		if (empty == null) return 0; // a block that cannot empty has nothing to roll for
		return switch (body) {
			case LAYTHE -> SpaceData.LAYTHE_OIL_DRAIN.get();
			case DUNA -> SpaceData.DUNA_OIL_DRAIN.get();
			case EVE -> SpaceData.EVE_GAS_DRAIN.get();
			case MUN -> SpaceData.MUN_BRINE_DRAIN.get();
			case MINMUS -> SpaceData.MINMUS_BRINE_DRAIN.get();
			case IKE -> SpaceData.IKE_BRINE_DRAIN.get();
			case TEKTO -> SpaceData.TEKTO_OIL_DRAIN.get();
			default -> SpaceData.EARTH_OIL_DRAIN.get();
		};
	}

	public void drain(Level level, BlockPos pos, RandomSource random, double chanceMultiplier) {
		if (empty == null) return;
		// The multiplier scales the configured chance. With a chance of 0.1 and a multiplier of 2,
		// the block drains on about 20% of rolls. Any product of 1 or more drains it every time.
		if (random.nextDouble() < drainChance() * chanceMultiplier)
			level.setBlock(pos, empty.get().defaultBlockState(), Block.UPDATE_ALL);
	}

	public boolean requiresFracking() {
		return empty == null;
	}

	/**
	 * The cast assumes the caller passes a server level.
	 */
	@Override
	public void scarSurface(Level level, RandomSource random, int x, int z, int range) {
		// Tekto scars its surface with a crack instead of the default.
		if (body == SolarSystem.Body.TEKTO) OilCrack.generateCrack((ServerLevel) level, random, x, z, range, 3 + 7);
		else FluidReserveBlock.super.scarSurface(level, random, x, z, range);
	}

	/**
	 * Per-block amount for each type; brine gives 0.
	 */
	public int blockFluidAmount() {
		return switch (type) {
			case OIL -> 250;
			case GAS -> 100;
			case BRINE -> 0;
		};
	}

	/**
	 * A reserve sitting on a drained block of its own family swaps places with it, so the fluid
	 * sinks one block.
	 */
	public void settle(Level level, BlockPos pos, BlockState state) {
		if (empty == null) return;
		Block beneath = level.getBlockState(pos.below()).getBlock();
		// Every body's variant of the drained family counts, not only this body's.
		for (SolarSystem.Body body : SolarSystem.Body.values()) {
			if (beneath == this.emptyFamily.block(body)) {
				level.setBlock(pos, empty.get().defaultBlockState(), Block.UPDATE_ALL);
				level.setBlock(pos.below(), state, Block.UPDATE_ALL);
				return;
			}
		}
	}

	/** Suffix of the oil detector's message key for this reserve type; empty for oil. */
	String detectorSuffix() {
		return switch (type) {
			case OIL -> "";
			case GAS -> "_gas";
			case BRINE -> "_brine";
		};
	}
}
