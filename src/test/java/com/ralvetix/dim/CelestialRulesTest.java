/*
 * Checks the rules the solar system's data rests on. SolarSystemWorldSavedData round-trips through
 * its NBT codec with traits and orbital stations intact. The sync payload rebuilds the client's
 * trait map and station list. Gravity comes from the body an entity's level belongs to, and body
 * look-ups fall back to Kerbin. Shared state changed here, namely AstronomyUtil.TIME_MULTIPLIER,
 * the player's gravity flag, sneaking and position, is put back within the same test.
 */
package com.ralvetix.dim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hbm.inventory.fluid.NTMFluids;
import com.ralvetix.Host;
import com.ralvetix.dim.orbit.OrbitalStation;
import com.ralvetix.dim.trait.CBT_Atmosphere;
import com.ralvetix.dim.trait.CBT_Impact;
import com.ralvetix.dim.trait.CBT_Water;
import com.ralvetix.dim.trait.CBT_Weather;
import com.ralvetix.dim.trait.CelestialBodyTrait;
import com.ralvetix.entity.MobEntitiesSpace;
import com.ralvetix.handler.atmosphere.SpaceLivingProps;
import com.ralvetix.util.AstronomyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.NbtOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The rules the solar system's jobs rest on: trait saving and syncing, gravity per body, look-ups. */
class CelestialRulesTest {

    @BeforeAll
    static void start() throws Exception {
        Host.start();
    }

    @Test
    void traitsAndStationsSurviveTheSaveAndTheSync() {
        // The fresh saved data holds only what is set below; Duna is never given traits, which the
        // null check after loading relies on.
        SolarSystemWorldSavedData data = new SolarSystemWorldSavedData();
        CBT_Weather weather = new CBT_Weather();
        weather.rainStrength = 0.25F;
        weather.thundering = true;
        weather.clearTime = 77;
        // Eve gets four trait kinds: an atmosphere of 0.3 oxygen plus 2 carbon dioxide, mercury as
        // water, the weather above and an impact at time 1234.
        HashMap<Class<? extends CelestialBodyTrait>, CelestialBodyTrait> eve = new HashMap<>(Map.of(
                CBT_Atmosphere.class, new CBT_Atmosphere(NTMFluids.OXYGEN, 0.3).addFluid(NTMFluids.CARBONDIOXIDE, 2),
                CBT_Water.class, new CBT_Water(NTMFluids.MERCURY), CBT_Weather.class, weather,
                CBT_Impact.class, new CBT_Impact(1234)));
        data.setTraits("eve", eve);
        // The Mun gets an empty map, which is not the same as having no entry; the round trip must
        // keep it empty.
        data.setTraits("mun", new HashMap<>());
        // A station in cell (2, -1) orbiting Duna; the same ChunkPos is its key in the stations
        // map.
        OrbitalStation station = new OrbitalStation(CelestialBody.getBodyOrNull("duna"), 2, -1);
        station.hasStation = true;
        data.getStations().put(new ChunkPos(2, -1), station);

        // Encodes to an NBT tag and parses it back, as a save and load would; getOrThrow fails the
        // test on an error from either step.
        SolarSystemWorldSavedData back = SolarSystemWorldSavedData.CODEC.parse(NbtOps.INSTANCE,
                SolarSystemWorldSavedData.CODEC.encodeStart(NbtOps.INSTANCE, data).getOrThrow()).getOrThrow();
        CBT_Atmosphere air = (CBT_Atmosphere) back.getTraits("eve").get(CBT_Atmosphere.class);
        assertEquals(List.of(NTMFluids.OXYGEN, NTMFluids.CARBONDIOXIDE), air.fluids.stream().map(e -> e.fluid).toList());
        // The total pressure sums the fluids: 0.3 + 2 = 2.3.
        assertEquals(2.3, air.getPressure(), 1e-9);
        assertSame(NTMFluids.MERCURY, ((CBT_Water) back.getTraits("eve").get(CBT_Water.class)).fluid);
        CBT_Weather read = (CBT_Weather) back.getTraits("eve").get(CBT_Weather.class);
        assertTrue(read.thundering && read.rainStrength == 0.25F && read.clearTime == 77);
        assertEquals(1234, ((CBT_Impact) back.getTraits("eve").get(CBT_Impact.class)).time);
        // a body stripped of its traits stays bare rather than taking its defaults back
        assertTrue(back.getTraits("mun").isEmpty());
        assertNull(back.getTraits("duna"));
        // The station's orbited body comes back as the very same CelestialBody instance as the
        // registry look-up.
        assertSame(CelestialBody.getBodyOrNull("duna"), back.getStations().get(new ChunkPos(2, -1)).orbiting);

        // the sync drops what the server has not, and lists the stations circling the player's body
        Map<String, HashMap<Class<? extends CelestialBodyTrait>, CelestialBodyTrait>> client = new HashMap<>();
        // The client starts with a Duna entry the server has not, so reading the payload must
        // remove it.
        client.put("duna", new HashMap<>(Map.of(CBT_Impact.class, new CBT_Impact(1))));
        List<OrbitalStation> stations = new ArrayList<>();
        // The payload is built for a player on Duna, so it carries the station orbiting Duna and
        // leaves the list with that one station first.
        SolarSystemSyncPayload.read(SolarSystemSyncPayload.of(data, SpaceDimensions.DUNA), client, stations);
        assertEquals(Set.of("eve", "mun"), client.keySet());
        assertEquals(4, client.get("eve").size());
        assertEquals(List.of(2, -1), List.of(stations.get(0).dX, stations.get(0).dZ));

        // a bad time multiplier is refused and leaves the client's traits as they were
        var before = SolarSystemWorldSavedData.clientTraits();
        // Zeroing the multiplier only around of() still makes handle throw later, so the value is
        // taken when the payload is built. The field is set back to 1 at once.
        AstronomyUtil.TIME_MULTIPLIER = 0;
        SolarSystemSyncPayload bad = SolarSystemSyncPayload.of(data, Level.OVERWORLD);
        AstronomyUtil.TIME_MULTIPLIER = 1;
        // handle gets a supplier that returns null. The throw must happen before the client traits
        // are swapped, which the identity check below confirms.
        assertThrows(IllegalStateException.class, () -> SolarSystemSyncPayload.handle(bad, () -> null));
        assertSame(before, SolarSystemWorldSavedData.clientTraits());
        assertEquals(1, AstronomyUtil.TIME_MULTIPLIER);
        assertThrows(IllegalArgumentException.class, () -> CelestialBodyTrait.create(CelestialBodyTrait.class));
    }

    /**
     * Builds a moon cow bound to the given level but never adds it to the world; the gravity and
     * fall look-ups below need only that.
     */
    private static LivingEntity cowIn(ResourceKey<Level> key) {
        return MobEntitiesSpace.MOON_COW.get().create(Launcher.server.getLevel(key));
    }

    @Test
    void gravityIsEachBodysOwn() {
        // The overworld reads 1.6, and the Nether, having no body of its own, reads the same.
        assertEquals(1.6, CelestialBody.getGravity(cowIn(Level.OVERWORLD)), 0.01);
        assertEquals(1.6, CelestialBody.getGravity(cowIn(Level.NETHER)), 0.01);
        assertEquals(0.266, CelestialBody.getGravity(cowIn(SpaceDimensions.MUN)), 0.002);
        assertEquals(2.72, CelestialBody.getGravity(cowIn(SpaceDimensions.EVE)), 0.01);
        // falls count less on light bodies, and not at all below 0.3
        assertEquals(0, SpaceGravity.scaleFall(cowIn(SpaceDimensions.MUN), 10));
        // Duna's 10-block fall counts as 10 x 0.48 / 1.6 = 3 blocks, while the Mun's 0.266 is
        // below the cutoff.
        assertEquals(3.0, SpaceGravity.scaleFall(cowIn(SpaceDimensions.DUNA), 10), 0.05);
        // Eve is heavier than Kerbin, yet the fall is not scaled up: 10 stays 10.
        assertEquals(10, SpaceGravity.scaleFall(cowIn(SpaceDimensions.EVE), 10));

        // in orbit a player weighs nothing unless the station's gravity is on
        ServerPlayer player = Launcher.player;
        player.teleportTo(Launcher.server.getLevel(SpaceDimensions.ORBIT), 512, 128, 512, Set.of(), 0, 0);
        // The finally block undoes the gravity flag, sneaking, motion and position, so other tests
        // find the player at the overworld spawn even if an assertion fails.
        try {
            assertEquals(0, CelestialBody.getGravity(player));
            player.setDeltaMovement(0, -0.0784, 0); // one vanilla gravity step from rest
            // For a player who is not sneaking, the update cancels the downward step entirely.
            SpaceGravity.onLivingUpdate(player);
            assertEquals(0, player.getDeltaMovement().y, 1e-6);
            player.setShiftKeyDown(true);
            player.setDeltaMovement(0, -0.0784, 0);
            SpaceGravity.onLivingUpdate(player);
            // While sneaking, a small pull of about 0.0091 is left instead of the full 0.0784
            // step.
            assertEquals(-0.0091, player.getDeltaMovement().y, 1e-4);
            // With station gravity switched on for this player, the reading is Kerbin's 1.6 again.
            SpaceLivingProps.setGravity(player, true);
            assertEquals(1.6, CelestialBody.getGravity(player), 1e-6);
        } finally {
            SpaceLivingProps.setGravity(player, false);
            player.setShiftKeyDown(false);
            player.setDeltaMovement(0, 0, 0);
            player.teleportTo(Launcher.server.overworld(), 0.5, Launcher.server.overworld().getSharedSpawnPos().getY(), 0.5, Set.of(), 0, 0);
        }
    }

    @Test
    void lookUpsFallBack() {
        ResourceKey<Level> thatmo = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("ralvetix:thatmo"));
        // Thatmo's dimension key finds its body through getBody, although getEnum below gives null
        // for its level.
        assertSame(CelestialBody.getBodyOrNull("thatmo"), CelestialBody.getBody(thatmo));
        CelestialBody kerbin = CelestialBody.getBodyOrNull("kerbin");
        // The Nether and an unknown ralvetix key both fall back to Kerbin, while a name with no
        // body gives null from getBodyOrNull.
        assertSame(kerbin, CelestialBody.getBody(Level.NETHER));
        assertSame(kerbin, CelestialBody.getBody(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("ralvetix:nowhere"))));
        assertNull(CelestialBody.getBodyOrNull("nowhere"));
        assertSame(SolarSystem.Body.ORBIT, CelestialBody.getEnum(Launcher.server.getLevel(SpaceDimensions.ORBIT)));
        assertNull(CelestialBody.getEnum(Launcher.server.getLevel(thatmo)));
        // ORBIT is a constant of the enum with no body behind it.
        assertNull(SolarSystem.Body.ORBIT.getBody());
        // getPlanet on a moon's level gives the planet it orbits, and the moon's sun power equals
        // that planet's.
        assertSame(CelestialBody.getBodyOrNull("duna"), CelestialBody.getPlanet(Launcher.server.getLevel(SpaceDimensions.IKE)));
        assertEquals(CelestialBody.getBodyOrNull("duna").getSunPower(), CelestialBody.getBodyOrNull("ike").getSunPower());
        // in an orbit cell without a station the sky shows Kerbin
        Target target = CelestialBody.getTarget(Launcher.server.getLevel(SpaceDimensions.ORBIT), 50_000, 50_000);
        assertSame(kerbin, target.body());
        // The target reports being in orbit but not valid, as no station is in that cell.
        assertTrue(target.inOrbit() && !target.isValid());
        assertSame(SolarSystem.Body.ORBIT, SolarSystem.Body.CODEC.parse(NbtOps.INSTANCE, NbtOps.INSTANCE.createString("orbit")).getOrThrow());
        // A name the codec does not accept, here kerbol, gives an error result rather than an
        // exception.
        assertTrue(SolarSystem.Body.CODEC.parse(NbtOps.INSTANCE, NbtOps.INSTANCE.createString("kerbol")).error().isPresent());
    }
}
