/*
 * Holds the client's copy of satellite data, keyed by dimension and then by an integer key.
 * replace swaps the whole map in, and of and current read from it; current picks which dimension
 * applies when the level is in orbit.
 */
package com.ralvetix.saveddata.satellites;

import com.hbm.saveddata.satellites.SatelliteType;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.dim.orbit.OrbitalStation;

import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** Client-side mirror of server satellite state */
public final class ClientSatellites {
	
	/** Immutable snapshot of a satellite's type and orbit */
	public record Entry(SatelliteType type, SatelliteOrbit orbit) { }
	
	private static Map<ResourceKey<Level>, Map<Integer, Entry>> byLevel = Map.of();
	
	private ClientSatellites() { }
	
	/**
	 * Never returns null: a dimension with no entry yields an empty immutable map.
	 */
	public static Map<Integer, Entry> of(ResourceKey<Level> dim) { return byLevel.getOrDefault(dim, Map.of()); }
	
	public static Map<Integer, Entry> current(Level level) {
		if(!CelestialBody.inOrbit(level)) return of(level.dimension());
		
		CelestialBody body = OrbitalStation.clientStation.orbiting;
		// In orbit, the result is the satellites of the body the client station orbits; if there
		// is no body, or the body has no dimension, the result is empty.
		return body != null && body.dimension != null ? of(body.dimension) : Map.of();
	}
	
	/** Replaces the snapshot wholesale */
	static void replace(Map<ResourceKey<Level>, Map<Integer, Entry>> satellites) {
		// The given map is stored itself, not copied, so the caller must not change it afterwards.
		byLevel = satellites;
	}
	
}
