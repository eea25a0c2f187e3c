package com.ralvetix.compat.computercraft;

import com.hbm.compat.computercraft.SnapshotPeripheral;
import com.ralvetix.blockentity.machine.BlockEntityMachineStardar;
import com.ralvetix.dim.CelestialBody;

import dan200.computercraft.api.lua.LuaFunction;

/**
 * CC peripheral "ntm_stardar": celestial body lookups.
 *
 * <p>Nothing here is machine state, so the snapshot carries no slots: each call answers from a
 * {@link CelestialBody} lookup on the main thread.
 */
public final class StardarPeripheral extends SnapshotPeripheral<BlockEntityMachineStardar> {

	public StardarPeripheral(BlockEntityMachineStardar machine) {
		// Zero primitive and zero reference slots, since capture stores nothing.
		super(machine, "ntm_stardar", 0, 0);
	}

	// Nothing is captured; all reads are answered live.
	@Override
	protected void capture(BlockEntityMachineStardar machine) {
	}

	/**
	 * The stats of the named body. The parent name is null and the orbital period 0 for a body
	 * without a parent.
	 */
	@LuaFunction(mainThread = true)
	public final Object[] getPlanetStats(String planet) {
		// Unknown names return nil and a message rather than raising a Lua error.
		CelestialBody body = CelestialBody.getBodyOrNull(planet);
		if (body == null) return new Object[] { null, "No body with that name found." };

		String parent = null;
		double orbitalPeriod = 0D;
		// Parent and orbital period are only filled when a parent exists; otherwise they stay null
		// and 0.
		if (body.parent != null) {
			parent = body.parent.name;
			orbitalPeriod = body.getOrbitalPeriod();
		}

		// Positions in this array are the Lua return order, so adding or moving a value breaks
		// callers that index by position; entry 6 is whether the body can be landed on.
		return new Object[] {
				body.name,                                        //  1 name
				parent,                                           //  2 parent's name, null without a parent
				body.getStar().name,                              //  3 star
				body.tidallyLockedTo,                             //  4 tidally locked to
				body.axialTilt,                                   //  5 axial tilt
				body.canLand,
				body.massKg,                                      //  7 kg
				body.getProcessingLevel(
						CelestialBody.getBody(machine().getLevel())), // 8 relative to the body this machine is on
				body.radiusKm,                                    //  9 km
				body.semiMajorAxisKm,                             // 10 km
				body.getSunPower(),                               // 11 sun power
				body.getSurfaceGravity(),                         // 12 surface gravity
				body.getRotationalPeriod(),                       // 13 rotational period
				orbitalPeriod                                     // 14 orbital period, 0 without a parent
		};
	}

	/** The name of the body this machine's level belongs to. */
	@LuaFunction(mainThread = true)
	public final Object[] getCurrentPlanet() {
		// Resolved per call from the machine's current level, nothing is cached.
		return new Object[] { CelestialBody.getBody(machine().getLevel()).name };
	}

	/** The names of the satellites of the named body. */
	@LuaFunction(mainThread = true)
	public final Object[] getSatellites(String planet) {
		CelestialBody body = CelestialBody.getBodyOrNull(planet);
		if (body == null) return new Object[] { null, "No body with that name found." };

		// Returns a flat array of names; a body with no satellites yields an empty result.
		return body.satellites.stream().map(moon -> moon.name).toArray();
	}
}
