/*
 * Checks barrel overpressure in BarrelPressureSpace on the overworld. barrel() builds a filled
 * barrel inside stone and registers it as a fluid endpoint. overpressure() retires and then emits
 * for antimatter or ASCHRAB with power, and calls ordinary for every other case. The test uses
 * three sites 60 blocks apart. An antimatter barrel must leave the endpoint registry and clear
 * stone three blocks away. An oxygen barrel must destroy only its own spot. emit with oxygen, or
 * with no power, must leave its stone untouched.
 */
package com.ralvetix.explosion;

import static org.junit.jupiter.api.Assertions.*;

import com.hbm.blockentity.machine.storage.BlockEntityBarrel;
import com.hbm.inventory.fluid.NTMFluids;
import com.hbm.uninos.graph.EndpointRegistry;
import com.ralvetix.Host;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.Test;

class BarrelPressureSpaceMixinJobTest {

    /** A filled barrel standing in a stone block (the base mod's barrel block is not in the stand-in). */
    private static BlockEntityBarrel barrel(ServerLevel level, BlockPos pos, Fluid fluid, int fill) {
        // The stone cube is 9 × 9 × 9, centred on pos, with pos itself included.
        for (BlockPos p : BlockPos.betweenClosed(pos.offset(-4, -4, -4), pos.offset(4, 4, 4)))
            level.setBlock(p, Blocks.STONE.defaultBlockState(), 3);
        // The block entity is built directly over stone and given its level by hand, because it is
        // not placed through the world.
        BlockEntityBarrel barrel = new BlockEntityBarrel(null, pos, Blocks.STONE.defaultBlockState(), 16_000);
        barrel.setLevel(level);
        barrel.tank.setTankType(fluid);
        barrel.tank.setFill(fill);
        // Registration makes isEndpoint true before the burst, so the retire step has something to
        // remove.
        EndpointRegistry.declareSelfIfEndpoint(level, barrel);
        return barrel;
    }

    /** MixinBlockEntityBarrel.explode: antimatter with power is retired and bursts by its power, the rest bursts open. */
    private static void overpressure(ServerLevel level, BlockEntityBarrel barrel) {
        Fluid fluid = barrel.tank.getTankType();
        // Power is the fill divided by 100, capped at 90: 4_550 gives 45, 16_000 gives 160 and is
        // capped to 90, and 0 gives 0.
        int power = Math.min(barrel.tank.getFill() / 100, 90);
        if ((fluid == NTMFluids.AMAT || fluid == NTMFluids.ASCHRAB) && power > 0) {
            // The barrel is retired before the blast is emitted.
            BarrelPressureSpace.retire(level, barrel.getBlockPos());
            BarrelPressureSpace.emit(level, barrel.getBlockPos(), fluid, power);
        } else BarrelPressureSpace.ordinary(level, barrel.getBlockPos());
    }

    @Test
    void antimatterBarrelsLeaveTheNetworkAndBlowUp() throws Exception {
        Host.start();
        ServerLevel level = Launcher.server.overworld();
        BlockPos amat = new BlockPos(-2400, 100, -2400);
        BlockEntityBarrel hot = barrel(level, amat, NTMFluids.AMAT, 4_550);
        assertTrue(EndpointRegistry.isEndpoint(level, amat));
        overpressure(level, hot);
        assertFalse(EndpointRegistry.isEndpoint(level, amat), "retired from the fluid network");
        // Power 45 clears stone three blocks to the east of the barrel.
        assertTrue(level.getBlockState(amat.offset(3, 0, 0)).isAir(), "a power-45 antimatter blast clears the stone around");

        // Oxygen bursts the barrel only: the barrel is gone, in a blast of 3.
        BlockPos water = new BlockPos(-2340, 100, -2400);
        // Full oxygen still gives power 90, but it is not antimatter, so only the ordinary burst
        // runs.
        overpressure(level, barrel(level, water, NTMFluids.OXYGEN, 16_000));
        assertTrue(level.getBlockState(water).isAir());
        assertFalse(level.getBlockState(water.offset(4, 0, 0)).isAir(), "the small blast stops short of four blocks");

        // emit leaves anything but antimatter, or no power, alone.
        BlockPos calm = new BlockPos(-2300, 100, -2400);
        // An empty barrel surrounds the spot with stone, so any blast would show as air.
        barrel(level, calm, NTMFluids.OXYGEN, 0);
        // The two emit calls cover each bail-out case on its own: a fluid other than antimatter,
        // and antimatter at zero power.
        BarrelPressureSpace.emit(level, calm, NTMFluids.OXYGEN, 45);
        BarrelPressureSpace.emit(level, calm, NTMFluids.AMAT, 0);
        assertFalse(level.getBlockState(calm.offset(1, 0, 0)).isAir());
    }
}
