package com.ralvetix.dim.duna;

import static org.junit.jupiter.api.Assertions.*;

import com.ralvetix.Host;
import com.ralvetix.dim.SpaceDimensions;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.fml.loading.Launcher;
import org.junit.jupiter.api.Test;

class DunaDustStormTest {

    @Test
    void stormStartsSyncsAndClears() throws Exception {
        Host.start();
        ServerLevel duna = Launcher.server.getLevel(SpaceDimensions.DUNA);
        DunaDustStorm storm = DunaDustStorm.get(duna);
        storm.intensity = 0.6F;
        // Timer 500 keeps the storm as set through the travel tick, which counts it down to 499.
        storm.timer = 500;
        // a player who travels to Duna is told the storm's strength
        Launcher.run("travel duna");
        assertSame(duna, Launcher.player.level());
        assertEquals(0.6F, DunaDustStorm.clientIntensity);
        assertEquals(499, storm.timer);

        // the calm ends: the next weather tick raises a storm of 0.25 to 1 for 12000 to 23999 ticks
        storm.intensity = 0;
        storm.timer = 0;
        Launcher.run("");
        assertTrue(storm.intensity >= 0.25F && storm.intensity <= 1F, "" + storm.intensity);
        // 11999 rather than 12000: the tick that set the timer also counted it down once.
        assertTrue(storm.timer >= 11999 && storm.timer < 24000);
        assertEquals(storm.intensity, DunaDustStorm.clientIntensity);
        assertTrue(storm.darkensDay());

        // the storm runs out: calm again, and the players hear of it
        storm.timer = 0;
        Launcher.run("");
        assertEquals(0F, storm.intensity);
        assertEquals(0F, DunaDustStorm.clientIntensity);
        // The calm gets a timer of at least 11999 before the next storm.
        assertTrue(storm.timer >= 11999 && !storm.darkensDay());
    }
}
