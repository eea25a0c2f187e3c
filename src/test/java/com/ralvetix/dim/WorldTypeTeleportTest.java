/*
 * Checks that a world built from the martian preset sends each joining player to Duna once. The
 * overworld generator is decoded from the preset JSON on the classpath, and a second server is
 * built with it. Each of that server's levels is announced to the event hooks before isMartian is
 * asserted. A join followed by a post tick moves the player to Duna, while a second join after
 * returning home does not. The finally restores the main server so that isMartian reads false
 * again afterwards.
 */
package com.ralvetix.dim;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hbm.platform.NeoForgeServerEvents;
import com.mojang.authlib.GameProfile;
import com.mojang.serialization.JsonOps;
import com.ralvetix.Host;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.neoforged.fml.loading.Launcher;
import org.junit.jupiter.api.Test;

class WorldTypeTeleportTest {

    @Test
    void aMartianWorldSendsEachPlayerToDunaOnce() throws Exception {
        Host.start();
        assertFalse(WorldTypeTeleport.isMartian());
        // The main world's overworld generator must not carry the mark, so the later true result
        // comes from the preset alone.
        assertFalse(WorldTypeTeleport.marks(Launcher.server.overworld().getChunkSource().getGenerator()));
        // a world made with the ralvetix:martian world type
        JsonObject preset = JsonParser.parseReader(new InputStreamReader(
                getClass().getResourceAsStream("/data/ralvetix/worldgen/world_preset/martian.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        // getOrThrow fails the test at once if the preset's generator JSON does not decode.
        ChunkGenerator generator = ChunkGenerator.CODEC.parse(JsonOps.INSTANCE,
                preset.getAsJsonObject("dimensions").getAsJsonObject("minecraft:overworld").get("generator")).getOrThrow();
        try (MinecraftServer mars = new MinecraftServer(Launcher.server.registryAccess(), 7L, List.of(), Map.of(Level.OVERWORLD, generator)) {}) {
            // levelLoaded runs for every level of the new server before isMartian is checked.
            for (ServerLevel level : mars.getAllLevels()) NeoForgeServerEvents.levelLoaded(level);
            assertTrue(WorldTypeTeleport.isMartian());
            ServerPlayer player = new ServerPlayer(mars, mars.overworld(), new GameProfile(UUID.randomUUID(), "Colonist"), ClientInformation.createDefault());
            mars.overworld().addNewPlayer(player);
            NeoForgeServerEvents.playerJoined(player);
            // The dimension is checked only after a post-tick event, not straight after the join
            // event.
            NeoForgeServerEvents.serverTickPost(mars);
            assertEquals(SpaceDimensions.DUNA, player.level().dimension());
            // A height above 40 shows the player was set down on Duna's surface rather than left
            // low in the level.
            assertTrue(player.getY() > 40, "landed on the ground at " + player.getY());

            // back home and joining again: no second trip
            player.teleportTo(mars.overworld(), 0, 80, 0, Set.of(), 0, 0);
            // Joining again after being moved back to the overworld at height 80 must leave the
            // player there, so the first trip is remembered for this player.
            NeoForgeServerEvents.playerJoined(player);
            NeoForgeServerEvents.serverTickPost(mars);
            assertEquals(Level.OVERWORLD, player.level().dimension());
        } finally {
            // Re-announcing the main overworld and running one tick restores the state that the
            // final assertion reads.
            NeoForgeServerEvents.levelLoaded(Launcher.server.overworld());
            Launcher.run("");
        }
        assertFalse(WorldTypeTeleport.isMartian());
    }
}
