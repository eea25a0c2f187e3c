/*
 * Places an orrery block to confirm it gets its block entity, then asks SolarSystem for the orrery
 * positions at day time 0 and at 100 000. The list puts each moon right after its planet, and each
 * body's path starts at its current position. Later positions differ while keeping the same
 * distance from the origin.
 */
package com.ralvetix.dim;

import static org.junit.jupiter.api.Assertions.*;

import com.ralvetix.Host;
import com.ralvetix.blockentity.deco.BlockEntityOrrery;
import com.ralvetix.blocks.SkyBlocksSpace;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The orrery's bodies: every planet followed by its moons, moving along their paths with time. */
class OrreryTest {

    @BeforeAll
    static void start() throws Exception {
        Host.start();
    }

    @Test
    void orreryShowsTheBodiesPositions() {
        var level = Launcher.server.overworld();
        BlockPos pos = new BlockPos(60, 70, 60);
        level.setBlockAndUpdate(pos, SkyBlocksSpace.ORRERY.get().defaultBlockState());
        assertInstanceOf(BlockEntityOrrery.class, level.getBlockEntity(pos));

        // Positions depend on the day time, so the level's day time is saved here and put back at
        // the end.
        long was = level.getDayTime();
        level.setDayTime(0);
        List<SolarSystem.OrreryMetric> now = SolarSystem.calculatePositionsOrrery(level, 0F);
        List<String> names = now.stream().map(m -> m.body.name).toList();
        // The list order is relied on: a moon's index is its planet's index plus one.
        assertEquals(names.indexOf("kerbin") + 1, names.indexOf("mun"));
        assertEquals(names.indexOf("duna") + 1, names.indexOf("ike"));
        SolarSystem.OrreryMetric kerbin = now.get(names.indexOf("kerbin"));
        // The first point of Kerbin's path matches its position in x and z.
        assertEquals(kerbin.position.x, kerbin.orbitalPath[0].x, 1e-6);
        assertEquals(kerbin.position.z, kerbin.orbitalPath[0].z, 1e-6);
        SolarSystem.OrreryMetric mun = now.get(names.indexOf("mun"));
        // The Mun lies closer to Kerbin than Kerbin lies to the origin.
        assertTrue(mun.position.distanceTo(kerbin.position) < kerbin.position.length());

        level.setDayTime(100_000);
        SolarSystem.OrreryMetric later = SolarSystem.calculatePositionsOrrery(level, 0F).get(names.indexOf("kerbin"));
        assertNotEquals(kerbin.position, later.position);
        // Kerbin's distance from the origin stays the same to within 0.001 as time moves on.
        assertEquals(kerbin.position.length(), later.position.length(), 1e-3);
        level.setDayTime(was);
    }
}
