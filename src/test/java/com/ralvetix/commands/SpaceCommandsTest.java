package com.ralvetix.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralvetix.dim.SpaceDimensions;
import com.ralvetix.util.AstronomyUtil;

import com.ralvetix.Host;

import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The commands as typed at the launcher's prompt, run as the player on the stand-in server. */
class SpaceCommandsTest {

    @BeforeAll
    static void start() throws Exception {
        // These commands run on the host, not on a launched client.
        Host.start();
    }

    @Test
    void travelSendsThePlayerToTheBodysLevel() {
        assertEquals("Travelling to duna\n", Launcher.run("travel duna"));
        // The teleport is queued and carried out on the server tick that follows the command.
        Launcher.run("");
        assertEquals(SpaceDimensions.DUNA, Launcher.player.level().dimension());
        // An unknown name is reported as output, not thrown.
        assertEquals("Unknown body: nowhere\n", Launcher.run("travel nowhere"));
    }

    @Test
    void timeMultiplierIsShownAndSet() {
        assertEquals("Time multiplier: 8\n", Launcher.run("timemultiplier 8"));
        assertEquals(8, AstronomyUtil.TIME_MULTIPLIER);
        // With no argument, the command shows the current value.
        assertEquals("Time multiplier: 8\n", Launcher.run("timemultiplier"));
        // The multiplier is static, so it is set back to 1 for later tests.
        AstronomyUtil.TIME_MULTIPLIER = 1;
    }
}
