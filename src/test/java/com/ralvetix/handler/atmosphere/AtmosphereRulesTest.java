/*
 * Tests sealed-room atmospheres on the Mun level. AtmosphereBlob.flood collects the air cells
 * reachable from a start cell, and the tests check sealing, gas fills, pressures, the CO2 left by
 * consumption, and breathing. Rooms registered with ChunkAtmosphereManager.proxy receive reports
 * of block changes and answer atmosphere lookups by position. Each test unregisters its rooms in
 * finally so they do not leak into other tests on the shared server. Each test builds its boxes at
 * its own coordinates so the rooms never overlap.
 */
package com.ralvetix.handler.atmosphere;

import static org.junit.jupiter.api.Assertions.*;

import com.hbm.api.environment.Environment;
import com.hbm.inventory.fluid.NTMFluids;
import com.ralvetix.Host;
import com.ralvetix.dim.SpaceDimensions;
import com.ralvetix.dim.trait.CBT_Atmosphere;
import com.ralvetix.inventory.fluid.FluidsSpace;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AtmosphereRulesTest {

    /**
     * Looked up once the host has started and shared by every test.
     */
    private static ServerLevel mun;

    @BeforeAll
    static void start() throws Exception {
        Host.start();
        mun = Launcher.server.getLevel(SpaceDimensions.MUN);
    }

    /** A hollow stone box; its inside spans min+1 .. max-1. */
    private static void box(BlockPos min, BlockPos max) {
        // Any cell on a face plane of the bounds becomes stone and every other cell becomes air,
        // overwriting what was there before. With an offset of 3 the inside is 2 by 2 by 2, which
        // is 8 cells.
        for (BlockPos p : BlockPos.betweenClosed(min, max)) {
            boolean wall = p.getX() == min.getX() || p.getX() == max.getX() || p.getY() == min.getY() || p.getY() == max.getY()
                    || p.getZ() == min.getZ() || p.getZ() == max.getZ();
            mun.setBlock(p, wall ? Blocks.STONE.defaultBlockState() : Blocks.AIR.defaultBlockState(), 3);
        }
    }

    @Test
    void aSealIsFoundOnlyInAClosedRoomAndABlockChangeMarksIt() {
        BlockPos min = new BlockPos(200, 100, 200);
        box(min, min.offset(3, 3, 3));
        AtmosphereBlob room = AtmosphereBlob.flood(mun, min.offset(1, 1, 1));
        assertTrue(room.isSealed());
        assertTrue(room.contains(min.offset(2, 2, 2)));
        // contains holds for interior air cells, while touches also holds for a wall cell next to
        // the room.
        assertTrue(room.touches(min.offset(3, 2, 2)));
        // Water holds air in like a wall; an open side does not.
        mun.setBlock(min.offset(3, 2, 2), Blocks.WATER.defaultBlockState(), 3);
        assertTrue(AtmosphereBlob.flood(mun, min.offset(1, 1, 1)).isSealed());
        mun.setBlock(min.offset(3, 2, 2), Blocks.AIR.defaultBlockState(), 3);
        AtmosphereBlob open = AtmosphereBlob.flood(mun, min.offset(1, 1, 1));
        assertFalse(open.isSealed());
        // An open room reads zero pressure, and fill accepts nothing into it.
        assertEquals(0, open.getPressure());
        assertEquals(0, open.fill(NTMFluids.OXYGEN, 100, 1), "an open room takes no gas");
        mun.setBlock(min.offset(3, 2, 2), Blocks.STONE.defaultBlockState(), 3);

        // The host reports block changes: a wall that stops sealing marks the room with its breach,
        // a block that still seals leaves it clean.
        ChunkAtmosphereManager.proxy.register(mun, room);
        try {
            mun.setBlock(min.offset(3, 2, 2), Blocks.DIRT.defaultBlockState(), 3);
            // Dirt still seals, so swapping stone for dirt leaves the room clean.
            assertFalse(room.isDirty());
            mun.setBlock(min.offset(3, 2, 2), Blocks.AIR.defaultBlockState(), 3);
            assertTrue(room.isDirty());
            // findBreach returns the exact cell that was opened.
            assertEquals(min.offset(3, 2, 2), room.findBreach(mun));
        } finally {
            ChunkAtmosphereManager.proxy.unregister(mun, room.getRootPosition());
        }
    }

    @Test
    void pressuresAddUpPerRoomAndAcrossRooms() {
        // Two rooms of 8 blocks each (one is the root), sharing the wall at x = 303.
        BlockPos a = new BlockPos(300, 100, 300), b = new BlockPos(303, 100, 300);
        box(a, a.offset(3, 3, 3));
        box(b, b.offset(3, 3, 3));
        AtmosphereBlob left = AtmosphereBlob.flood(mun, a.offset(1, 1, 1));
        AtmosphereBlob right = AtmosphereBlob.flood(mun, b.offset(1, 1, 1));
        // 7 air blocks: 70 mB is 1 atm; the fill stops there.
        assertEquals(70, left.fill(NTMFluids.OXYGEN, 1_000, 1));
        // Consuming 35 mB of oxygen leaves 35 mB of CO2, so the room holds 0.5 atm of each and 1.0
        // atm in total.
        left.consume(35);
        assertEquals(35, left.getCo2());
        assertEquals(0.5, left.getPressure(NTMFluids.OXYGEN), 1e-9);
        assertEquals(0.5, left.getPressure(NTMFluids.CARBONDIOXIDE), 1e-9);
        assertEquals(1.0, left.getPressure(), 1e-9);
        assertEquals(0, left.fill(NTMFluids.OXYGEN, 10, 1), "full at 1 atm, CO2 counted");
        // A new gas flushes the old one out, and the CO2 stays.
        assertEquals(35, left.fill(FluidsSpace.nitrogen(), 100, 1));
        assertEquals(0, left.getPressure(NTMFluids.OXYGEN));
        // 14 mB across 7 blocks gives 0.2 atm.
        assertEquals(14, right.fill(NTMFluids.OXYGEN, 14, 1));

        ChunkAtmosphereManager.proxy.register(mun, left);
        ChunkAtmosphereManager.proxy.register(mun, right);
        try {
            // The shared wall touches both rooms: their gases add up there.
            CBT_Atmosphere wall = ChunkAtmosphereManager.proxy.getAtmosphere(mun, b.offset(0, 2, 2));
            // Left's 0.5 nitrogen and 0.5 CO2 add to right's 0.2 oxygen.
            assertEquals(0.5 + 0.5 + 0.2, wall.getPressure(), 1e-9);
            assertEquals(0.2, wall.getPressure(NTMFluids.OXYGEN), 1e-9);
            // The main fluid reported at the shared wall is nitrogen, not oxygen.
            assertSame(FluidsSpace.nitrogen(), wall.getMainFluid());
            // Outside both the body's air counts: none on Mun but the traces other jobs let out.
            CBT_Atmosphere outside = ChunkAtmosphereManager.proxy.getAtmosphere(mun, a.offset(-5, 0, 0));
            assertTrue(outside == null || outside.getPressure() < 1e-6);
        } finally {
            ChunkAtmosphereManager.proxy.unregister(mun, left.getRootPosition());
            ChunkAtmosphereManager.proxy.unregister(mun, right.getRootPosition());
        }
    }

    @Test
    void breathingNeedsEnoughAirOrOxygenAndThePayingRoomPays() {
        ChunkAtmosphereHandler air = ChunkAtmosphereManager.proxy;
        // A null atmosphere cannot be breathed.
        assertFalse(air.canBreathe((CBT_Atmosphere) null));
        // Earth air needs at least 0.19 atm and pure oxygen at least 0.09 atm; nitrogen fails even
        // at 5 atm.
        assertTrue(air.canBreathe(new CBT_Atmosphere(FluidsSpace.earthair(), 0.19)));
        assertFalse(air.canBreathe(new CBT_Atmosphere(FluidsSpace.earthair(), 0.18)));
        assertTrue(air.canBreathe(new CBT_Atmosphere(NTMFluids.OXYGEN, 0.09)));
        assertFalse(air.canBreathe(new CBT_Atmosphere(NTMFluids.OXYGEN, 0.08)));
        assertFalse(air.canBreathe(new CBT_Atmosphere(FluidsSpace.nitrogen(), 5)));

        // Kerbin's own air is breathed for free; Mun has none outside a room.
        assertTrue(Environment.breatheAir(Launcher.server.overworld(), new BlockPos(0, 100, 0), 5));
        BlockPos min = new BlockPos(400, 100, 400);
        box(min, min.offset(3, 3, 3));
        BlockPos inside = min.offset(2, 2, 2);
        assertFalse(Environment.breatheAir(mun, inside, 5));
        AtmosphereBlob room = AtmosphereBlob.flood(mun, min.offset(1, 1, 1));
        air.register(mun, room);
        try {
            // 6 mB over 7 blocks is about 0.086 atm, below the 0.09 atm oxygen threshold.
            room.fill(NTMFluids.OXYGEN, 6, 1);
            assertFalse(Environment.breatheAir(mun, inside, 5), "6 mB in 7 blocks is under 0.09 atm");
            assertEquals(6, room.getAmount(), "a failed breath takes nothing");
            // Adding 64 mB brings the room to 70 mB, which is 1 atm. The breath of 5 then leaves
            // 65 mB and 5 mB of CO2.
            room.fill(NTMFluids.OXYGEN, 64, 1);
            assertTrue(Environment.breatheAir(mun, inside, 5));
            assertEquals(65, room.getAmount());
            assertEquals(5, room.getCo2());
        } finally {
            air.unregister(mun, room.getRootPosition());
        }
    }
}
