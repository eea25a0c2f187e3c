/*
 * Places a stardar machine on Duna, finds the peripheral factory registered for its block entity
 * class among ComputerCraft's entries, and calls the peripheral's lookups directly. Results come
 * back as Object arrays. A body that is found yields its fields by position. An unknown name
 * yields null followed by an error text.
 */
package com.ralvetix.compat.computercraft;

import static org.junit.jupiter.api.Assertions.*;

import com.hbm.compat.computercraft.ComputerCraft;
import com.ralvetix.Host;
import com.ralvetix.blockentity.machine.BlockEntityMachineStardar;
import com.ralvetix.blocks.RocketryBlocksSpace;

import java.util.List;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The stardar's peripheral, as ComputerCraft finds it for the machine. */
class StardarPeripheralTest {

    @BeforeAll
    static void start() throws Exception {
        Host.start();
    }

    @SuppressWarnings("unchecked")
    @Test
    void answersBodyLookups() {
        var level = Launcher.server.getLevel(com.ralvetix.dim.SpaceDimensions.DUNA);
        BlockPos pos = new BlockPos(40, 90, 40);
        level.setBlockAndUpdate(pos, RocketryBlocksSpace.MACHINE_STARDAR.get().defaultBlockState());
        var stardar = (BlockEntityMachineStardar) level.getBlockEntity(pos);
        // The entry is matched on the exact block entity class. orElseThrow fails the test if no
        // such entry is registered.
        var entry = ComputerCraft.entries().stream().filter(e -> e.type() == BlockEntityMachineStardar.class).findFirst().orElseThrow();
        // The factory's type is not checked at compile time, which is why it is cast to Function
        // and the method suppresses unchecked warnings. Applying it to the placed block entity
        // builds the peripheral.
        var cc = (StardarPeripheral) ((Function<BlockEntityMachineStardar, ?>) entry.factory()).apply(stardar);
        assertEquals("ntm_stardar", cc.getType());

        assertArrayEquals(new Object[] {"duna"}, cc.getCurrentPlanet());
        Object[] ike = cc.getPlanetStats("ike");
        // The first three slots name the body, the body it orbits and the one above that: Ike,
        // then Duna, then Kerbol.
        assertEquals(List.of("ike", "duna", "kerbol"), List.of(ike[0], ike[1], ike[2]));
        assertTrue((double) ike[13] > 0);
        assertEquals(0, (int) cc.getPlanetStats("duna")[7]); // processing level from Duna itself
        Object[] kerbol = cc.getPlanetStats("kerbol");
        // Kerbol orbits nothing, so its parent slot is null and slot 13 is exactly zero, while
        // Ike's slot 13 is positive.
        assertNull(kerbol[1]);
        assertEquals(0D, kerbol[13]);
        assertArrayEquals(new Object[] {"ike"}, cc.getSatellites("duna"));
        // Both lookups report an unknown name the same way, as a two-slot array, rather than
        // throwing.
        assertArrayEquals(new Object[] {null, "No body with that name found."}, cc.getPlanetStats("nowhere"));
        assertArrayEquals(new Object[] {null, "No body with that name found."}, cc.getSatellites("nowhere"));
    }
}
