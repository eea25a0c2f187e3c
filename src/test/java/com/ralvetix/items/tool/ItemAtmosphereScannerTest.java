/*
 * Has a player hold the atmosphere scanner in two space dimensions and records the inform messages
 * the server sends to the client. scan() registers a client-bound handler for PlayerInformPayload
 * that adds each message's id and text to a list, teleports the player, runs ten ticks, and
 * removes the handler in finally so it cannot catch later messages. The test uses a separate
 * joined player and discards him at the end.
 */
package com.ralvetix.items.tool;

import static org.junit.jupiter.api.Assertions.*;

import com.hbm.packet.PayloadHandlerThread;
import com.hbm.packet.toclient.PlayerInformPayload;
import com.hbm.platform.NeoForgeNetwork;
import com.ralvetix.Host;
import com.ralvetix.blocks.AtmosphereBlocksSpace;
import com.ralvetix.dim.SpaceDimensions;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ItemAtmosphereScannerTest {

    @BeforeAll
    static void start() throws Exception {
        Host.start();
    }

    /** What the client is told while the player holds the scanner for ten ticks at a place. */
    private static List<String> scan(ServerPlayer player, net.minecraft.server.level.ServerLevel level) {
        List<String> lines = new ArrayList<>();
        // The handler turns each payload into the string "id text", which is the format the
        // assertions match on.
        var client = new NeoForgeNetwork.Registration<PlayerInformPayload>(PlayerInformPayload.TYPE, null,
                (payload, ctx) -> lines.add(payload.id() + " " + payload.message().getString()), PayloadHandlerThread.MAIN);
        NeoForgeNetwork.clientbound.add(client);
        try {
            // The same coordinates in each level, at y 220.
            player.teleportTo(level, 0.5, 220, 0.5, Set.of(), 0, 0);
            for (int i = 0; i < 10; i++) Launcher.run("");
        } finally {
            NeoForgeNetwork.clientbound.remove(client);
        }
        return lines;
    }

    @Test
    void reportsEachGasOrNearVacuum() {
        // A second player joins for this, so the shared one is left as it is.
        ServerPlayer player = new ServerPlayer(Launcher.server, Launcher.server.overworld(), new GameProfile(UUID.randomUUID(), "Scanner"), ClientInformation.createDefault());
        Launcher.server.overworld().addNewPlayer(player);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(AtmosphereBlocksSpace.ATMOSPHERE_SCANNER.get()));
        try {
            // On Eve, the first line must start with the scanner's info id and end with a pressure
            // reading of 5.0000atm.
            List<String> eve = scan(player, Launcher.server.getLevel(SpaceDimensions.EVE));
            assertFalse(eve.isEmpty());
            assertTrue(eve.getFirst().startsWith(ItemAtmosphereScanner.INFO_ID + " "), eve.getFirst());
            assertTrue(eve.getFirst().endsWith(": 5.0000atm"), eve.getFirst());
            List<String> minmus = scan(player, Launcher.server.getLevel(SpaceDimensions.MINMUS));
            // On Minmus, the near-vacuum translation key must appear instead of a reading.
            assertTrue(minmus.contains(ItemAtmosphereScanner.INFO_ID + " desc.ralvetix.atmosphereScanner.nearVacuum"), minmus.toString());
        } finally {
            // Discards the player even when an assertion fails.
            player.discard();
        }
    }
}
