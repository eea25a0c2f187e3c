/*
 * Hooks the celestial sky and environment into shared seams, server events and the clientbound
 * network list, once per class initialization. Nuke detonations trigger the shock handler, which
 * is also synced to joining players and told when the server stops. Duna dust storm state is
 * re-sent whenever a player joins, respawns or changes level. Each of the three clientbound
 * payloads is registered with its stream codec and handled on the main thread.
 */
package com.ralvetix.dim;

import com.hbm.api.environment.AtmosphereLayers;
import com.hbm.api.environment.LevelWeather;
import com.hbm.api.explosion.NukeDetonations;
import com.hbm.packet.PayloadHandlerThread;
import com.hbm.platform.NeoForgeNetwork;
import com.hbm.platform.NeoForgeServerEvents;
import com.ralvetix.dim.duna.DunaDustStorm;
import com.ralvetix.dim.duna.DunaStormSyncPayload;
import com.ralvetix.handler.CelestialNukeShockHandler;
import com.ralvetix.handler.ImpactEditsSpace;
import com.ralvetix.handler.NukeShockSyncPayload;
import com.ralvetix.handler.SpinlaunchPayload;

// Registers the celestial atmosphere and weather, nuke shock handling, Duna dust storm syncing, the
// related payloads, and the space impact edits.
public final class SkyHandler {
	private SkyHandler() {}

	static { init(); }
	private static void init() {
		AtmosphereLayers.register(new CelestialEnvironment());
		// CelestialWeather returns false from advance for levels that are neither celestial nor in
		// orbit, and keeps orbital levels without a provider clear.
		LevelWeather.register(new CelestialWeather());
		NukeDetonations.register(CelestialNukeShockHandler::trigger);
		NeoForgeServerEvents.onPlayerJoin(CelestialNukeShockHandler::sync);
		NeoForgeServerEvents.onServerStopping(CelestialNukeShockHandler::onServerStopping);
		NeoForgeNetwork.clientbound.add(new NeoForgeNetwork.Registration<>(NukeShockSyncPayload.TYPE, NukeShockSyncPayload.STREAM_CODEC, NukeShockSyncPayload::handle, PayloadHandlerThread.MAIN));
		// Join and respawn sync against the player's current level, while a level change passes
		// the destination level explicitly.
		NeoForgeServerEvents.onPlayerJoin(player -> DunaDustStorm.sync(player, player.serverLevel()));
		NeoForgeServerEvents.onPlayerRespawn(player -> DunaDustStorm.sync(player, player.serverLevel()));
		NeoForgeServerEvents.onPlayerChangeLevel((player, origin, destination) -> DunaDustStorm.sync(player, destination));
		NeoForgeNetwork.clientbound.add(new NeoForgeNetwork.Registration<>(DunaStormSyncPayload.TYPE, DunaStormSyncPayload.STREAM_CODEC, DunaStormSyncPayload::handle, PayloadHandlerThread.MAIN));
		NeoForgeNetwork.clientbound.add(new NeoForgeNetwork.Registration<>(SpinlaunchPayload.TYPE, SpinlaunchPayload.STREAM_CODEC, SpinlaunchPayload::handle, PayloadHandlerThread.MAIN));

		// Space impact edits are installed last, after every event and payload registration above.
		ImpactEditsSpace.install();
	}
}
