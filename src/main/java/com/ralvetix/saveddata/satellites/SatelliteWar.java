package com.ralvetix.saveddata.satellites;

import com.hbm.saveddata.satellites.Satellite;
import com.ralvetix.dim.CelestialBody;

/// A satellite that can be aimed at a celestial body
public abstract class SatelliteWar extends Satellite {

	/**
	 * The time of the last operation is public and mutable; nothing shown here sets it.
	 */
	public long lastOp;

	/// @param target the celestial body to aim at
	public abstract void setTarget(final CelestialBody target);
}
