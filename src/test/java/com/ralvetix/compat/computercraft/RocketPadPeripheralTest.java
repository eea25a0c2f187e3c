/*
 * Exercises the ComputerCraft peripheral for the rocket launch pad, using the pad, drive and fuel
 * helpers imported from the pad's own test. The pad reports no destination until a Mun drive sits
 * in slot 1, and cannot launch until it is fuelled. After launch it has no rocket, one rideable
 * rocket stands near it, and its power has dropped by LAUNCH_POWER.
 */
package com.ralvetix.compat.computercraft;

import static com.ralvetix.blockentity.bomb.BlockEntityLaunchPadRocketTest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.hbm.compat.computercraft.ComputerCraft;
import com.ralvetix.Host;
import com.ralvetix.blockentity.bomb.BlockEntityLaunchPadRocket;
import com.ralvetix.dim.SolarSystem;
import com.ralvetix.entity.missile.EntityRideableRocket;

import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RocketPadPeripheralTest {

    @BeforeAll
    static void start() throws Exception {
        Host.start();
    }

    @SuppressWarnings("unchecked")
    @Test
    void answersFromThePad() {
        BlockPos pos = new BlockPos(700, 64, 700);
        BlockEntityLaunchPadRocket pad = pad(pos);
        // the peripheral ComputerCraft finds registered for the pad
        var entry = ComputerCraft.entries().stream().filter(e -> e.type() == BlockEntityLaunchPadRocket.class).findFirst().orElseThrow();
        var peripheral = ((Function<BlockEntityLaunchPadRocket, RocketPadPeripheral>) entry.factory()).apply(pad);
        assertEquals("ntm_rocket_pad", peripheral.getType());

        // With slot 1 empty the destination is null, paired with a message.
        assertArrayEquals(new Object[] {null, "No destination drive."}, peripheral.getDestination());
        pad.setItem(1, drive(SolarSystem.Body.MUN));
        // A server tick lets the pad read the new drive and update its power before the next
        // queries.
        Launcher.run("");
        assertArrayEquals(new Object[] {BlockEntityLaunchPadRocket.MAX_POWER, 100000L}, peripheral.getEnergyInfo());
        Object[] fuel = peripheral.getFuel();
        // Two fuel entries, each an array of fill and capacity; the first is 0 of 64,000 before
        // fuelling.
        assertEquals(2, fuel.length);
        assertEquals(0, ((Object[]) fuel[0])[0]);
        assertEquals(64_000, ((Object[]) fuel[0])[1]);
        assertArrayEquals(new Object[] {false}, peripheral.canLaunch());
        fuel(pad);
        assertEquals(64_000, ((Object[]) peripheral.getFuel()[0])[0]);
        assertArrayEquals(new Object[] {true}, peripheral.canLaunch());
        // Reports 1 with the pad rocket's launch mass and height, read live from pad.rocket.
        assertArrayEquals(new Object[] {1, pad.rocket.getLaunchMass(), pad.rocket.getHeight()}, peripheral.getRocketStats());
        assertArrayEquals(new Object[] {"mun"}, peripheral.getDestination());

        peripheral.launch();
        // After launch the pad holds no rocket, so the stats become null and an empty string.
        assertArrayEquals(new Object[] {null, ""}, peripheral.getRocketStats());
        // Exactly one rideable rocket lies within 8 blocks of the pad.
        assertEquals(1, pad.getLevel().getEntitiesOfClass(EntityRideableRocket.class, new AABB(pos).inflate(8), e -> true).size());
        // The launch costs exactly LAUNCH_POWER from the full buffer.
        assertEquals(BlockEntityLaunchPadRocket.MAX_POWER - BlockEntityLaunchPadRocket.LAUNCH_POWER, pad.power);
    }
}
