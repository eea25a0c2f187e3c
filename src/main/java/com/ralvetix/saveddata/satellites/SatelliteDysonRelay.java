/*
 * A satellite with no state of its own: CODEC is a unit codec that saves nothing and builds a
 * fresh instance on decode, and type reports DYSON_RELAY.
 */
package com.ralvetix.saveddata.satellites;

import com.hbm.saveddata.satellites.Satellite;
import com.hbm.saveddata.satellites.SatelliteType;
import com.ralvetix.items.SkyItemsSpace;
import com.mojang.serialization.MapCodec;

public class SatelliteDysonRelay extends Satellite {
	
	public static final MapCodec<SatelliteDysonRelay> CODEC = MapCodec.unit(SatelliteDysonRelay::new);
	
	@Override public SatelliteType type() { return SkyItemsSpace.DYSON_RELAY; }
}
