/*
 * Checks the mod's fluid blocks in a running overworld. Each test lays a 13 by 13 stone floor one
 * block under its centre. The mercury test drops a source from four blocks above the ground, steps
 * the game, and looks for flowing mercury below and two blocks aside. It then removes the source
 * and expects the flow to dry up. The acid test does not tick at all: it calls
 * SchrabidicReactions.react directly on each neighbour and on the acid itself.
 */
package com.ralvetix.blocks.fluid;

import static org.junit.jupiter.api.Assertions.*;

import com.hbm.blocks.ModBlocks;
import com.ralvetix.Host;
import com.ralvetix.blocks.TerrainBlocksSpace;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The mod's fluids run as blocks; schrabidic acid sets the liquids beside it into slaked sellafite. */
class FluidFlowTest {

    /**
     * Runs once before the tests, which use Launcher.server.
     */
    @BeforeAll
    static void start() throws Exception {
        Host.start();
    }

    /**
     * Puts stone at y - 1 over x and z offsets -6 to 6, a 13 by 13 square.
     */
    static void floor(ServerLevel level, BlockPos centre) {
        for (BlockPos pos : BlockPos.betweenClosed(centre.offset(-6, -1, -6), centre.offset(6, -1, 6)))
            level.setBlockAndUpdate(pos, Blocks.STONE.defaultBlockState());
    }

    @Test
    void mercuryFallsSpreadsAndDriesUp() {
        ServerLevel level = Launcher.server.overworld();
        BlockPos source = new BlockPos(6000, 104, 6000), ground = new BlockPos(6000, 100, 6000);
        floor(level, ground);
        level.setBlockAndUpdate(source, TerrainBlocksSpace.MERCURY_BLOCK.get().defaultBlockState());
        // 100 steps are allowed for the four-block fall and the sideways spread.
        for (int i = 0; i < 100; i++) Launcher.run("");
        assertTrue(level.getBlockState(ground).is(TerrainBlocksSpace.MERCURY_BLOCK.get()), "fell to the ground");
        assertTrue(level.getBlockState(ground.offset(2, 0, 0)).is(TerrainBlocksSpace.MERCURY_BLOCK.get()), "ran sideways");
        // A non-source ClassicFluid at the ground shows the mercury there is flow from above, not
        // a placed block.
        assertTrue(level.getFluidState(ground).getType() instanceof com.hbm.blocks.fluid.ClassicFluid);
        assertFalse(level.getFluidState(ground).isSource());
        // Cutting the source must make every flowing block vanish within the next 200 steps.
        level.setBlockAndUpdate(source, Blocks.AIR.defaultBlockState());
        for (int i = 0; i < 200; i++) Launcher.run("");
        assertTrue(level.getBlockState(ground).isAir(), "dried up once cut off");
        assertTrue(level.getBlockState(ground.offset(2, 0, 0)).isAir());
    }

    @Test
    void schrabidicAcidSetsLiquidsBesideItIntoSellafite() {
        ServerLevel level = Launcher.server.overworld();
        BlockPos acid = new BlockPos(6040, 100, 6000);
        floor(level, acid);
        // Stone to the north is the solid neighbour; the block above stays air.
        level.setBlockAndUpdate(acid.offset(0, 0, -1), Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(acid, ModBlocks.SCHRABIDIC_BLOCK.get().defaultBlockState());
        level.setBlockAndUpdate(acid.offset(1, 0, 0), TerrainBlocksSpace.BROMINE_BLOCK.get().defaultBlockState());
        level.setBlockAndUpdate(acid.offset(-1, 0, 0), Blocks.WATER.defaultBlockState());
        // what the acid's flow tick hands SchrabidicReactions for each neighbour
        for (BlockPos side : new BlockPos[] {acid.offset(1, 0, 0), acid.offset(-1, 0, 0), acid.offset(0, 0, -1), acid.above()})
            SchrabidicReactions.react(level, side, level.getRandom());
        // react on the acid's own position must leave the acid unchanged.
        SchrabidicReactions.react(level, acid, level.getRandom());
        assertTrue(level.getBlockState(acid.offset(1, 0, 0)).is(ModBlocks.SELLAFIELD_SLAKED.get()));
        assertTrue(level.getBlockState(acid.offset(-1, 0, 0)).is(ModBlocks.SELLAFIELD_SLAKED.get()));
        // Solid stone and empty air are both left as they were.
        assertTrue(level.getBlockState(acid.offset(0, 0, -1)).is(Blocks.STONE), "solid blocks hold");
        assertTrue(level.getBlockState(acid.above()).isAir());
        assertTrue(level.getBlockState(acid).is(ModBlocks.SCHRABIDIC_BLOCK.get()), "the acid spares itself");
    }
}
