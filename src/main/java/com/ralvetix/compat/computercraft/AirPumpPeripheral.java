package com.ralvetix.compat.computercraft;

import com.hbm.compat.computercraft.SnapshotPeripheral;
import com.hbm.inventory.fluid.NTMFluids;
import com.ralvetix.blockentity.machine.BlockEntityAirPump;
import com.ralvetix.dim.trait.CBT_Atmosphere;

import dan200.computercraft.api.lua.LuaFunction;

import java.util.List;

import net.minecraft.world.level.material.Fluid;

import org.jspecify.annotations.Nullable;

/**
 * CC peripheral "ntm_atmospheric_vent": read-only view of the air pump's tank, seal state and the
 * composition of the atmosphere it currently holds.
 */
public final class AirPumpPeripheral extends SnapshotPeripheral<BlockEntityAirPump> {

	/**
	 * Slot indices into the snapshot's primitive array; they must stay below the primitive slot
	 * count passed to the constructor.
	 */
	private static final int FILL = 0;
	private static final int MAX = 1;
	private static final int SEALED = 2;

	/**
	 * Index into the snapshot's reference slots, kept separate from the primitive indices, so both
	 * sequences start at 0.
	 */
	private static final int DETAILS = 0;

	/** Reported when there is no atmosphere or it holds no fluids. */
	private static final Object[] VACUUM = new Object[] { "VACUUM" };

	/*
	 * Last captured atmosphere components as parallel arrays. Fluids are compared by identity, so an
	 * unchanged composition reuses the previously built details array.
	 */
	private Fluid[] fluids = new Fluid[0];
	private double[] pressures = new double[0];
	private Object[] details = VACUUM;

	public AirPumpPeripheral(BlockEntityAirPump machine) {
		// 3 primitive slots (fill/max/sealed), 1 reference slot (the details array).
		super(machine, "ntm_atmospheric_vent", 3, 1);
	}

	@Override
	protected void capture(BlockEntityAirPump machine) {
		put(FILL, machine.tank.getFill());
		put(MAX, machine.tank.getMaxFill());
		put(SEALED, machine.hasSeal());

		putRef(DETAILS, details(machine.currentAtmosphere));
	}

	/**
	 * Builds the {@code {fluid, pressure}} pairs for the given atmosphere, or {@code VACUUM} when there
	 * is none or it is empty. Reuses the last array if nothing changed.
	 */
	private Object[] details(@Nullable CBT_Atmosphere atmosphere) {
		List<CBT_Atmosphere.FluidEntry> entries = atmosphere == null ? null : atmosphere.fluids;

		if (entries == null || entries.isEmpty()) {
			fluids = new Fluid[0];
			pressures = new double[0];
			// Both cache arrays are reset, so a later non-empty atmosphere fails the length check
			// in unchanged and gets rebuilt.
			return details = VACUUM;
		} else if (unchanged(entries)) {
			return details;
		}

		// Fresh arrays are built rather than filled in place, so a details array already handed to
		// a snapshot is never changed after publication.
		int n = entries.size();
		fluids = new Fluid[n];
		pressures = new double[n];
		Object[] out = new Object[n];

		for (int i = 0; i < n; i++) {
			CBT_Atmosphere.FluidEntry entry = entries.get(i);
			fluids[i] = entry.fluid;
			pressures[i] = entry.pressure;
			// Each entry becomes a two-element pair, e.g. a fluid at 0.5 becomes {name, 0.5}; the
			// Lua caller sees a list of these pairs.
			out[i] = new Object[] { NTMFluids.legacyName(entry.fluid), entry.pressure };
		}

		return details = out;
	}

	/** Same composition, in the same order, as last capture → keep the built array. */
	private boolean unchanged(List<CBT_Atmosphere.FluidEntry> entries) {
		// A size mismatch alone forces a rebuild; empty lists never get here because details
		// handles them first.
		if (entries.size() != fluids.length) return false;

		for (int i = 0; i < fluids.length; i++) {
			CBT_Atmosphere.FluidEntry entry = entries.get(i);
			// Pressures are compared exactly with !=, so any change in pressure, however small,
			// rebuilds the array.
			if (entry.fluid != fluids[i] || entry.pressure != pressures[i]) return false;
		}

		return true;
	}

	/** The atmosphere composition: {@code {fluid, pressure}} pairs, or {@code "VACUUM"}. */
	@LuaFunction
	public final Object[] getAtmosphereDetails() {
		return read(s -> (Object[]) s.refAt(DETAILS));
	}

	@LuaFunction
	public final Object[] getFluid() {
		return read(s -> new Object[] { s.intAt(FILL), s.intAt(MAX) });
	}

	/** Whether the pump currently has a seal. */
	@LuaFunction
	public final Object[] isSealed() {
		return read(s -> new Object[] { s.booleanAt(SEALED) });
	}
}
