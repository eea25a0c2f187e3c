/*
 * Exercises the salted charge and the oil barrel in a live world, and checks what happens when no
 * common config is present. The fallout test lays a wide stone floor and calls explode directly.
 * It finds the explosion and cloud entities among the level's entities and steps the game until
 * the explosion entity is gone. It then samples surface blocks along a line to count salted
 * fallout. The last test reuses BombPlacementLogTest's static helpers inside this class's game,
 * started by Host.start, and expects no placement line and a shale yield of 250.
 */
package com.ralvetix.blocks.bomb;

import static org.junit.jupiter.api.Assertions.*;

import com.hbm.entity.effect.EntityNukeTorex;
import com.hbm.entity.logic.EntityNukeExplosionMK5;
import com.hbm.interfaces.IBomb;
import com.ralvetix.Host;
import com.ralvetix.blocks.BombBlocksSpace;
import com.ralvetix.blocks.MaterialBlocksSpace;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The salted charge lays salted fallout; the oil barrel goes up in a chain; with no common config nothing is logged. */
class BlockDetSaltTest {

    /**
     * Runs once before the tests, which use Launcher.server and Launcher.player.
     */
    @BeforeAll
    static void start() throws Exception {
        Host.start();
    }

    /**
     * Lays a stone square of side 2r + 1 one block below centre. For example, r = 110 covers x and
     * z from -110 to 110, so every sampled column of the fallout test lies on it.
     */
    static void floor(ServerLevel level, BlockPos centre, int r) {
        for (BlockPos pos : BlockPos.betweenClosed(centre.offset(-r, -1, -r), centre.offset(r, -1, r)))
            level.setBlockAndUpdate(pos, Blocks.STONE.defaultBlockState());
    }

    @Test
    void detSaltChargeLaysSaltedFallout() {
        ServerLevel level = Launcher.server.getLevel(com.ralvetix.dim.SpaceDimensions.DRES);
        BlockPos pos = new BlockPos(0, 250, 0);
        floor(level, pos, 110);
        level.setBlockAndUpdate(pos, MaterialBlocksSpace.DET_SALT.get().defaultBlockState());
        // The charge is set off with a null third argument and must answer DETONATED.
        assertEquals(IBomb.BombReturnCode.DETONATED, ((IBomb) MaterialBlocksSpace.DET_SALT.get()).explode(level, pos, null));
        assertTrue(level.getBlockState(pos).isAir());
        boolean torex = false;
        EntityNukeExplosionMK5 nuke = null;
        // Keeps the last explosion entity seen and records whether any cloud entity exists among
        // all the level's entities.
        for (Entity e : level.getAllEntities()) {
            if (e instanceof EntityNukeExplosionMK5 n) nuke = n;
            torex |= e instanceof EntityNukeTorex;
        }
        assertTrue(torex);
        // Allows at most 2000 steps and stops early once the explosion entity is removed.
        for (int i = 0; i < 2000 && !nuke.isRemoved(); i++) Launcher.run("");
        assertTrue(nuke.isRemoved());
        int salted = 0;
        // Samples x = -100..100 in steps of 10 along z = 0, 21 columns in all. At least 10 of them
        // must have salted fallout as their top block.
        for (int x = -100; x <= 100; x += 10) {
            // WORLD_SURFACE gives the first free height above the top block, so minus one lands on
            // that top block.
            int y = level.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.WORLD_SURFACE, x, 0) - 1;
            if (level.getBlockState(new BlockPos(x, y, 0)).is(MaterialBlocksSpace.SALTED_FALLOUT.get())) salted++;
        }
        assertTrue(salted >= 10, "salted columns: " + salted);
    }

    @Test
    void oilBarrelsGoUpOneAfterAnother() {
        ServerLevel level = Launcher.server.overworld();
        BlockPos first = new BlockPos(-3000, 120, -3000);
        floor(level, first, 6);
        // Barrels sit at x offsets 0, 2 and 4, with a one-block gap between each.
        for (int i = 0; i < 3; i++) level.setBlockAndUpdate(first.offset(2 * i, 0, 0), BombBlocksSpace.OIL_BARREL.get().defaultBlockState());
        // A power-2 blast 1.5 blocks west of the first barrel's x; all three barrels must be gone
        // afterwards.
        level.explode(null, first.getX() - 1.5, first.getY() + 0.5, first.getZ() + 0.5, 2F, Level.ExplosionInteraction.TNT);
        for (int i = 0; i < 3; i++) assertTrue(level.getBlockState(first.offset(2 * i, 0, 0)).isAir(), "barrel " + i);
    }

    @Test
    void withoutTheCommonConfigAPlacedChargeIsNotLoggedAndShaleKeepsItsYield() {
        ServerLevel level = Launcher.server.getLevel(com.ralvetix.dim.SpaceDimensions.MUN);
        String console = BombPlacementLogTest.placeAndRead(level, new BlockPos[] {new BlockPos(300, 100, 300)},
                new net.minecraft.world.item.ItemStack(MaterialBlocksSpace.DET_SALT.get()));
        // The stack is placed on stone at y 100, so the charge ends up at y 101.
        assertSame(MaterialBlocksSpace.DET_SALT.get(), level.getBlockState(new BlockPos(300, 101, 300)).getBlock());
        assertFalse(console.contains("[BOMBPL]"), console);
        assertEquals(250, BombPlacementLogTest.shaleYield());
    }
}
