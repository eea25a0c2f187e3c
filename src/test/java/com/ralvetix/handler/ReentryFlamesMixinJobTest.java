/*
 * Checks ReentryFlames.playerTick against falling players. diver adds a fresh player at x = z =
 * 40.5, at a given height, moving straight down at a given speed. tickOnce registers a client
 * handler that records flame packets, calls playerTick twice, then removes the handler and the
 * player. A fall of 3 per tick at y 500 in the overworld must yield two flames with a fixed y and
 * z, an x scattered within a range, and scale 6.5. A fall at y 250, a fall at speed 0.5, and a
 * fall on Mun must yield none.
 */
package com.ralvetix.handler;

import static org.junit.jupiter.api.Assertions.*;

import com.hbm.packet.PayloadHandlerThread;
import com.hbm.packet.toclient.GasFlamePayload;
import com.hbm.platform.NeoForgeNetwork;
import com.mojang.authlib.GameProfile;
import com.ralvetix.Host;
import com.ralvetix.dim.SpaceDimensions;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.Test;

class ReentryFlamesMixinJobTest {

    private static ServerPlayer diver(ServerLevel level, double y, double speed) {
        ServerPlayer player = new ServerPlayer(Launcher.server, level, new GameProfile(UUID.randomUUID(), "Diver"), ClientInformation.createDefault());
        level.addNewPlayer(player);
        player.teleportTo(level, 40.5, y, 40.5, Set.of(), 0, 0);
        // Negative y velocity makes the player fall at the given speed.
        player.setDeltaMovement(0, -speed, 0);
        return player;
    }

    /** Runs ReentryFlames as MixinPlayer does at the head and tail of Player.tick; returns the flames its client saw. */
    private static List<GasFlamePayload> tickOnce(ServerPlayer player) {
        List<GasFlamePayload> seen = new CopyOnWriteArrayList<>();
        var client = new NeoForgeNetwork.Registration<>(GasFlamePayload.TYPE, null,
                (GasFlamePayload flame, com.hbm.packet.IPayloadHandlerContext context) -> seen.add(flame), PayloadHandlerThread.MAIN);
        // The handler goes in at index 0 and collects every flame packet sent while it is
        // registered.
        NeoForgeNetwork.clientbound.add(0, client);
        try {
            // Two calls, matching one at the head and one at the tail of a player tick, which is
            // why a burning fall yields two flames.
            ReentryFlames.playerTick(player);
            ReentryFlames.playerTick(player);
        } finally {
            // Runs even if playerTick throws, so neither the handler nor the diver outlives the
            // call.
            NeoForgeNetwork.clientbound.remove(client);
            player.discard();
        }
        return seen;
    }

    @Test
    void aFastFallThroughAirBurnsOnlyInTheBand() throws Exception {
        Host.start();
        ServerLevel kerbin = Launcher.server.overworld();
        List<GasFlamePayload> flames = tickOnce(diver(kerbin, 500, 3));
        assertEquals(2, flames.size(), "one flame at each end of the tick");
        GasFlamePayload flame = flames.get(0);
        assertEquals(500, flame.y());
        assertEquals(40.5, flame.z());
        // The flame's x must lie in [39.5, 42.5): the player's 40.5 offset by −1 up to, but not
        // including, +2.
        assertTrue(flame.x() >= 39.5 && flame.x() < 42.5, "x scattered from -1 to +2: " + flame.x());
        assertEquals(6.5F, flame.scale());

        // below the band, too slow, or with no air to burn in: no flame
        assertTrue(tickOnce(diver(kerbin, 250, 3)).isEmpty());
        assertTrue(tickOnce(diver(kerbin, 500, 0.5)).isEmpty());
        assertTrue(tickOnce(diver(Launcher.server.getLevel(SpaceDimensions.MUN), 500, 3)).isEmpty());
    }
}
