/*
 * Places geyser and volcano vents on stone far out in the overworld, 20 blocks apart, and advances
 * the server to watch their cycles. Both geysers must be active within two runs and inactive after
 * another 100. The electric volcano is charged by hand: it must count down, discharge, and start
 * charging again after DISCHARGE runs.
 */
package com.ralvetix.blockentity.deco;

import static org.junit.jupiter.api.Assertions.*;

import com.ralvetix.Host;
import com.ralvetix.blocks.TerrainBlocksSpace;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The volcanic and chloric geysers erupt on their cycle; the electric volcano discharges and recharges. */
class GeysersTest {

    @BeforeAll
    static void start() throws Exception {
        Host.start();
    }

    static void vent(ServerLevel level, BlockPos pos, Block vent) {
        // The stone floor goes in first, so each vent sits on a known block instead of whatever
        // terrain was generated there.
        level.setBlockAndUpdate(pos.below(), Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(pos, vent.defaultBlockState());
    }

    @Test
    void geysersEruptAndRest() {
        ServerLevel level = Launcher.server.overworld();
        BlockPos lava = new BlockPos(5000, 100, 5000), chlor = new BlockPos(5020, 100, 5000);
        vent(level, lava, TerrainBlocksSpace.GEYSIR_VOLCANIC.get());
        vent(level, chlor, TerrainBlocksSpace.GEYSIR_CHLORIC.get());
        Launcher.run("");
        Launcher.run("");
        BlockEntityGeysirSpace geysir = (BlockEntityGeysirSpace) level.getBlockEntity(lava);
        assertTrue(geysir.active);
        assertTrue(((BlockEntityGeysirDCM) level.getBlockEntity(chlor)).active);
        for (int i = 0; i < 100; i++) Launcher.run("");
        assertFalse(geysir.active);
        assertFalse(((BlockEntityGeysirDCM) level.getBlockEntity(chlor)).active);
    }

    @Test
    void electricVolcanoDischargesAndRecharges() {
        ServerLevel level = Launcher.server.overworld();
        BlockPos pos = new BlockPos(5040, 100, 5000);
        vent(level, pos, TerrainBlocksSpace.GEYSIR_ELECTRIC.get());
        BlockEntityLightningVolcano volcano = (BlockEntityLightningVolcano) level.getBlockEntity(pos);
        // A charge of 2 drops by one per run: 1 after the first run and 0 after two more, when the
        // flash starts.
        volcano.charge(2);
        Launcher.run("");
        assertEquals(1, volcano.chargetime);
        Launcher.run("");
        Launcher.run("");
        assertTrue(volcano.chargetime == 0 && volcano.flashd > 0);
        // After DISCHARGE runs the volcano is charging again.
        for (int i = 0; i < BlockEntityLightningVolcano.DISCHARGE; i++) Launcher.run("");
        assertTrue(volcano.chargetime > 0);
    }
}
