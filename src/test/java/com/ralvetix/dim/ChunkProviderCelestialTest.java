/*
 * Generates chunk (0, 0) on the Mun and on Duna and counts every block in its lowest 256 layers.
 * Each body must use its own stone, surface and ore blocks and none of the other body's. A second
 * test samples one Duna column and compares it with the same column from two extra servers, one
 * with the main seed and one with another, so the terrain is shown to follow the seed.
 */
package com.ralvetix.dim;

import static org.junit.jupiter.api.Assertions.*;

import com.hbm.platform.NeoForgeServerEvents;
import com.ralvetix.Host;
import com.ralvetix.blocks.ModBlocksSpace;
import com.ralvetix.blocks.TerrainBlocksSpace;
import com.ralvetix.blocks.ore.CelestialOre;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.fml.loading.Launcher;
import org.junit.jupiter.api.Test;

class ChunkProviderCelestialTest {

    /**
     * Chunk (0, 0) spans x and z 0 to 15, so these positions lie inside it. A block type that
     * never occurs has no key, which the assertNull checks rely on.
     */
    private static Map<Block, Integer> count(ChunkAccess chunk) {
        Map<Block, Integer> counts = new HashMap<>();
        for (BlockPos pos : BlockPos.betweenClosed(0, 0, 0, 15, 255, 15))
            counts.merge(chunk.getBlockState(pos).getBlock(), 1, Integer::sum);
        return counts;
    }

    private static List<BlockState> column(ServerLevel level, int x, int z) {
        List<BlockState> states = new ArrayList<>();
        // Every third y from 0 to 255 gives 86 samples.
        for (int y = 0; y < 256; y += 3) states.add(level.getBlockState(new BlockPos(x, y, z)));
        return states;
    }

    @Test
    void eachBodyGeneratesItsOwnTerrain() throws Exception {
        Host.start();
        ServerLevel mun = Launcher.server.getLevel(SpaceDimensions.MUN), duna = Launcher.server.getLevel(SpaceDimensions.DUNA);
        Map<Block, Integer> m = count(mun.getChunk(0, 0)), d = count(duna.getChunk(0, 0));

        // stone and surface of each body, nothing of the other
        assertTrue(m.getOrDefault(ModBlocksSpace.MOON_ROCK.get(), 0) > 5000, m.toString());
        assertTrue(d.getOrDefault(TerrainBlocksSpace.DUNA_ROCK.get(), 0) > 5000, d.toString());
        // More than 256 sand blocks, which is more than one per column of the chunk.
        assertTrue(d.getOrDefault(ModBlocksSpace.DUNA_SANDS.get(), 0) > 256);
        assertNull(m.get(TerrainBlocksSpace.DUNA_ROCK.get()));
        assertNull(d.get(ModBlocksSpace.MOON_ROCK.get()));
        // The WORLD_SURFACE height is the first free y, so one less is the top block.
        int top = mun.getHeight(Heightmap.Types.WORLD_SURFACE, 3, 3) - 1;
        Block surface = mun.getBlockState(new BlockPos(3, top, 3)).getBlock();
        // The top block must be something other than bare moon rock and lie between y 40 and 200.
        assertTrue(surface != ModBlocksSpace.MOON_ROCK.get() && top > 40 && top < 200, surface + " at " + top);

        // decoration put in each body's own ores
        assertTrue(m.getOrDefault(CelestialOre.IRON.block(SolarSystem.Body.MUN), 0) > 0);
        assertTrue(d.getOrDefault(CelestialOre.IRON.block(SolarSystem.Body.DUNA), 0) > 0);
        // Ores are per body, so the Mun's iron block is a different block from Duna's and is
        // absent there.
        assertNull(d.get(CelestialOre.IRON.block(SolarSystem.Body.MUN)));
    }

    @Test
    void theSeedDecidesTheTerrain() throws Exception {
        Host.start();
        List<BlockState> here = column(Launcher.server.getLevel(SpaceDimensions.DUNA), 40, -70);
        // Anonymous subclasses create two extra servers, and try-with-resources closes both. Each
        // new Duna level is passed to levelLoaded by hand before its column is sampled.
        try (MinecraftServer same = new MinecraftServer(Launcher.server.registryAccess(), Launcher.server.getSeed(), List.of()) {};
             MinecraftServer other = new MinecraftServer(Launcher.server.registryAccess(), 12345L, List.of()) {}) {
            NeoForgeServerEvents.levelLoaded(same.getLevel(SpaceDimensions.DUNA));
            assertEquals(here, column(same.getLevel(SpaceDimensions.DUNA), 40, -70));
            NeoForgeServerEvents.levelLoaded(other.getLevel(SpaceDimensions.DUNA));
            assertNotEquals(here, column(other.getLevel(SpaceDimensions.DUNA), 40, -70));
        } finally {
            // The main server is run once more whether or not the comparisons passed.
            Launcher.run("");
        }
    }
}
