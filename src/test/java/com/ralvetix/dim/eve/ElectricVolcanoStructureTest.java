/*
 * Checks that Eve's terrain near the origin holds an electric volcano. The search scans chunks 0
 * to 3 in x and -3 to 1 in z for the first electric vent block. It then asserts that the vent's
 * block entity is a lightning volcano with charge, and counts the basalt in the box below the
 * vent.
 */
package com.ralvetix.dim.eve;

import static org.junit.jupiter.api.Assertions.*;

import com.ralvetix.Host;
import com.ralvetix.blockentity.deco.BlockEntityLightningVolcano;
import com.ralvetix.blocks.TerrainBlocksSpace;
import com.ralvetix.dim.SpaceDimensions;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.neoforged.fml.loading.Launcher;
import org.junit.jupiter.api.Test;

class ElectricVolcanoStructureTest {

    @Test
    void eveGrowsElectricVolcanoes() throws Exception {
        Host.start();
        ServerLevel eve = Launcher.server.getLevel(SpaceDimensions.EVE);
        BlockPos vent = null;
        // Both outer loops also test vent == null so the search stops after the first hit; the
        // break only leaves the block scan.
        for (int cx = 0; cx < 4 && vent == null; cx++)
            for (int cz = -3; cz < 2 && vent == null; cz++)
                for (BlockPos pos : BlockPos.betweenClosed(cx * 16, 0, cz * 16, cx * 16 + 15, 255, cz * 16 + 15))
                    if (eve.getBlockState(pos).is(TerrainBlocksSpace.GEYSIR_ELECTRIC.get())) {
                        // immutable is needed because betweenClosed hands out one mutable position
                        // that it changes on each step.
                        vent = pos.immutable();
                        break;
                    }
        assertNotNull(vent, "no volcano near the origin of Eve");
        // the vent is charged, and sits on a cone of basalt and neodymium ore
        assertTrue(eve.getBlockEntity(vent) instanceof BlockEntityLightningVolcano volcano && volcano.chargetime > 0);
        Block basalt = BuiltInRegistries.BLOCK.get(ResourceLocation.parse("hbm:basalt"));
        int cone = 0;
        // The box runs 6 blocks to each side and 12 below up to the vent's own level, 13x13x13 =
        // 2197 positions, of which more than 50 must be basalt.
        for (BlockPos pos : BlockPos.betweenClosed(vent.offset(-6, -12, -6), vent.offset(6, 0, 6)))
            if (eve.getBlockState(pos).is(basalt)) cone++;
        assertTrue(cone > 50, "basalt in the cone: " + cone);
    }
}
