/*
 * Registers the space satellite types and hooks them into the base satellite system. install calls
 * satellite for each type, which records its default marker color and adds a default orbit
 * component to its items. The keys of COLORS are also the set that isSpace tests. install then
 * registers handlers for the base system's hooks, registers the two payloads, and sets up server
 * events. A saved-data change only sets a static flag, and flush, run after each server tick,
 * sends one full SatelliteSyncPayload to all players while the flag is set. A joining player is
 * sent its own snapshot at once.
 */
package com.ralvetix.saveddata.satellites;

import com.hbm.items.ModItems;
import com.hbm.items.special.ItemSatellite;
import com.hbm.packet.PacketWire;
import com.hbm.packet.PayloadHandlerThread;
import com.hbm.platform.NeoForgeNetwork;
import com.hbm.platform.NeoForgeServerEvents;
import com.hbm.registration.NeoForgeRegistrar;
import com.hbm.registration.RegistryHandle;
import com.hbm.saveddata.SatelliteSavedData;
import com.hbm.saveddata.satellites.Satellite;
import com.hbm.saveddata.satellites.SatelliteType;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.dim.SolarSystem;
import com.ralvetix.dim.orbit.OrbitalStation;
import com.ralvetix.items.ModDataComponentsSpace;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;

import org.jspecify.annotations.Nullable;

/// Hooks the space satellites into the base satellite system: orbit settings, levels and client sync
public final class SatellitesSpace {

	/// Default marker color per space satellite type; its keys are also the set of space satellite types
	private static final Map<SatelliteType, float[]> COLORS = new IdentityHashMap<>();

	/**
	 * Set by the CHANGED hook, cleared by flush and when the server stops, so a change left
	 * pending is not sent after the next server start.
	 */
	private static boolean changed;

	private SatellitesSpace() { }

	public static void install() {
		satellite(SatelliteType.MAPPER, 0.538f, 1f, 0.523f, ModItems.SATELLITE_SPY, ModItems.SAT_MAPPER);
		satellite(SatelliteType.SCANNER, 0.544f, 0.68f, 1f, ModItems.SATELLITE_SCANNER, ModItems.SAT_SCANNER);
		satellite(SatelliteType.RADAR, 0.134f, 1f, 0.134f, ModItems.SATELLITE_RADAR, ModItems.SAT_RADAR);
		satellite(SatelliteType.DEATH_RAY, 0.221f, 0.663f, 1f, ModItems.SATELLITE_DEATH_RAY, ModItems.SAT_LASER);
		satellite(SatelliteType.RESONATOR, 1f, 0.646f, 0.181f, ModItems.SATELLITE_XENIUM_RESONATOR, ModItems.SAT_RESONATOR);
		satellite(SatelliteType.RELAY, 1f, 0.15f, 0.15f, ModItems.SATELLITE_RELAY);
		satellite(SatelliteType.MINER, 0.46f, 0.56f, 0.68f, ModItems.SATELLITE_MINER_ASTRO, ModItems.SAT_MINER);
		satellite(SatelliteType.LUNAR_MINER, 0.42f, 0.54f, 0.82f, ModItems.SATELLITE_MINER_LUNAR, ModItems.SAT_LUNAR_MINER);
		// HORIZONS uses black as its default marker color.
		satellite(SatelliteType.HORIZONS, 0f, 0f, 0f, ModItems.SAT_GERALD);
		satellite(SatelliteType.PRECISION_LASER, 0.221f, 1f, 0.663f, ModItems.SATELLITE_PRECISION_LASER);
		satellite(SatelliteType.DETECTOR, 0.1f, 0.2f, 0.3f, ModItems.SATELLITE_DETECTOR);
		// DETECTOR and RAY_SCAN share the same default color.
		satellite(SatelliteType.RAY_SCAN, 0.1f, 0.2f, 0.3f, ModItems.SATELLITE_RAY_SCAN);

		// Each install call here registers a list or function under the "ralvetix" key with a hook
		// that the base classes define.
		Satellite.CARRIED.install("ralvetix", List.of(ModDataComponentsSpace.SATELLITE_ORBIT));

		Satellite.ORBIT_LEVEL.install("ralvetix", SatellitesSpace::orbitLevel);

		SatelliteSavedData.AT.install("ralvetix", SatellitesSpace::at);
		SatelliteSavedData.CHANGED.install("ralvetix", () -> changed = true);

		ItemSatellite.DESCRIBE.install("ralvetix", SatelliteItems::describe);
		ItemSatellite.USE.install("ralvetix", SatelliteItems::use);

		NeoForgeNetwork.clientbound.add(new NeoForgeNetwork.Registration<>(SatelliteSyncPayload.TYPE,
				SatelliteSyncPayload.STREAM_CODEC, SatelliteSyncPayload::handle, PayloadHandlerThread.MAIN));
		NeoForgeNetwork.serverbound.add(new NeoForgeNetwork.Registration<>(SatelliteSettingsPayload.TYPE,
				SatelliteSettingsPayload.STREAM_CODEC, SatelliteSettingsPayload::handle, PayloadHandlerThread.MAIN));

		// A joining player is sent a full snapshot right away, whether or not the changed flag is
		// set.
		NeoForgeServerEvents.onPlayerJoin(player -> PacketWire.sendTo(SatelliteSyncPayload.of(player.level().getServer()), player));
		NeoForgeServerEvents.onServerTickPost(SatellitesSpace::flush);
		NeoForgeServerEvents.onServerStopping(server -> changed = false);
	}

	/// Registers a space satellite type with its default color and gives its items the default orbit component
	@SafeVarargs public static void satellite(final SatelliteType type, final float red, final float green, final float blue, final RegistryHandle<? extends Item>... items) {
		// Registering a type again replaces its color. The component lambda calls defaults(type)
		// when it runs, so it uses the color stored at that time.
		COLORS.put(type, new float[] { red, green, blue });
		for(final RegistryHandle<? extends Item> item : items) {
			NeoForgeRegistrar.modifyDefaultComponents(item,
					components -> components.set(ModDataComponentsSpace.SATELLITE_ORBIT.get(), defaults(type)));
		}
	}

	public static boolean isSpace(final SatelliteType type) {
		return COLORS.containsKey(type);
	}

	/**
	 * Requires a registered space type: for any other type COLORS.get returns null and indexing
	 * the array throws a NullPointerException.
	 */
	public static SatelliteOrbit defaults(final SatelliteType type) {
		final float[] color = COLORS.get(type);
		return SatelliteOrbit.defaults(color[0], color[1], color[2]);
	}

	/**
	 * A satellite without a stored orbit component falls back to its type's default orbit.
	 */
	public static SatelliteOrbit orbit(final Satellite satellite) {
		final SatelliteOrbit orbit = satellite.components.get(ModDataComponentsSpace.SATELLITE_ORBIT.get());
		return orbit != null ? orbit : defaults(satellite.type());
	}

	/// The body a satellite type always orbits, or null if it stays with the level it was launched from
	public static SolarSystem.@Nullable Body home(final @Nullable SatelliteType type) {
		if(type == SatelliteType.RELAY) return SolarSystem.Body.DUNA;
		if(type == SatelliteType.LUNAR_MINER) return SolarSystem.Body.MUN;
		if(type == SatelliteType.MINER) return SolarSystem.Body.DRES;
		return null;
	}

	/**
	 * A satellite type with a home body is stored in that body's level; for example, RELAY maps to
	 * the level of DUNA. If the home dimension has no loaded level, or the type has no home, the
	 * satellite stays in the level it was launched from.
	 */
	private static ServerLevel orbitLevel(final ServerLevel level, final SatelliteType type) {
		final SolarSystem.Body home = home(type);
		if(home == null) return level;
		final ServerLevel target = level.getServer().getLevel(home.getDimension());
		return target != null ? target : level;
	}

	/// In orbit, the satellite data belongs to the level of the body that the station at x/z orbits
	private static SatelliteSavedData at(final ServerLevel level, final int x, final int z) {
		// In an orbit dimension, the station found at x/z picks the body whose level holds the
		// data; if that level is not available, the current level's data is used.
		if(CelestialBody.inOrbit(level)) {
			final ServerLevel body = OrbitalStation.getStationFromPosition(x, z).orbiting.getLevel(level.getServer());
			if(body != null) return SatelliteSavedData.get(body);
		}
		return SatelliteSavedData.get(level);
	}

	/// Sends at most one snapshot per tick, and only after a change
	private static void flush(final MinecraftServer server) {
		// Any number of changes within one tick result in a single snapshot, sent after that tick.
		if(!changed) return;
		changed = false;
		PacketWire.sendToAll(SatelliteSyncPayload.of(server));
	}
}
