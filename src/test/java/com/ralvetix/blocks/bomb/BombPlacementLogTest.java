/*
 * Runs its own game with a written common config, so the base mod's extended logging and 528
 * balance mode are on, and checks what they change. placeAndRead captures the error stream while
 * the player places stacks and returns the captured text. shaleYield reads the amount from the
 * container row whose full item is the Mun shale ore. Both helpers are static and are also called
 * from BlockDetSaltTest, whose game expects the opposite results.
 */
package com.ralvetix.blocks.bomb;

import static org.junit.jupiter.api.Assertions.*;

import com.hbm.blocks.ModBlocks;
import com.hbm.capability.FluidContainerRows;
import com.ralvetix.blocks.FloraTest;
import com.ralvetix.blocks.ore.CelestialOre;
import com.ralvetix.dim.SolarSystem;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** What a server owner sets in the base mod's common config: bomb placements logged, the 528 mode's shale yield. */
class BombPlacementLogTest {

    @TempDir
    static Path game;

    @BeforeAll
    static void start() throws Exception {
        Files.createDirectories(game.resolve("config"));
        // Written before Launcher.start, so the game started on this directory finds it under
        // config.
        Files.writeString(game.resolve("config/hbm-common.toml"), "[general]\nextended_logging = true\n[balance]\nenable_528 = true\n");
        Launcher.start("--gameDir", game.toString());
    }

    /** What the console shows while the player places each stack on the stone at its position. */
    static String placeAndRead(ServerLevel level, BlockPos[] floors, ItemStack... stacks) {
        // System.err is swapped for an in-memory stream and restored in finally even if a
        // placement throws. Without that, later output would keep going into the buffer.
        PrintStream err = System.err;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        System.setErr(new PrintStream(console, true));
        try {
            // Floors and stacks pair up by index, so stacks needs at least floors.length entries.
            for (int i = 0; i < floors.length; i++) {
                level.setBlockAndUpdate(floors[i], Blocks.STONE.defaultBlockState());
                FloraTest.use(level, floors[i], stacks[i]);
            }
        } finally {
            System.setErr(err);
        }
        return console.toString();
    }

    /** The fluid a Mun shale ore's container row holds. */
    static int shaleYield() {
        Block shale = CelestialOre.SHALE.block(SolarSystem.Body.MUN);
        // Throws NoSuchElementException if no row's full item is the shale ore's item.
        return FluidContainerRows.rows().stream().filter(r -> r.full().get().asItem() == shale.asItem()).findFirst().orElseThrow().amount().getAsInt();
    }

    @Test
    void aBombAPlayerPlacesIsLoggedAndBasaltIsNot() {
        ServerLevel level = Launcher.server.overworld();
        BlockPos tnt = new BlockPos(40, 100, 40), basalt = new BlockPos(44, 100, 40);
        String console = placeAndRead(level, new BlockPos[] {tnt, basalt}, new ItemStack(ModBlocks.TNT_NTM.get()), new ItemStack(ModBlocks.BASALT.get()));
        assertSame(ModBlocks.BASALT.get(), level.getBlockState(basalt.above()).getBlock());
        // Expected line: the prefix, the block's display name, the spot one above the floor (40 /
        // 101 / 40), and the player's name.
        String line = "[BOMBPL]" + ModBlocks.TNT_NTM.get().getName().getString() + " placed at 40 / 101 / 40! by "
                + Launcher.player.getName().getString();
        assertTrue(console.contains(line), console);
        // Splitting with limit -1 keeps trailing empty parts, so part count minus one counts the
        // prefix exactly. It must be one: the TNT, not the basalt.
        assertEquals(1, console.split("\\[BOMBPL]", -1).length - 1, console);
    }

    @Test
    void the528ModeCutsShaleToFiftyMillibuckets() {
        assertEquals(50, shaleYield());
    }
}
