/*
 * Tests the air vent's block entity on the mun level. One test uses fluid identifiers on a lone
 * vent and checks which fluid its tank accepts. The other builds a sealed stone room with the room
 * helper, gives the vent 16,000 mB and ticks the server, then checks the seal, pressure, tank use
 * and atmosphere. It then removes one roof block and checks them again. Both tests rely on
 * Host.start having started the server that Launcher exposes.
 */
package com.ralvetix.blockentity.machine;

import static org.junit.jupiter.api.Assertions.*;

import com.hbm.inventory.fluid.NTMFluids;
import com.hbm.items.ModDataComponents;
import com.hbm.items.ModItems;
import com.hbm.items.machine.FluidIdentifierData;
import com.ralvetix.Host;
import com.ralvetix.blocks.AtmosphereBlocksSpace;
import com.ralvetix.blocks.FloraTest;
import com.ralvetix.inventory.fluid.FluidsSpace;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class BlockEntityAirPumpTest {

    /**
     * Runs once before any test in the class, so that Launcher.server exists for mun() and
     * Launcher.run can tick it.
     */
    @BeforeAll
    static void start() throws Exception {
        Host.start();
    }

    public static ServerLevel mun() {
        // Looks up the level by the ralvetix:mun dimension key; getLevel gives null for an unknown
        // key, so the casts and calls in the tests rely on that dimension being loaded.
        return Launcher.server.getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("ralvetix:mun")));
    }

    /** A hollow stone box whose inside spans min+1..max-1, with the vent inside on its floor. */
    public static BlockPos room(ServerLevel level, BlockPos min, BlockPos max) {
        // betweenClosed includes both corners, and a position is wall when any of its coordinates
        // sits on min or max. With min (0,100,0) and max (4,104,4), that leaves a 3×3×3 inside of
        // 27 air blocks, one of which the vent then takes, giving the 26 the test counts.
        for (BlockPos p : BlockPos.betweenClosed(min, max)) {
            boolean wall = p.getX() == min.getX() || p.getX() == max.getX() || p.getY() == min.getY() || p.getY() == max.getY()
                    || p.getZ() == min.getZ() || p.getZ() == max.getZ();
            // The same positions are rewritten on every call, so whatever an earlier run left
            // there is replaced by stone or air; flag 3 updates neighbours and sends the change to
            // clients.
            level.setBlock(p, wall ? Blocks.STONE.defaultBlockState() : Blocks.AIR.defaultBlockState(), 3);
        }
        // min+1 on every axis is the inside corner on the floor, and setting the vent here
        // overwrites one of the air blocks placed by the loop.
        BlockPos vent = min.offset(1, 1, 1);
        level.setBlock(vent, AtmosphereBlocksSpace.AIR_VENT.get().defaultBlockState(), 3);
        return vent;
    }

    /** A fluid identifier set to the fluid, as the player sets it in its screen. */
    public static ItemStack identifier(Fluid fluid) {
        ItemStack stack = new ItemStack(ModItems.FLUID_IDENTIFIER_MULTI.get());
        // Only the first fluid of the identifier data is set; the second is NONE.
        stack.set(ModDataComponents.FLUID_IDENTIFIER.get(), new FluidIdentifierData(fluid, NTMFluids.NONE));
        return stack;
    }

    @Test
    void ventTakesAGasFromAnIdentifierButNoLiquid() {
        ServerLevel level = mun();
        // x 40 keeps this vent clear of the room the other test builds at x 0..4 on the same
        // level.
        BlockPos vent = new BlockPos(40, 100, 0);
        level.setBlock(vent, AtmosphereBlocksSpace.AIR_VENT.get().defaultBlockState(), 3);
        var pump = (BlockEntityAirPump) level.getBlockEntity(vent);
        // Using the identifier on the vent block goes through the same path as a player's click.
        FloraTest.use(level, vent, identifier(FluidsSpace.earthair()));
        assertSame(FluidsSpace.earthair(), pump.tank.getTankType());
        FloraTest.use(level, vent, identifier(NTMFluids.KEROSENE));
        // Kerosene is a liquid, so the second use is refused and the tank keeps the earth air it
        // was given first.
        assertSame(FluidsSpace.earthair(), pump.tank.getTankType());
    }

    @Test
    void fillsASealedRoomUntilAWallOpens() {
        ServerLevel level = mun();
        BlockPos min = new BlockPos(0, 100, 0);
        BlockPos vent = room(level, min, min.offset(4, 4, 4));
        var pump = (BlockEntityAirPump) level.getBlockEntity(vent);
        pump.tank.setFill(16_000);
        // Five server ticks give the vent time to flood-fill the room and pump it up to pressure.
        for (int i = 0; i < 5; i++) Launcher.run("");
        // 26 air blocks at 10 mB each make 1 atm: the vent stops there.
        assertTrue(pump.hasSeal());
        assertEquals(1.0, pump.getFluidPressure(), 1e-9);
        // 260 mB is exactly the 26 inside blocks times 10 mB, so nothing more is drawn once 1 atm
        // is reached.
        assertEquals(16_000 - 260, pump.tank.getFill());
        assertTrue(pump.currentAtmosphere.hasFluid(NTMFluids.OXYGEN, 1.0));
        // The block change marks the room, so the very next tick floods it again and finds the leak.
        level.setBlock(min.offset(2, 4, 2), Blocks.AIR.defaultBlockState(), 3);
        Launcher.run("");
        // The removed block is the centre of the roof (y = max), which opens the room to the
        // outside: the vent loses its seal, reports zero pressure and drops its atmosphere to null
        // rather than keeping the old one.
        assertFalse(pump.hasSeal());
        assertEquals(0, pump.getFluidPressure());
        assertNull(pump.currentAtmosphere);
    }
}
