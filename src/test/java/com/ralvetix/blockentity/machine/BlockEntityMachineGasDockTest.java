/*
 * Tests the gas dock on Laythe and on the overworld (Kerbin) with one helper. The helper places
 * the dock facing north, pipes in 1,000 mB each of hydrogen and oxygen through transferFluid and
 * runs 25 ticks. Over Laythe the docked rocket flies once and brings back Jool gas; over Kerbin it
 * stays docked.
 */
package com.ralvetix.blockentity.machine;

import static org.junit.jupiter.api.Assertions.*;

import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.inventory.fluid.NTMFluids;
import com.ralvetix.Host;
import com.ralvetix.blocks.StationBlocksSpace;
import com.ralvetix.dim.SpaceDimensions;
import com.ralvetix.inventory.fluid.FluidsSpace;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BlockEntityMachineGasDockTest {

    @BeforeAll
    static void start() throws Exception {
        Host.start();
    }

    private static BlockEntityMachineGasDock dock(ServerLevel level) {
        // The two levels are separate, so the same position is reused in both.
        BlockPos pos = new BlockPos(500, 100, 500);
        level.setBlock(pos, StationBlocksSpace.GAS_DOCK.get().defaultBlockState().setValue(BlockMultiblockCore.FACING, Direction.NORTH), 3);
        var dock = (BlockEntityMachineGasDock) level.getBlockEntity(pos);
        // piped in hydrogen and oxygen for two flights
        assertEquals(0, dock.transferFluid(NTMFluids.HYDROGEN, 0, 1000));
        assertEquals(0, dock.transferFluid(NTMFluids.OXYGEN, 0, 1000));
        // 25 ticks are enough for the countdown and one flight over Laythe.
        for (int i = 0; i < 25; i++) Launcher.run("");
        return dock;
    }

    @Test
    void collectsTheGasOfJoolOverLaythe() {
        var dock = dock(Launcher.server.getLevel(SpaceDimensions.LAYTHE));
        // the docked rocket has counted down and flown once
        assertFalse(dock.hasRocket);
        assertSame(FluidsSpace.joolgas(), dock.tanks[0].getTankType());
        assertEquals(8_000, dock.tanks[0].getFill());
        // Each fuel tank went from 1,000 to 500 mB: one flight burns 500 mB of each and yields the
        // 8,000 mB of gas above.
        assertEquals(500, dock.tanks[1].getFill());
        assertEquals(500, dock.tanks[2].getFill());

        // Kerbin has no gas: the rocket stays docked and nothing is burnt
        var kerbin = dock(Launcher.server.getLevel(Level.OVERWORLD));
        assertTrue(kerbin.hasRocket);
        assertEquals(0, kerbin.tanks[0].getFill());
        // The fuel is untouched, and the test never sets a type on the gas tank.
        assertEquals(1000, kerbin.tanks[1].getFill());
    }
}
