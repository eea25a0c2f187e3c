/*
 * Finds the clientbound registration for SpaceLivingSyncPayload, encodes a payload carrying oxygen
 * 37 and two true flags, and decodes it through the registered codec. It then passes the payload
 * to the handler, first with a context that has no player and then with one that does.
 */
package com.ralvetix.handler.atmosphere;

import static org.junit.jupiter.api.Assertions.*;

import com.hbm.platform.NeoForgeNetwork;
import com.ralvetix.Host;

import io.netty.buffer.ByteBuf;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SpaceLivingSyncPayloadTest {

    @BeforeAll
    static void start() throws Exception {
        Host.start();
    }

    @SuppressWarnings("unchecked")
    @Test
    void theOxygenStateCrossesTheWireToTheClientsPlayer() {
        var registration = (NeoForgeNetwork.Registration<SpaceLivingSyncPayload>) NeoForgeNetwork.clientbound.stream()
                .filter(r -> r.type() == SpaceLivingSyncPayload.TYPE).findFirst().orElseThrow();
        ByteBuf wire = new SpaceLivingSyncPayload(37, true, true).encode();
        SpaceLivingSyncPayload received = registration.codec().decode(wire);
        // Decoding must consume every byte that encode wrote.
        assertEquals(0, wire.readableBytes());
        ServerPlayer player = Launcher.player;
        int before = SpaceLivingProps.getOxy(player);
        // Without a player in the context the payload is dropped.
        registration.handler().accept(received, () -> null);
        assertEquals(before, SpaceLivingProps.getOxy(player));
        // The shared server player receives the payload. Its oxygen and gravity are reset at the
        // end because other tests use the same player.
        registration.handler().accept(received, () -> player);
        assertEquals(37, SpaceLivingProps.getOxy(player));
        assertTrue(SpaceLivingProps.hasGravity(player));
        SpaceLivingProps.setOxy(player, before);
        SpaceLivingProps.setGravity(player, false);
    }
}
