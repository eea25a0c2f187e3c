/*
 * Tests the body-specific oil ores in the Duna level and through the base mod's reserve lookup.
 * lookup walks the installed hooks of FluidReserveBlock.RESERVE_OF in order and returns the first
 * Reserve, or null if none gives one. The first test places oil over empty rock, steps the game so
 * the two can swap, then reads the reserve and drains it. The second checks that other bodies'
 * ores name another fluid, and that bedrock oil needs fracking and survives a drain.
 */
package com.ralvetix.blocks.ore;

import static org.junit.jupiter.api.Assertions.*;

import com.hbm.blocks.generic.FluidReserveBlock;
import com.hbm.inventory.fluid.NTMFluids;
import com.ralvetix.Host;
import com.ralvetix.dim.SolarSystem;
import com.ralvetix.dim.SpaceDimensions;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A body's oil ore holds its reserve: it sinks through drained rock, answers the reserve lookup, and drains. */
class BlockOreFluidTest {

    /**
     * Runs once before the tests, which use Launcher.server.
     */
    @BeforeAll
    static void start() throws Exception {
        Host.start();
    }

    /**
     * An earlier hook that yields a Reserve shadows any later one for the same block.
     */
    static Reserve lookup(Block block) {
        for (var hook : FluidReserveBlock.RESERVE_OF.installed())
            if (hook.apply(block) instanceof Reserve reserve) return reserve;
        return null;
    }

    @Test
    void dunaOilSinksGivesItsFluidAndDrains() {
        ServerLevel duna = Launcher.server.getLevel(SpaceDimensions.DUNA);
        Block oil = CelestialOre.OIL.block(SolarSystem.Body.DUNA), empty = CelestialOre.OIL_EMPTY.block(SolarSystem.Body.DUNA);
        BlockPos pos = new BlockPos(300, 40, 300);
        duna.setBlockAndUpdate(pos.below(), empty.defaultBlockState());
        duna.setBlockAndUpdate(pos, oil.defaultBlockState());
        // After five steps the oil and the empty rock below must have traded places.
        for (int i = 0; i < 5; i++) Launcher.run("");
        assertSame(empty, duna.getBlockState(pos).getBlock(), "the oil sank");
        assertSame(oil, duna.getBlockState(pos.below()).getBlock());

        Reserve reserve = lookup(oil);
        assertSame(NTMFluids.OIL, reserve.primaryFluid());
        // Each block of Duna oil must report 250 and must not need fracking.
        assertEquals(250, reserve.blockFluidAmount());
        assertFalse(reserve.requiresFracking());
        // A demand of 1e9 far exceeds the 250 the block reports, so this one call must leave
        // drained rock.
        reserve.drain(duna, pos.below(), duna.getRandom(), 1e9);
        assertSame(empty, duna.getBlockState(pos.below()).getBlock(), "drained to rock");
    }

    @Test
    void reservesFollowTheirBodyAndBedrockNeverDrains() {
        assertNotSame(NTMFluids.OIL, lookup(CelestialOre.OIL.block(SolarSystem.Body.LAYTHE)).primaryFluid());
        assertNotSame(NTMFluids.OIL, lookup(CelestialOre.TEKTO.block(SolarSystem.Body.TEKTO)).primaryFluid());
        Reserve bedrock = lookup(CelestialOre.BEDROCK_OIL.block(SolarSystem.Body.DUNA));
        assertTrue(bedrock.requiresFracking());
        ServerLevel duna = Launcher.server.getLevel(SpaceDimensions.DUNA);
        BlockPos pos = new BlockPos(310, 40, 300);
        Block block = CelestialOre.BEDROCK_OIL.block(SolarSystem.Body.DUNA);
        duna.setBlockAndUpdate(pos, block.defaultBlockState());
        // The same oversized demand must leave the bedrock block in place.
        bedrock.drain(duna, pos, duna.getRandom(), 1e9);
        assertSame(block, duna.getBlockState(pos).getBlock());
        // A block no hook handles gives null.
        assertNull(lookup(net.minecraft.world.level.block.Blocks.STONE));
    }
}
