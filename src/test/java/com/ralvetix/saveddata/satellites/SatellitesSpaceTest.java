/*
 * Checks two satellite paths in the running game. The first is which level a satellite type
 * orbits, with a relay stored in Duna's satellite data reaching the client's copy after one run.
 * The second is the settings payload that rewrites the orbit on a held satellite stack: it caps
 * the altitude and colour values, replaces the owner, and leaves stacks that are not space
 * satellites untouched.
 */
package com.ralvetix.saveddata.satellites;

import static org.junit.jupiter.api.Assertions.*;

import com.hbm.items.ModItems;
import com.hbm.packet.PacketWire;
import com.hbm.saveddata.SatelliteSavedData;
import com.hbm.saveddata.satellites.Satellite;
import com.hbm.saveddata.satellites.SatelliteType;
import com.ralvetix.Host;
import com.ralvetix.dim.SpaceDimensions;
import com.ralvetix.items.ModDataComponentsSpace;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Space satellites: the body they orbit, the client's copy, the orbit settings. */
class SatellitesSpaceTest {

    @BeforeAll
    static void start() throws Exception {
        Host.start();
    }

    @Test
    void launchedSatellitesBelongToTheirBodyAndReachTheClient() {
        var overworld = Launcher.server.overworld();
        // From the overworld a relay orbits Duna, while a radar stays in the overworld itself.
        var duna = Satellite.orbitLevel(overworld, SatelliteType.RELAY);
        assertEquals(SpaceDimensions.DUNA, duna.dimension());
        assertSame(overworld, Satellite.orbitLevel(overworld, SatelliteType.RADAR));

        SatelliteSavedData data = SatelliteSavedData.get(duna);
        data.sats.put(55, SatelliteType.RELAY.create());
        // Marks the data changed so the following run can carry the new relay to the client.
        data.changed();
        Launcher.run("");
        assertEquals(SatelliteType.RELAY, ClientSatellites.of(SpaceDimensions.DUNA).get(55).type());
    }

    @Test
    void settingsPayloadChangesTheHeldSatellitesOrbit() {
        var player = Launcher.player;
        ItemStack sat = new ItemStack(ModItems.SATELLITE_RADAR.get());
        assertEquals(SatelliteOrbit.DEFAULT_OWNER, sat.get(ModDataComponentsSpace.SATELLITE_ORBIT.get()).owner());
        player.setItemInHand(InteractionHand.MAIN_HAND, sat);
        // The assertions read the same stack right after sending, so the payload is expected to
        // have changed the held stack in place.
        PacketWire.sendToServer(new SatelliteSettingsPayload("Someone", 300F, 45F, 0.5F, true, 0.5F, 255, 0, 400));
        SatelliteOrbit orbit = sat.get(ModDataComponentsSpace.SATELLITE_ORBIT.get());
        // The 300 sent comes back as MAX_ALTITUDE_KM, and below that the colour values 255 and 400
        // both read back as 1F.
        assertEquals(SatelliteOrbit.MAX_ALTITUDE_KM, orbit.altitude());
        assertEquals(45F, orbit.inclination());
        assertEquals("Player", orbit.owner()); // a differing owner becomes the sender
        assertEquals(1F, orbit.red());
        assertEquals(1F, orbit.blue());

        // a stack that is no space satellite is left alone
        ItemStack chip = new ItemStack(ModItems.SAT_CHIP.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, chip);
        PacketWire.sendToServer(new SatelliteSettingsPayload("Someone", 100F, 10F, 0F, false, 0.5F, 0, 0, 0));
        // The chip gains no orbit component at all.
        assertNull(chip.get(ModDataComponentsSpace.SATELLITE_ORBIT.get()));
        // Empties the hand so later tests do not find the chip there.
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
    }
}
