/*
 * A war satellite whose only saved state is the inherited lastOp value, which defaults to 0 when
 * the field is missing and starts at 0 from the public constructor. The CelestialBody target set
 * through setTarget is not in CODEC, so it is held only in memory and lost after a save and
 * reload.
 */
package com.ralvetix.saveddata.satellites;

import com.hbm.saveddata.satellites.SatelliteType;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.items.WarItemsSpace;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

import org.jspecify.annotations.Nullable;

public class SatelliteRailgun extends SatelliteWar {
	
	/**
	 * The cast fixes the method reference to the private one-argument constructor, with the
	 * decoded Long unboxed to long.
	 */
	public static final MapCodec<SatelliteRailgun> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
			Codec.LONG.optionalFieldOf("lastOp", 0L)
			.forGetter(sat -> sat.lastOp))
			.apply(i, (Function<Long, SatelliteRailgun>) SatelliteRailgun::new));
	
	private @Nullable CelestialBody target;
	
	public SatelliteRailgun() {
		this(0);
	}
	
	private SatelliteRailgun(long lastOp) {
		this.lastOp = lastOp;
	}
	
	@Override public SatelliteType type() { return WarItemsSpace.WAR; }
	
	@Override
	public void setTarget(CelestialBody body) {
		this.target = body;
	}
	
	public @Nullable CelestialBody getTarget() {
		return target;
	}
}
