/*
 * Checks that the martian preset puts a cobblestone shelter at Duna's origin and that an ordinary
 * world has none. base searches heights 1 to 249 for the first y where the 9x9x4 box at x and z
 * from -4 to 4 matches the template exactly. A second server is built from the preset's decoded
 * overworld generator on seed 3, each of its levels is announced, and its Duna is searched. The
 * main server is restored in finally.
 */
package com.ralvetix.dim.duna;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hbm.platform.NeoForgeServerEvents;
import com.mojang.serialization.JsonOps;
import com.ralvetix.Host;
import com.ralvetix.blocks.ModBlocksSpace;
import com.ralvetix.dim.SpaceDimensions;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.neoforged.fml.loading.Launcher;
import org.junit.jupiter.api.Test;

class MartianBaseStructureTest {

    // the template: a 9x4x9 shell of Duna cobblestone around the origin, hollow, with a door on its north side
    private static int base(ServerLevel duna) {
        for (int y = 1; y < 250; y++) {
            boolean shell = true;
            for (int x = -4; x <= 4; x++)
                for (int z = -4; z <= 4; z++)
                    for (int dy = 0; dy < 4; dy++) {
                        // A block belongs to the wall if it is in the floor or roof layer (dy 0 or
                        // 3) or on the outer ring where |x| or |z| is 4.
                        boolean wall = dy == 0 || dy == 3 || Math.abs(x) == 4 || Math.abs(z) == 4;
                        // The door is two blocks at x 0, z -4, in layers 1 and 2; these are wall
                        // positions that must not be cobblestone.
                        boolean door = x == 0 && z == -4 && (dy == 1 || dy == 2);
                        // The match must hold both ways: a missing wall block fails, and so does
                        // cobblestone anywhere inside, such as at layer 1 of the centre column.
                        shell &= duna.getBlockState(new BlockPos(x, y + dy, z)).is(ModBlocksSpace.DUNA_COBBLE.get()) == (wall && !door);
                    }
            if (shell) return y;
        }
        // -1 means no height matched; the first assertion relies on this for the ordinary world.
        return -1;
    }

    @Test
    void theMartianBaseStandsAtDunasOriginOnAMartianWorld() throws Exception {
        Host.start();
        // not on an ordinary world
        assertEquals(-1, base(Launcher.server.getLevel(SpaceDimensions.DUNA)));

        JsonObject preset = JsonParser.parseReader(new InputStreamReader(
                getClass().getResourceAsStream("/data/ralvetix/worldgen/world_preset/martian.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        ChunkGenerator generator = ChunkGenerator.CODEC.parse(JsonOps.INSTANCE,
                preset.getAsJsonObject("dimensions").getAsJsonObject("minecraft:overworld").get("generator")).getOrThrow();
        try (MinecraftServer mars = new MinecraftServer(Launcher.server.registryAccess(), 3L, List.of(), Map.of(Level.OVERWORLD, generator)) {}) {
            for (ServerLevel level : mars.getAllLevels()) NeoForgeServerEvents.levelLoaded(level);
            ServerLevel duna = mars.getLevel(SpaceDimensions.DUNA);
            // base returns -1 when nothing is found, so a result above 40 shows both that the
            // shelter exists and that its floor is higher than 40.
            assertTrue(base(duna) > 40);
        } finally {
            NeoForgeServerEvents.levelLoaded(Launcher.server.overworld());
            Launcher.run("");
        }
    }
}
