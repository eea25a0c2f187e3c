/*
 * Checks the ComputerCraft peripheral registered for the air pump block entity against a sealed
 * room on the Mun. The helper builds the room and returns the vent's position, and the registry
 * entry's factory wraps the vent. Answers are compared before and after a hole is opened in the
 * room. Launcher.run("") lets the server tick, so the seal and the fluid levels update.
 */
package com.ralvetix.compat.computercraft;

import static org.junit.jupiter.api.Assertions.*;

import com.hbm.compat.computercraft.ComputerCraft;
import com.ralvetix.Host;
import com.ralvetix.blockentity.machine.BlockEntityAirPump;
import com.ralvetix.blockentity.machine.BlockEntityAirPumpTest;

import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AirPumpPeripheralTest {

    @BeforeAll
    static void start() throws Exception {
        Host.start();
    }

    @SuppressWarnings("unchecked")
    @Test
    void answersTheVentsAtmosphereFluidAndSeal() {
        ServerLevel mun = BlockEntityAirPumpTest.mun();
        BlockPos min = new BlockPos(0, 100, 40);
        var vent = (BlockEntityAirPump) mun.getBlockEntity(BlockEntityAirPumpTest.room(mun, min, min.offset(4, 4, 4)));
        var entry = ComputerCraft.entries().stream().filter(e -> e.type() == BlockEntityAirPump.class).findFirst().orElseThrow();
        // The registry stores factories without a type, so the factory is cast before it is
        // applied to the vent.
        var cc = (AirPumpPeripheral) ((Function<BlockEntityAirPump, ?>) entry.factory()).apply(vent);
        assertEquals("ntm_atmospheric_vent", cc.getType());
        vent.tank.setFill(1_000);
        Launcher.run("");
        assertArrayEquals(new Object[] { true }, cc.isSealed());
        // After one tick the 1,000 set earlier reads 900, against a capacity of 16,000.
        assertArrayEquals(new Object[] { 900, 16_000 }, cc.getFluid());
        Object[] details = cc.getAtmosphereDetails();
        assertEquals(1, details.length);
        assertArrayEquals(new Object[] { "OXYGEN", 100 / 260.0 }, (Object[]) details[0]);
        // Clears the block at the centre of the room's top layer, which is four blocks above min,
        // and the next tick finds the room no longer sealed.
        mun.setBlock(min.offset(2, 4, 2), Blocks.AIR.defaultBlockState(), 3);
        Launcher.run("");
        assertArrayEquals(new Object[] { false }, cc.isSealed());
        assertArrayEquals(new Object[] { "VACUUM" }, cc.getAtmosphereDetails());
    }
}
