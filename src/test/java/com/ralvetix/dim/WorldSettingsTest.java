/*
 * Writes a client config and a world data pack into a temporary game directory before the launcher
 * starts, then checks that each setting takes effect in the running server. One test sets Laythe's
 * clock to three quarters and then one quarter of its day and compares the fog colour with opaque
 * black. The other counts chloric vents in a fixed block of Tekto chunks and expects none. It then
 * builds a second server on the same seed without the pack and expects vents there, so the empty
 * count comes from the pack and not from the terrain.
 */
package com.ralvetix.dim;

import static org.junit.jupiter.api.Assertions.*;

import com.hbm.platform.NeoForgeServerEvents;
import com.ralvetix.blocks.TerrainBlocksSpace;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** What the player sets in the game directory: hardcore darkness in the client config, no volcanoes in the world's data pack. */
class WorldSettingsTest {

    @TempDir
    static Path game;

    @BeforeAll
    static void start() throws Exception {
        Files.createDirectories(game.resolve("config"));
        Files.writeString(game.resolve("config/hbm-client.toml"), "[space]\nhardcore_darkness = true\n");
        Path pack = Files.createDirectories(game.resolve("world/datapacks/calm/data/ralvetix/ralvetix/space_config"));
        Files.writeString(pack.resolve("worldgen.json"), "{\"enable_volcano_gen\": false}");
        // Called last, so the config file and the data pack already exist when the game reads this
        // directory.
        Launcher.start("--client", "--gameDir", game.toString());
    }

    /** The chloric vents at the heart of Tekto's cones, in a stretch of vinyl sands. */
    static int vents(MinecraftServer server) {
        ServerLevel tekto = server.getLevel(SpaceDimensions.TEKTO);
        int vents = 0;
        // Covers chunks 6 to 9 in x and 13 to 17 in z, twenty chunks, and reads positions 0 to 15
        // across and 0 to 255 in height from each.
        for (int cx = 6; cx < 10; cx++) for (int cz = 13; cz < 18; cz++) {
            ChunkAccess chunk = tekto.getChunk(cx, cz);
            for (BlockPos pos : BlockPos.betweenClosed(0, 0, 0, 15, 255, 15))
                if (chunk.getBlockState(pos).is(TerrainBlocksSpace.GEYSIR_CHLORIC.get())) vents++;
        }
        return vents;
    }

    @Test
    void hardcoreDarknessTakesLaythesMidnightFogToBlack() {
        ServerLevel laythe = Launcher.server.getLevel(SpaceDimensions.LAYTHE);
        double day = WorldProviderCelestial.of(laythe).getDayLength();
        // With a day of 24000 ticks this sets the clock to 18000, and the second setting below to
        // 6000.
        laythe.setDayTime((long) (day * 0.75));
        assertEquals(0xFF000000, CelestialEnvironment.fogColor(laythe, new Vec3(0, 70, 0), 0));
        laythe.setDayTime((long) (day * 0.25));
        assertNotEquals(0xFF000000, CelestialEnvironment.fogColor(laythe, new Vec3(0, 70, 0), 0), "its air still has fog by day");
    }

    @Test
    void noVolcanoesOnTektoWithVolcanoGenerationOff() {
        assertEquals(0, vents(Launcher.server));
        // the same world without the data pack has its cones
        try (MinecraftServer plain = new MinecraftServer(RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY), Launcher.server.getSeed(), List.of()) {}) {
            NeoForgeServerEvents.levelLoaded(plain.getLevel(SpaceDimensions.TEKTO));
            assertTrue(vents(plain) > 0);
        } finally {
            // Announces the main server's Tekto to the event hooks again whether or not the
            // assertion passed, so the last level they were told about belongs to the main server.
            NeoForgeServerEvents.levelLoaded(Launcher.server.getLevel(SpaceDimensions.TEKTO));
        }
    }
}
