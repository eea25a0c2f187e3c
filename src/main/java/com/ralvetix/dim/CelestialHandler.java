/*
 * Hooks the celestial dimensions into the server and runs their per-tick logic. The static
 * initializer registers each body's world provider, plus the chunk, biome and world generators of
 * the bodies that have them. It also registers server lifecycle and tick listeners, a
 * living-entity tick hook, a respawn handler, teleport types and a clientbound sync payload.
 * Because all of this sits in a static block, it happens only once, when the class is first
 * loaded. In each tick, the pre-tick listeners check orbital players against their station cell
 * and advance body traits, swarms and orbital item motion. The post-tick listener runs queued
 * teleports, chemistry, war traits and the sync to every player.
 */
package com.ralvetix.dim;

import com.hbm.api.entity.LivingHooks;
import com.hbm.api.entity.PlayerRespawns;
import com.hbm.packet.PacketWire;
import com.hbm.packet.PayloadHandlerThread;
import com.hbm.packet.toclient.PlayerInformPayload;
import com.hbm.platform.NeoForgeNetwork;
import com.hbm.platform.NeoForgeServerEvents;
import com.hbm.registration.NeoForgeRegistrar;
import com.ralvetix.data.SpaceData;
import com.ralvetix.dim.dres.ChunkProviderDres;
import com.ralvetix.dim.dres.WorldGeneratorDres;
import com.ralvetix.dim.dres.WorldProviderDres;
import com.ralvetix.dim.duna.ChunkProviderDuna;
import com.ralvetix.dim.duna.WorldGeneratorDuna;
import com.ralvetix.dim.duna.WorldProviderDuna;
import com.ralvetix.dim.ike.ChunkProviderIke;
import com.ralvetix.dim.ike.WorldGeneratorIke;
import com.ralvetix.dim.ike.WorldProviderIke;
import com.ralvetix.dim.minmus.ChunkProviderMinmus;
import com.ralvetix.dim.minmus.WorldGeneratorMinmus;
import com.ralvetix.dim.minmus.WorldProviderMinmus;
import com.ralvetix.dim.moho.ChunkProviderMoho;
import com.ralvetix.dim.moho.WorldGeneratorMoho;
import com.ralvetix.dim.moho.WorldProviderMoho;
import com.ralvetix.dim.moon.ChunkProviderMoon;
import com.ralvetix.dim.moon.WorldGeneratorMoon;
import com.ralvetix.dim.moon.WorldProviderMoon;
import com.ralvetix.dim.orbit.OrbitalStation;
import com.ralvetix.dim.trait.CBT_Invasion;
import com.ralvetix.dim.trait.CBT_War;
import com.ralvetix.dim.trait.CBT_Weather;
import com.ralvetix.dim.trait.CelestialBodyTrait;
import com.ralvetix.entity.missile.EntityRideableRocket;
import com.ralvetix.util.AstronomyUtil;

import java.util.ArrayList;
import java.util.HashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class CelestialHandler {

    private CelestialHandler() {}

    // registers the celestial dimensions, server events and sync payload
    static {
        NeoForgeRegistrar.registerBiomeSource("ralvetix:celestial",
                WorldChunkManagerCelestial.CODEC);
        // Earth gets a provider only; unlike the other bodies it registers no chunk or world
        // generator here.
        WorldProviderCelestial.register(new WorldProviderEarth());
        WorldProviderCelestial.register(new WorldProviderMoon());
        SpaceChunkGenerators.register("ralvetix:mun", ChunkProviderMoon.CODEC);
        WorldGeneratorCelestial.register(1, SpaceDimensions.MUN, new WorldGeneratorMoon());
        WorldProviderCelestial.register(new WorldProviderMinmus());
        WorldChunkManagerCelestial.register(SpaceDimensions.MINMUS.location(),
                WorldProviderMinmus::createBiomeGenerators);
        SpaceChunkGenerators.register("ralvetix:minmus", ChunkProviderMinmus.CODEC);
        WorldGeneratorCelestial.register(1, SpaceDimensions.MINMUS, new WorldGeneratorMinmus());
        WorldProviderCelestial.register(new WorldProviderDres());
        WorldChunkManagerCelestial.register(SpaceDimensions.DRES.location(),
                WorldProviderDres::createBiomeGenerators);
        SpaceChunkGenerators.register("ralvetix:dres", ChunkProviderDres.CODEC);
        WorldGeneratorCelestial.register(1, SpaceDimensions.DRES, new WorldGeneratorDres());
        WorldProviderCelestial.register(new WorldProviderMoho());
        WorldChunkManagerCelestial.register(SpaceDimensions.MOHO.location(),
                WorldProviderMoho::createBiomeGenerators);
        SpaceChunkGenerators.register("ralvetix:moho", ChunkProviderMoho.CODEC);
        WorldGeneratorCelestial.register(1, SpaceDimensions.MOHO, new WorldGeneratorMoho());
        // Ike has no biome generator of her own
        WorldProviderCelestial.register(new WorldProviderIke());
        SpaceChunkGenerators.register("ralvetix:ike", ChunkProviderIke.CODEC);
        WorldGeneratorCelestial.register(1, SpaceDimensions.IKE, new WorldGeneratorIke());
        WorldProviderCelestial.register(new WorldProviderDuna());
        WorldChunkManagerCelestial.register(SpaceDimensions.DUNA.location(),
                WorldProviderDuna::createBiomeGenerators);
        SpaceChunkGenerators.register("ralvetix:duna", ChunkProviderDuna.CODEC);
        WorldGeneratorCelestial.register(1, SpaceDimensions.DUNA, new WorldGeneratorDuna());

        // Only the overworld load triggers publishing, so loads of the celestial dimensions do not
        // republish the solar system data.
        NeoForgeServerEvents.onLevelLoad(level -> {
            if (level.dimension() == Level.OVERWORLD)
                SolarSystemWorldSavedData.publish(level.getServer());
        });
        // Static state in the saved data and the teleporter is cleared here so that nothing
        // carries into the next server started in the same process.
        NeoForgeServerEvents.onServerStopping(server -> {
            SolarSystemWorldSavedData.onServerStopping();
            CelestialTeleporter.onServerStopping();
            // reset the time multiplier for the next server
            AstronomyUtil.TIME_MULTIPLIER = 1;
        });
        // Both pre-tick listeners are registered, this one first.
        NeoForgeServerEvents.onServerTickPre(CelestialHandler::onServerTickStart);
        // the bodies' traits are updated at the start of each server tick, frozen or not
        NeoForgeServerEvents.onServerTickPre(CelestialHandler::onSimulationTickStart);
        NeoForgeServerEvents.onServerTickPost(CelestialHandler::onServerTickEnd);
        LivingHooks.onTick(SpaceGravity::onLivingUpdate);
        PlayerRespawns.register(WorldProviderCelestial::respawn);
        WorldTypeTeleport.register();
        CityLights.register();
        NeoForgeNetwork.clientbound.add(new NeoForgeNetwork.Registration<>(SolarSystemSyncPayload.TYPE,
                SolarSystemSyncPayload.STREAM_CODEC,
                SolarSystemSyncPayload::handle, PayloadHandlerThread.MAIN));
    }

    /** Updates the celestial bodies at the start of a simulation tick. */
    public static void onSimulationTickStart(MinecraftServer server) {
        // while the tick rate is frozen only the invasion bars are updated
        if (!server.tickRateManager().runsNormally()) {
            // In the frozen branch the early return skips weather, trait updates, swarms and
            // orbital item drag, so those stay still until the tick rate runs normally again.
            for (CelestialBody body : CelestialBody.getAllBodies()) {
                CBT_Invasion invasion = body.getTrait(CBT_Invasion.class);
                if (invasion != null) invasion.updateBar(server, body);
            }
            return;
        }

        // Global weather is updated before the per-body trait updates that follow.
        CBT_Weather.updateGlobalWeather(server);

        for (CelestialBody body : CelestialBody.getAllBodies()) {
            // war traits are updated at the end of the server tick instead;
            // iterate over a copy since updates may change the traits
            for (var trait : new ArrayList<>(body.currentTraits().values())) {
                // Skipping CBT_War here avoids updating it twice per tick, since onServerTickEnd
                // updates it.
                if (!(trait instanceof CBT_War))
                    trait.update(false, body);
            }
        }
        CelestialBody.updateSwarms();
        // dropped items in orbit get horizontal drag and their vertical motion replaced by the gravity value
        ServerLevel orbit = server.getLevel(SpaceDimensions.ORBIT);
        if (orbit != null) {
            for (Entity entity : orbit.getAllEntities()) {
                if (entity instanceof ItemEntity item) {
                    Vec3 motion = item.getDeltaMovement();
                    // Example: motion (1.0, y, 0.5) becomes (0.9, gravity, 0.45). After ten ticks
                    // horizontal speed is about 0.35 of its start (0.9^10 ≈ 0.349).
                    item.setDeltaMovement(motion.x * 0.9, item.getGravity(), motion.z * 0.9);
                }
            }
        }
    }

    private static void onServerTickStart(MinecraftServer server) {
        ServerLevel orbit = server.getLevel(SpaceDimensions.ORBIT);
        if (orbit != null) {
            // Only players in the orbit dimension are checked; all other levels are ignored.
            for (ServerPlayer player : orbit.players()) {
                // players riding a rocket are left out of the orbital grid check
                if (!(player.getVehicle() instanceof EntityRideableRocket)) checkOrbitalGrid(player);
            }
        }
    }

    private static void onServerTickEnd(MinecraftServer server) {
        CelestialTeleporter.runQueuedTeleports(server);

        // body chemistry is updated once every 20 ticks, writing the traits back on a change
        if (server.tickRateManager().runsNormally() && server.overworld().getGameTime() % 20 == 0) {
            for (CelestialBody body : CelestialBody.getLandableBodies()) {
                HashMap<Class<? extends CelestialBodyTrait>, CelestialBodyTrait> kept = body.getTraits();
                if (body.updateChemistry(kept)) body.setTraits(kept);
            }
        }

        // warActive is computed from each war's projectile list before its update. A war that
        // empties its list this tick still forces one more sync.
        boolean warActive = false;
        for (CelestialBody body : CelestialBody.getAllBodies()) {
            CBT_War war = body.getTrait(CBT_War.class);
            if (war != null) {
                warActive |= !war.getProjectiles().isEmpty();
                war.update(false, body);
            }
        }
        // sync every tick while war projectiles are in flight, otherwise every 5 ticks
        if (warActive || server.overworld().getGameTime() % 5 == 1) {
            // A payload is built per player because its content depends on the player's current
            // dimension. Example without war: syncs happen at game times 1, 6, 11 and so on.
            SolarSystemWorldSavedData solarSystem = SolarSystemWorldSavedData.get(server);
            for (ServerPlayer player : server.getPlayerList().getPlayers())
                PacketWire.sendTo(SolarSystemSyncPayload.of(solarSystem, player.level().dimension()), player);
        }
    }

    /**
     * Warns players nearing the edge of their 1024x1024 station cell and drops them
     * onto the orbited body once they pass the buffer.
     */
    private static void checkOrbitalGrid(ServerPlayer player) {
        // Taking the absolute value before the modulo folds negative coordinates onto positive
        // ones. x = -1300 and x = 1300 both give rx = 276 with a 1024 cell.
        double rx = java.lang.Math.abs(player.getX()) % OrbitalStation.STATION_SIZE;
        double rz = java.lang.Math.abs(player.getZ()) % OrbitalStation.STATION_SIZE;

        // With a 1024 cell: max = 768 and warnMax = 736. The calm band is 288..736 on each axis,
        // the warning band is 256..288 and 736..768, and anything beyond falls.
        int limit = 256;
        int max = OrbitalStation.STATION_SIZE - limit;
        int warnLimit = 288;
        int warnMax = OrbitalStation.STATION_SIZE - warnLimit;

        // The warning is also sent on the same tick that the fall check below triggers.
        if (rx < warnLimit || rx > warnMax || rz < warnLimit || rz > warnMax) {
            PacketWire.sendTo(new PlayerInformPayload(Component.translatable("info.orbitfall")
                    .withStyle(ChatFormatting.RED), 12, 3000), player);
        }

        if (rx < limit || rx > max || rz < limit || rz > max) {
            // The player lands in the station's orbited body at y = 800, with x and z each uniform
            // in [-range, range). For a range of 1000 that is -1000..999.
            OrbitalStation station = OrbitalStation.getStationFromPosition(player.getBlockX(), player.getBlockZ());
            RandomSource rand = player.getRandom();
            int range = SpaceData.MAX_PROBE_DISTANCE.get();
            CelestialTeleporter.teleport(
                    player,
                    station.orbiting.dimension,
                    rand.nextInt(range * 2) - range,
                    800,
                    rand.nextInt(range * 2) - range,
                    false);
        }
    }
}
