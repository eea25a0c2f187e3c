package com.ralvetix.compat.computercraft;

import com.hbm.compat.computercraft.SnapshotPeripheral;
import com.hbm.inventory.fluid.NTMFluids;
import com.hbm.inventory.fluid.tank.FluidTankNTM;
import com.ralvetix.blockentity.bomb.BlockEntityLaunchPadRocket;
import com.ralvetix.dim.Target;
import com.ralvetix.handler.RocketStruct;
import com.ralvetix.items.ItemVOTVdrive;
import com.ralvetix.items.weapon.ItemCustomRocket;

import dan200.computercraft.api.lua.LuaFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;

/**
 * CC peripheral "ntm_rocket_pad": power, fuel and rocket information of the launch pad, plus a
 * {@link #launch()} command. Calls touching the pad's inventory or launch state run on the main thread.
 */
public final class RocketPadPeripheral extends SnapshotPeripheral<BlockEntityLaunchPadRocket> {

	// ---- snapshot slots ----

	private static final int POWER = 0;
	/**
	 * Primitive slots POWER, SOLID and SOLID_MAX fill the three slots; FUEL below is the single
	 * reference slot and shares index 0 by design.
	 */
	private static final int SOLID = 1;
	private static final int SOLID_MAX = 2;

	private static final int FUEL = 0;

	// ---- last captured fluid tanks, as parallel arrays ----

	private Fluid[] types = new Fluid[0];
	private int[] fills = new int[0];
	private int[] maxes = new int[0];
	private Object[] fuel = new Object[0];

	public RocketPadPeripheral(BlockEntityLaunchPadRocket pad) {
		super(pad, "ntm_rocket_pad", 3, 1);
	}

	@Override
	protected void capture(BlockEntityLaunchPadRocket pad) {
		put(POWER, pad.power);
		put(SOLID, pad.solidLevel);
		put(SOLID_MAX, pad.solidMax);
		putRef(FUEL, fuel(pad.tanks));
	}

	private Object[] fuel(FluidTankNTM[] tanks) {
		// Only tanks with a fluid type set are reported.
		List<FluidTankNTM> typed = new ArrayList<>(tanks.length);
		// Untyped tanks are dropped before comparison, so the cached arrays index the filtered
		// list, not the pad's tank array.
		for (FluidTankNTM tank : tanks) if (tank.getTankType() != null) typed.add(tank);

		// Type, fill and max all match the last capture, so the same fuel array is returned and no
		// new objects are allocated.
		if (unchanged(typed)) return fuel;

		int n = typed.size();
		types = new Fluid[n];
		fills = new int[n];
		maxes = new int[n];
		Object[] out = new Object[n];

		for (int i = 0; i < n; i++) {
			FluidTankNTM tank = typed.get(i);
			types[i] = tank.getTankType();
			fills[i] = tank.getFill();
			maxes[i] = tank.getMaxFill();
			// Order is {fill, max, name}, unlike the air pump's {name, pressure}.
			out[i] = new Object[] { fills[i], maxes[i], NTMFluids.legacyName(types[i]) };
		}

		return fuel = out;
	}

	private boolean unchanged(List<FluidTankNTM> typed) {
		if (typed.size() != types.length) return false;

		for (int i = 0; i < types.length; i++) {
			FluidTankNTM tank = typed.get(i);
			if (tank.getTankType() != types[i] || tank.getFill() != fills[i] || tank.getMaxFill() != maxes[i]) return false;
		}

		return true;
	}

	// ---- snapshot reads ----

	@LuaFunction
	public final Object[] getEnergyInfo() {
		// The second value is a fixed capacity, not read from the pad.
		return read(s -> new Object[] { s.longAt(POWER), 100000L });
	}

	@LuaFunction
	public final Object[] getFuel() {
		// requireNonNull relies on capture always storing the fuel array, which is at least an
		// empty array.
		return read(s -> (Object[]) Objects.requireNonNull(s.refAt(FUEL)));
	}

	@LuaFunction
	public final Object[] getSolidFuel() {
		return read(s -> new Object[] { s.intAt(SOLID), s.intAt(SOLID_MAX) });
	}

	/** Whether the pad can launch right now. */
	@LuaFunction(mainThread = true)
	public final Object[] canLaunch() {
		// Runs on the main thread because it reads live pad state rather than the snapshot.
		return new Object[] { machine().canLaunch() };
	}

	/** Stage count, launch mass and height of the rocket in slot 0, or {@code {nil, ""}} if there is none. */
	@LuaFunction(mainThread = true)
	public final Object[] getRocketStats() {
		RocketStruct rocket = ItemCustomRocket.get(machine().getItem(0));
		// Returns the nil-plus-message shape used for errors, with an empty message.
		if (rocket == null) return new Object[] { null, "" };
		return new Object[] { rocket.stages.size(), rocket.getLaunchMass(), rocket.getHeight() };
	}

	// ---- commands ----

	/** Launches the rocket without a player. */
	@LuaFunction(mainThread = true)
	public final Object[] launch() {
		// A null player is passed, so launch runs without a player as the initiator.
		machine().launch(null);
		return new Object[] {};
	}

	/** The lowercase name of the body targeted by the drive in slot 1, or an error message. */
	@LuaFunction(mainThread = true)
	public final Object[] getDestination() {
		BlockEntityLaunchPadRocket pad = machine();
		ItemStack drive = pad.getItem(1);
		if (!(drive.getItem() instanceof ItemVOTVdrive)) return new Object[] { null, "No destination drive." };

		Target target = ItemVOTVdrive.getTarget(drive, pad.getLevel());
		// Lowercased with Locale.ROOT so the name does not depend on the server's default locale.
		return target.body() != null
				? new Object[] { target.body().name.toLowerCase(Locale.ROOT) }
				: new Object[] { null, "Drive has no destination." };
	}
}
