/*
 * Runs the shared server tick by tick to check the solar system's running jobs: traits, weather
 * and lights on a body, gravity, time, and travel between levels. All tests share one server and
 * one player. Tests that change a body's trait or the stations map undo it themselves, and the
 * after-each reset covers the rest, so no test depends on where another left off.
 */
package com.ralvetix.dim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hbm.inventory.fluid.NTMFluids;
import com.ralvetix.Host;
import com.ralvetix.dim.orbit.OrbitalStation;
import com.ralvetix.dim.trait.CBT_Atmosphere;
import com.ralvetix.dim.trait.CBT_Weather;
import com.ralvetix.entity.MobEntitiesSpace;
import com.ralvetix.items.tool.WandTimeItemsSpace;
import com.ralvetix.util.AstronomyUtil;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The solar system's jobs, run on the stand-in server as the mod starts them. */
class SolarSystemJobsTest {

    @BeforeAll
    static void start() throws Exception {
        Host.start();
    }

    @AfterEach
    void reset() {
        // Restores the multiplier, sneaking and the player's overworld spawn spot that several
        // tests change.
        AstronomyUtil.TIME_MULTIPLIER = 1;
        Launcher.player.setShiftKeyDown(false);
        BlockPos spawn = Launcher.server.overworld().getSharedSpawnPos();
        put(Launcher.player, Level.OVERWORLD, spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5);
    }

    private static ServerLevel level(ResourceKey<Level> key) {
        return Launcher.server.getLevel(key);
    }

    private static void tick(int times) {
        // Each Launcher.run("") call is counted as one server tick here; the sync and weather
        // checks count on this.
        for (int i = 0; i < times; i++) Launcher.run("");
    }

    private static void put(ServerPlayer player, ResourceKey<Level> key, double x, double y, double z) {
        // No relative flags and zero rotation, so x, y and z are absolute.
        player.teleportTo(level(key), x, y, z, Set.of(), 0, 0);
    }

    @Test
    void cityLightsCountABrightBlockAPlayerPlacesAboveTheHorizon() {
        ServerLevel mun = level(SpaceDimensions.MUN);
        // A stone floor high on the Mun with water above it. The glowgrass must end up in the
        // water's cell.
        BlockPos floor = new BlockPos(700, 150, 700);
        mun.setBlock(floor, Blocks.STONE.defaultBlockState(), 3);
        mun.setBlock(floor.above(), Blocks.WATER.defaultBlockState(), 3);
        // FloraTest.use places the item against the floor as a player's use would.
        com.ralvetix.blocks.FloraTest.use(mun, floor, new ItemStack(com.ralvetix.blocks.FloraBlocksSpace.LAYTHE_GLOWGRASS.get()));
        assertSame(com.ralvetix.blocks.FloraBlocksSpace.LAYTHE_GLOWGRASS.get(), mun.getBlockState(floor.above()).getBlock());
        // One glowgrass block brings the body's lights trait to 15.
        assertEquals(15, CelestialBody.getTrait(mun, com.ralvetix.dim.trait.CBT_Lights.class).lights);
    }

    @Test
    void eachBodyWithALevelIsThatLevelsBody() {
        for (SolarSystem.Body constant : SolarSystem.Body.values()) {
            // ORBIT has no body, so it is skipped.
            if (constant == SolarSystem.Body.ORBIT) continue;
            CelestialBody body = constant.getBody();
            // The constant's level must map back to the very same body instance; the constant's
            // name labels a failure.
            assertSame(body, CelestialBody.getBody(level(constant.getDimension())), constant.name);
            assertTrue(body.canLand && body.radiusKm > 0 && body.massKg > 0, constant.name);
        }
        CelestialBody kerbin = CelestialBody.getBody(level(Level.OVERWORLD));
        // Kerbin has 9.81 surface gravity and turns once per 24 000 ticks.
        assertEquals(9.81, kerbin.getSurfaceGravity(), 0.01);
        assertEquals(24_000, kerbin.getRotationalPeriod(), 1);
        assertEquals("duna", SolarSystem.Body.IKE.getBody().parent.name);
        assertNotNull(CelestialBody.getBodyOrNull("jool").gas);
        assertTrue(CelestialBody.getBodyOrNull("sarnus").hasRings);
    }

    @Test
    void aTraitSetOnABodyIsSavedReloadedAndSynced() {
        CelestialBody duna = SolarSystem.Body.DUNA.getBody();
        // Replacing Duna's atmosphere with 0.5 oxygen must mark the saved data dirty.
        duna.modifyTraits(new CBT_Atmosphere(NTMFluids.OXYGEN, 0.5));
        SolarSystemWorldSavedData saved = SolarSystemWorldSavedData.get(Launcher.server);
        assertTrue(saved.isDirty());

        // Saves and loads through the codec as the disk would.
        Tag disk = SolarSystemWorldSavedData.CODEC.encodeStart(NbtOps.INSTANCE, saved).getOrThrow();
        SolarSystemWorldSavedData reloaded = SolarSystemWorldSavedData.CODEC.parse(NbtOps.INSTANCE, disk).getOrThrow();
        CBT_Atmosphere read = (CBT_Atmosphere) reloaded.getTraits("duna").get(CBT_Atmosphere.class);
        assertEquals(0.5, read.getPressure(NTMFluids.OXYGEN), 1e-9);
        // Only the one fluid that was set comes back; Duna's default atmosphere is not merged in.
        assertEquals(1, read.fluids.size());

        // the server syncs every 5 ticks; the client's copy is read on its own thread
        tick(5);
        // After five ticks the client's copy holds the new atmosphere.
        CBT_Atmosphere synced = (CBT_Atmosphere) SolarSystemWorldSavedData.getClientTraits("duna").get(CBT_Atmosphere.class);
        assertEquals(0.5, synced.getPressure(NTMFluids.OXYGEN), 1e-9);
        // The body's trait is the very object held in saved data.
        assertSame(saved.getTraits("duna").get(CBT_Atmosphere.class), duna.getTrait(CBT_Atmosphere.class));
        // Duna's default atmosphere goes back as a copy so later tests see Duna as it started.
        duna.modifyTraits(duna.getDefaultTrait(CBT_Atmosphere.class).copy());
    }

    @Test
    void dayLengthAndSunPowerFollowTheProvider() {
        ServerLevel mun = level(SpaceDimensions.MUN);
        WorldProviderCelestial provider = WorldProviderCelestial.of(mun);
        double day = provider.getDayLength();
        // the Mun turns once per orbit around Kerbin, far longer than Kerbin's day
        assertEquals(SolarSystem.Body.MUN.getBody().getRotationalPeriod(), day, 1e-6);
        assertTrue(day > 5 * 24_000, "mun day " + day);
        // Three quarters of the way into a Mun day, the celestial angle reads 0.5 to within 0.001.
        mun.setDayTime((long) (day * 0.75));
        assertEquals(0.5, provider.getCelestialAngle(mun, 0), 1e-3);
        // Doubling the multiplier halves the Mun's day, while the overworld stays at 24 000 even
        // at multiplier 2.
        AstronomyUtil.TIME_MULTIPLIER = 2;
        assertEquals(day / 2, provider.getDayLength(), 1e-6);
        assertEquals(24_000, WorldProviderCelestial.of(level(Level.OVERWORLD)).getDayLength());

        float moho = WorldProviderCelestial.getSunPower(level(SpaceDimensions.MOHO), 0, 0);
        float duna = WorldProviderCelestial.getSunPower(level(SpaceDimensions.DUNA), 0, 0);
        // Moho must get between 6 and 6.8 and Duna between 0.4 and 0.44; the message prints both
        // values.
        assertTrue(moho > 6 && moho < 6.8 && duna > 0.4 && duna < 0.44, moho + " " + duna);
        assertEquals(1F, WorldProviderCelestial.getSunPower(level(Level.NETHER), 0, 0));
    }

    @Test
    void theTimeWandDoublesAndHalvesTheMultiplier() {
        ServerPlayer player = Launcher.player;
        // The player stands on the stone at (5, 100, 5) and uses the wand on its top face.
        put(player, Level.OVERWORLD, 5.5, 101, 5.5);
        ServerLevel level = level(Level.OVERWORLD);
        BlockPos pos = new BlockPos(5, 100, 5);
        level.setBlock(pos, Blocks.STONE.defaultBlockState(), 3);
        ItemStack wand = new ItemStack(WandTimeItemsSpace.WAND_TIME.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, wand);
        BlockHitResult hit = new BlockHitResult(new Vec3(5.5, 101, 5.5), Direction.UP, pos, false);

        // Starting from 1, two plain uses give 4, and one sneaking use halves that to 2.
        player.gameMode.useItemOn(player, level, wand, InteractionHand.MAIN_HAND, hit);
        player.gameMode.useItemOn(player, level, wand, InteractionHand.MAIN_HAND, hit);
        assertEquals(4, AstronomyUtil.TIME_MULTIPLIER);
        player.setShiftKeyDown(true);
        player.gameMode.useItemOn(player, level, wand, InteractionHand.MAIN_HAND, hit);
        assertEquals(2, AstronomyUtil.TIME_MULTIPLIER);
        // The hand is emptied so the wand does not stay with the shared player.
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
    }

    @Test
    void aLivingEntityFallsByItsBodysGravity() {
        double kerbin = fall(Level.OVERWORLD), mun = fall(SpaceDimensions.MUN), eve = fall(SpaceDimensions.EVE);
        // The Mun's drop must be over 5 blocks but less than Kerbin's, and Eve's must be more than
        // Kerbin's.
        assertTrue(mun > 5 && mun < kerbin && kerbin < eve, mun + " " + kerbin + " " + eve);
    }

    /** How far a moon cow, already falling at a block a tick, dropped in ten ticks in mid-air, past its first second. */
    private static double fall(ResourceKey<Level> key) {
        ServerLevel level = level(key);
        LivingEntity cow = MobEntitiesSpace.MOON_COW.get().create(level);
        // The cow starts far from spawn, at y 200 in open air.
        cow.moveTo(2000.5, 200, 2000.5, 0, 0);
        cow.tickCount = 100;
        // Starting every cow at the same speed leaves gravity as the only difference between
        // bodies.
        cow.setDeltaMovement(0, -1, 0);
        level.addFreshEntity(cow);
        tick(10);
        double dropped = 200 - cow.getY();
        // Discarding the cow keeps it from lingering in the shared level.
        cow.discard();
        return dropped;
    }

    @Test
    void weatherTraitsTickIntoTheLevel() {
        tick(1);
        CBT_Weather weather = CelestialBody.getBody(Level.OVERWORLD).getTrait(CBT_Weather.class);
        // With clear time 0 and rain time 1, rain starts and its strength climbs to 0.1 within ten
        // ticks.
        weather.clearTime = 0;
        weather.raining = false;
        weather.rainStrength = 0;
        weather.rainTime = 1;
        tick(10);
        assertTrue(weather.raining);
        assertEquals(0.1F, weather.rainStrength, 1e-4);
        // The level's rain level reads straight from the trait.
        assertEquals(weather.rainStrength, level(Level.OVERWORLD).getRainLevel(1F));
        // Duna has no water, so it has no weather and stays clear
        assertNull(SolarSystem.Body.DUNA.getBody().getTrait(CBT_Weather.class));
        assertEquals(0F, level(SpaceDimensions.DUNA).getRainLevel(1F));
        // The overworld is cleared again so rain does not carry into later tests.
        weather.forceClear(level(Level.OVERWORLD).getRandom(), 100_000);
    }

    @Test
    void theTeleporterSendsAPlayerToTheBodysLevel() {
        ServerPlayer player = Launcher.player;
        // With the last flag false the player arrives at exactly the asked coordinates on Ike.
        CelestialTeleporter.teleport(player, SpaceDimensions.IKE, 10.5, 90, 10.5, false);
        tick(1);
        assertEquals(SpaceDimensions.IKE, player.level().dimension());
        assertEquals(new Vec3(10.5, 90, 10.5), player.position());
        level(SpaceDimensions.MINMUS).setBlock(new BlockPos(20, 200, 20), Blocks.STONE.defaultBlockState(), 3);
        // With the flag true the player lands on the stone set at y 200, so y becomes 201 instead
        // of the asked 300.
        CelestialTeleporter.teleport(player, SpaceDimensions.MINMUS, 20.5, 300, 20.5, true);
        tick(1);
        assertEquals(new Vec3(20.5, 201, 20.5), player.position());
        assertEquals(SpaceDimensions.MINMUS, player.level().dimension());
    }

    @Test
    void aPlayerPastTheCellsEdgeDropsOntoTheOrbitedBody() {
        ServerPlayer player = Launcher.player;
        // A station in cell (3, 0) orbiting Duna. It is added to the shared saved data and removed
        // in the finally block.
        OrbitalStation station = new OrbitalStation(SolarSystem.Body.DUNA.getBody(), 3, 0);
        station.hasStation = true;
        SolarSystemWorldSavedData.get(Launcher.server).getStations().put(new ChunkPos(3, 0), station);
        try {
            // At x 3 x 1024 + 512 = 3584 the player stays in orbit through two ticks.
            put(player, SpaceDimensions.ORBIT, 3 * 1024 + 512, 128, 512);
            tick(2);
            assertEquals(SpaceDimensions.ORBIT, player.level().dimension());
            // At x 3 x 1024 + 100 = 3172, only 100 blocks into the cell along x, one tick drops
            // the player onto Duna.
            put(player, SpaceDimensions.ORBIT, 3 * 1024 + 100, 128, 512);
            tick(1);
            assertEquals(SpaceDimensions.DUNA, player.level().dimension());
            // The drop lands the player at y 800.
            assertEquals(800, player.getY());
        } finally {
            SolarSystemWorldSavedData.get(Launcher.server).getStations().remove(new ChunkPos(3, 0));
        }
    }
}
