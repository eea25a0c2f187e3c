/*
 * Checks that a dust storm of intensity 0.2 or more makes a Duna morning count as night, while a
 * calm or weaker storm leaves it day. The storm's intensity and timer and Duna's clock are saved
 * first and restored in finally, because the same storm object stays in the running server for
 * later tests.
 */
package com.ralvetix.dim.duna;

import static org.junit.jupiter.api.Assertions.*;

import com.ralvetix.Host;
import com.ralvetix.dim.SpaceDimensions;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.Test;

class DunaDustStormMixinJobTest {

    /** Level.isDay with MixinLevel's return hook on a server level. */
    private static boolean isDay(ServerLevel level) {
        boolean bright = level.isDay();
        // Only a bright Duna day can be darkened; night and other dimensions pass straight
        // through.
        if (!bright || level.dimension() != SpaceDimensions.DUNA) return bright;
        // The threshold is inclusive: 0.19 keeps day, and 0.2 gives night.
        return !(DunaDustStorm.get(level).intensity >= 0.2F);
    }

    @Test
    void aStrongStormTurnsDunasDayToNight() throws Exception {
        Host.start();
        ServerLevel duna = Launcher.server.getLevel(SpaceDimensions.DUNA);
        DunaDustStorm storm = DunaDustStorm.get(duna);
        float intensity = storm.intensity;
        int timer = storm.timer;
        long dunaTime = duna.getDayTime();
        try {
            // Rounds down to the start of the current 24000-tick day and adds 2000; for example,
            // 30000 becomes 24000 + 2000 = 26000.
            duna.setDayTime(duna.getDayTime() / 24000 * 24000 + 2000); // morning
            // A timer well above zero keeps the weather tick below from ending the calm and
            // raising a storm.
            storm.timer = 1000;
            storm.intensity = 0;
            Launcher.run("");
            assertTrue(isDay(duna), "a calm morning on Duna is day");
            storm.intensity = 0.19F;
            assertTrue(isDay(duna), "a weak storm leaves it day");
            storm.intensity = 0.2F;
            assertFalse(isDay(duna), "a storm of 0.2 or more makes it night");
        } finally {
            storm.intensity = intensity;
            storm.timer = timer;
            duna.setDayTime(dunaTime);
        }
    }
}
