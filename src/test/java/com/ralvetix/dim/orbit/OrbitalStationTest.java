/*
 * Exercises orbital stations in the shared orbit level, using the one test player from Launcher.
 * station() adds a new station around Kerbin and runs a tick. place sets one block at a position
 * relative to a core, turning it where it has a FACING property, and returns its block entity cast
 * to whatever the caller assigns. use moves the player over a block and uses the held stack on it.
 * The tests build rockets and engines this way, start travel by putting a processed hard drive
 * into the station computer, and tick the server with Launcher.run until the station or player
 * arrives. @BeforeAll makes the player creative, and @AfterAll dismounts them and returns them to
 * the overworld in survival.
 */
package com.ralvetix.dim.orbit;

import static org.junit.jupiter.api.Assertions.*;

import com.hbm.blockentity.machine.fusion.BlockEntityFusionTorus;
import com.hbm.blocks.ModBlocks;
import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.inventory.fluid.NTMFluids;
import com.hbm.items.ModItems;
import com.ralvetix.Host;
import com.ralvetix.blocks.FloraTest;
import com.ralvetix.blockentity.machine.*;
import com.ralvetix.blocks.StationBlocksSpace;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.dim.SpaceDimensions;
import com.ralvetix.dim.SolarSystem;
import com.ralvetix.entity.missile.EntityRideableRocket;
import com.ralvetix.items.ItemVOTVdrive;
import com.ralvetix.items.weapon.MissilePartsSpace;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class OrbitalStationTest {

    /**
     * Set once in start and read by every helper and test; each station of this class lives in
     * this level.
     */
    static ServerLevel orbit;

    @BeforeAll
    static void start() throws Exception {
        Host.start();
        // the player flies through airless levels: creative keeps the vacuum from killing them
        Launcher.player.setGameMode(net.minecraft.world.level.GameType.CREATIVE);
        orbit = Launcher.server.getLevel(SpaceDimensions.ORBIT);
    }

    @AfterAll
    static void land() {
        Launcher.player.stopRiding();
        // Moves the player back to the overworld at 0.5, 80, 0.5, so later test classes do not
        // begin in orbit or in a rocket.
        Launcher.player.teleportTo(Launcher.server.overworld(), 0.5, 80, 0.5, java.util.Set.of(), 0, 0);
        Launcher.player.setGameMode(net.minecraft.world.level.GameType.SURVIVAL);
    }

    static OrbitalStation station() {
        // Each call adds a new station, so tests work on their own stations; the tick runs before
        // it is returned, so the caller sees it after a server update.
        OrbitalStation station = OrbitalStation.addStation(orbit, CelestialBody.getBodyOrNull("kerbin"));
        Launcher.run("");
        return station;
    }

    static <T> T place(BlockPos pos, Block block, Direction facing) {
        BlockState state = block.defaultBlockState();
        // Blocks without FACING keep their default state, and the facing argument is ignored.
        if (state.hasProperty(BlockMultiblockCore.FACING)) state = state.setValue(BlockMultiblockCore.FACING, facing);
        // Flag 3 combines the block-update and send-to-clients flags.
        orbit.setBlock(pos, state, 3);
        // The cast is unchecked: a wrong assigned type fails only at the caller with
        // ClassCastException, and a block with no entity gives null.
        @SuppressWarnings("unchecked") T be = (T) orbit.getBlockEntity(pos);
        return be;
    }

    static ItemStack drive(SolarSystem.Body body) {
        ItemStack drive = MissilePartsSpace.HARD_DRIVE_FULL.stack(body);
        // Marked processed, because the last test shows the computer refuses an unprocessed drive.
        ItemVOTVdrive.setProcessed(drive, true);
        return drive;
    }

    /** The player, standing in the station, uses what is in hand on the block. */
    static void use(BlockPos pos, ItemStack hand) {
        // Dismounts first so the player is moved alone and not together with a vehicle.
        Launcher.player.stopRiding();
        // Stands the player one block above the block's centre, which keeps them inside the
        // station for the use.
        Launcher.player.teleportTo(orbit, pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5, Set.of(), 0, 0);
        FloraTest.use(orbit, pos, hand);
    }

    @Test
    void launcherBuildsARocketThatAPlayerBoards() {
        OrbitalStation station = station();
        // The launcher goes twelve blocks east of the core, clear of the computer, which other
        // tests place eight blocks south.
        BlockPos pos = station.getCorePos().offset(12, 0, 0);
        BlockEntityOrbitalStationLauncher launcher = place(pos, StationBlocksSpace.ORBITAL_STATION_LAUNCHER.get(), Direction.NORTH);
        launcher.setItem(BlockEntityOrbitalStationLauncher.SLOT_DRIVE, drive(SolarSystem.Body.MUN));
        launcher.setItem(BlockEntityOrbitalStationLauncher.SLOT_CAPSULE, new ItemStack(MissilePartsSpace.RP_CAPSULE_20.get()));
        launcher.setItem(BlockEntityOrbitalStationLauncher.fuselage(0), new ItemStack(MissilePartsSpace.RP_FUSELAGE_20_12.get()));
        launcher.setItem(BlockEntityOrbitalStationLauncher.thruster(0), new ItemStack(ModItems.MP_THRUSTER_20_KEROSENE.get()));
        Launcher.run("");
        // Launch fails while the rocket's tanks are still empty.
        assertFalse(launcher.launch());
        // Fills each fluid that getFillRequirement lists with exactly the amount it asks for,
        // through tank index 0.
        launcher.rocket.getFillRequirement().forEach((fluid, amount) -> launcher.transferFluid(fluid, 0, amount));
        // the engine taken out and put back, the tanks keep their fuel
        launcher.setItem(BlockEntityOrbitalStationLauncher.thruster(0), ItemStack.EMPTY);
        Launcher.run("");
        launcher.setItem(BlockEntityOrbitalStationLauncher.thruster(0), new ItemStack(ModItems.MP_THRUSTER_20_KEROSENE.get()));
        Launcher.run("");
        assertEquals(java.util.List.of(), launcher.findIssues());
        // Sends the launch as a control tag with the boolean key launch.
        CompoundTag launch = new CompoundTag();
        launch.putBoolean("launch", true);
        launcher.receiveControl(launch);
        Launcher.run("");
        EntityRideableRocket rocket = launcher.getDocked();
        assertTrue(rocket.isDockedAt(pos));
        // The capsule slot is empty once the rocket is built from it.
        assertTrue(launcher.getItem(BlockEntityOrbitalStationLauncher.SLOT_CAPSULE).isEmpty());

        // Using the launcher with an empty hand seats the player in the docked rocket.
        use(pos, ItemStack.EMPTY);
        assertSame(rocket, Launcher.player.getVehicle());
        // seated, the fuelled rocket counts down, drops away from the port and flies to the Mun
        for (int i = 0; i < 600 && Launcher.player.level() == orbit; i++) Launcher.run("");
        assertEquals(SpaceDimensions.MUN, Launcher.player.level().dimension());
        // Once the rocket has gone, the port can dock a rocket again.
        assertTrue(launcher.canDock());
        Launcher.player.stopRiding();
    }

    @Test
    void rocketFlownFromOneStationToAnotherDocksThere() {
        OrbitalStation from = station(), to = station();
        // the player takes the far station down on an orbit drive, standing in it
        Launcher.player.teleportTo(orbit, to.getCorePos().getX() + 0.5, to.getCorePos().getY() + 1, to.getCorePos().getZ() + 0.5, Set.of(), 0, 0);
        // This drive is not marked processed; after being used in hand while standing in the far
        // station, the same stack goes into the launcher's drive slot.
        ItemStack drive = MissilePartsSpace.HARD_DRIVE_FULL.stack(SolarSystem.Body.ORBIT);
        Launcher.player.setItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND, drive);
        drive.use(orbit, Launcher.player, net.minecraft.world.InteractionHand.MAIN_HAND);
        BlockPos pos = from.getCorePos().offset(12, 0, 0);
        BlockEntityOrbitalStationLauncher launcher = place(pos, StationBlocksSpace.ORBITAL_STATION_LAUNCHER.get(), Direction.NORTH);
        launcher.setItem(BlockEntityOrbitalStationLauncher.SLOT_DRIVE, drive);
        launcher.setItem(BlockEntityOrbitalStationLauncher.SLOT_CAPSULE, new ItemStack(MissilePartsSpace.RP_CAPSULE_20.get()));
        launcher.setItem(BlockEntityOrbitalStationLauncher.fuselage(0), new ItemStack(MissilePartsSpace.RP_FUSELAGE_20_12.get()));
        launcher.setItem(BlockEntityOrbitalStationLauncher.thruster(0), new ItemStack(ModItems.MP_THRUSTER_20_KEROSENE.get()));
        Launcher.run("");
        launcher.rocket.getFillRequirement().forEach((fluid, amount) -> launcher.transferFluid(fluid, 0, amount));
        Launcher.run("");
        launcher.receiveControl(tag("launch", true));
        Launcher.run("");
        EntityRideableRocket rocket = launcher.getDocked();
        use(pos, ItemStack.EMPTY);
        assertSame(rocket, Launcher.player.getVehicle());
        // the rocket stays in the orbit's level: moved, it docks at the other station and seats its rider again
        for (int i = 0; i < 600 && OrbitalStation.getStationFromPosition(Launcher.player.getBlockX(), Launcher.player.getBlockZ()) != to; i++) Launcher.run("");
        for (int i = 0; i < 20; i++) Launcher.run("");
        // The vehicle is read again after arrival, and the checks use the rocket the player is now
        // riding.
        rocket = (EntityRideableRocket) Launcher.player.getVehicle();
        assertEquals(EntityRideableRocket.RocketState.DOCKED, rocket.getState());
        assertSame(to, OrbitalStation.getStationFromPosition(rocket.getBlockX(), rocket.getBlockZ()));
        Launcher.player.stopRiding();
    }

    @Test
    void theBodyShadesTheStationOnlyAroundMidnight() {
        OrbitalStation station = station();
        // A period of 24000 ticks, for example, gives 12000 for midnight, where eclipse must be 1
        // within 0.001, and 6000 for the quarter, where it must be exactly 0.
        double period = WorldProviderOrbit.getOrbitalPeriod(station.orbiting);
        long was = orbit.getDayTime();
        orbit.setDayTime((long) (period * 0.5));
        assertEquals(1, WorldProviderOrbit.getSky(orbit, 0F, station).eclipse(), 1e-3);
        // a quarter orbit from midnight the sun stands clear of the body
        orbit.setDayTime((long) (period * 0.25));
        assertEquals(0, WorldProviderOrbit.getSky(orbit, 0F, station).eclipse());
        // Restores the orbit level's clock for the tests that follow.
        orbit.setDayTime(was);
    }

    static CompoundTag tag(String key, Object value) {
        CompoundTag tag = new CompoundTag();
        // Strings become string tags; any other value is cast to Boolean, so other types throw
        // ClassCastException.
        if (value instanceof String text) tag.putString(key, text);
        else tag.putBoolean(key, (Boolean) value);
        return tag;
    }

    @Test
    void computerRenamesAndSendsTheStationByItsEngines() {
        OrbitalStation station = station();
        BlockPos core = station.getCorePos();
        // The computer goes eight blocks south of the core, since +z points south.
        BlockEntityOrbitalStationComputer computer = place(core.offset(0, 0, 8), StationBlocksSpace.ORBITAL_STATION_COMPUTER.get(), Direction.NORTH);
        computer.receiveControl(tag("name", "Kestrel"));
        // Sending gravity false sets the station's gravity multiplier to 0.
        computer.receiveControl(tag("gravity", false));
        assertEquals("Kestrel", station.name);
        assertEquals(0F, station.gravityMultiplier);

        // the engines push with their exhaust to the south; fuel and power come in by pipe and cable
        place(core.offset(20, 0, 0), StationBlocksSpace.PROPULSION_CREATIVE.get(), Direction.EAST);
        BlockEntityMachineHTRF4 htrf4 = place(core.offset(30, 0, 0), StationBlocksSpace.MACHINE_HTRF4.get(), Direction.EAST);
        htrf4.transferFluid(NTMFluids.PLASMA_DT, 0, 16_000);
        htrf4.setPower(BlockEntityMachineHTRF4.MAX_POWER);
        BlockEntityXenonThruster xenon = place(core.offset(40, 0, 0), StationBlocksSpace.MACHINE_XENON_THRUSTER.get(), Direction.EAST);
        xenon.transferFluid(NTMFluids.XENON, 0, 16_000);
        xenon.setPower(BlockEntityXenonThruster.MAX_POWER);
        BlockEntityMachineHTRNeo neo = place(core.offset(50, 0, 0), StationBlocksSpace.MACHINE_HTRF4NEO.get(), Direction.EAST);
        BlockEntityRadiator radiator = place(core.offset(51, 0, 0), StationBlocksSpace.MACHINE_RADIATOR.get(), Direction.EAST);
        neo.transferFluid(NTMFluids.COOLANT, 0, 16_000);
        // Plasma and power are given back to the Neo before each tick, because its burn draws on
        // them; FULL_PLASMA is sent with the colour 0xFF00FF.
        Runnable feedNeo = () -> {
            neo.receivePlasma(BlockEntityMachineHTRNeo.FULL_PLASMA, 0xFF00FF);
            neo.setPower(BlockEntityMachineHTRNeo.MAX_POWER);
        };
        feedNeo.run();
        Launcher.run("");
        // Four engines: the creative propulsion, HTRF4, xenon thruster and Neo; the radiator is
        // not counted.
        assertEquals(4, station.getEngines().size());

        feedNeo.run();
        // sneaking, the player puts the drive into the computer instead of opening its screen
        Launcher.player.setShiftKeyDown(true);
        use(computer.getBlockPos(), drive(SolarSystem.Body.DUNA));
        Launcher.player.setShiftKeyDown(false);
        // Using the drive puts the station into LEAVING at once, and the drive stays in the
        // computer's slot 0.
        assertEquals(OrbitalStation.StationState.LEAVING, station.state);
        assertSame(MissilePartsSpace.HARD_DRIVE_FULL.get(SolarSystem.Body.DUNA), computer.getItem(0).getItem());
        assertTrue(computer.isTravelling());
        boolean burnt = false;
        // Runs up to 3000 ticks until the station is back in ORBIT; burnt records whether the Neo,
        // HTRF4 and xenon thruster were all on in the same tick.
        for (int i = 0; i < 3000 && station.state != OrbitalStation.StationState.ORBIT; i++) {
            feedNeo.run();
            Launcher.run("");
            burnt |= neo.isOn && htrf4.isOn && xenon.isOn;
        }
        assertTrue(burnt);
        assertSame(CelestialBody.getBodyOrNull("duna"), station.orbiting);
        // Fuel and power ended below where they started, so the engines drew on them during the
        // trip.
        assertTrue(htrf4.tanks[0].getFill() < 16_000);
        assertTrue(htrf4.power < BlockEntityMachineHTRF4.MAX_POWER);
        assertTrue(xenon.tanks[0].getFill() < 16_000);
        // the thruster stayed cool: its hot coolant went through the radiator and came back cold
        assertTrue(neo.isCool());
        // The 16000 units of coolant put in are all still there, shared between the Neo's two
        // coolant tanks and the radiator's input and output.
        assertEquals(16_000, neo.coolantTanks[0].getFill() + neo.coolantTanks[1].getFill() + radiator.input.getFill() + radiator.output.getFill());
        // Some of that coolant is in the Neo's first tank or the radiator's output.
        assertTrue(neo.coolantTanks[0].getFill() + radiator.output.getFill() > 0);
        // Once the station is in orbit again, the HTRF4 is off.
        assertFalse(htrf4.isOn);
    }

    @Test
    void htr3BurnsADataGivenRocketFuelToMoveTheStation() {
        OrbitalStation station = station();
        BlockPos core = station.getCorePos();
        CelestialBody duna = CelestialBody.getBodyOrNull("duna");
        BlockEntityMachineHTR3 htr3 = place(core.offset(20, 0, 0), StationBlocksSpace.MACHINE_HTR3.get(), Direction.EAST);
        // kerosene has no rocket trait: the thermal rocket will not burn it
        htr3.tanks[0].setTankType(NTMFluids.KEROSENE);
        htr3.transferFluid(NTMFluids.KEROSENE, 0, 32_000);
        Launcher.run("");
        // With kerosene, thrust is 0 and the travel errors name the fuel.
        assertEquals(0F, htr3.getThrust());
        assertTrue(station.getTravelErrors(duna).stream().anyMatch(c -> c.getString().contains("station.error.fuel")));
        // an identifier set to hydrogen types the tank to what hydrogen heats to: superheated
        // hydrogen, whose rocket trait comes from the shipped fluid trait data
        use(htr3.getBlockPos(), BlockEntityAirPumpTest.identifier(NTMFluids.HYDROGEN));
        assertSame(com.ralvetix.inventory.fluid.FluidsSpace.superheatedHydrogen(), htr3.tanks[0].getTankType());
        htr3.transferFluid(com.ralvetix.inventory.fluid.FluidsSpace.superheatedHydrogen(), 0, 32_000);
        // With the tank holding 32000 of superheated hydrogen, the reported thrust is 80000.
        assertEquals(80_000F, htr3.getThrust());
        BlockEntityOrbitalStationComputer computer = place(core.offset(0, 0, 8), StationBlocksSpace.ORBITAL_STATION_COMPUTER.get(), Direction.NORTH);
        Launcher.run("");
        // With the fuel and the computer in place, there are no errors for the trip to Duna.
        assertEquals(java.util.List.of(), station.getTravelErrors(duna));
        Launcher.player.setShiftKeyDown(true);
        use(computer.getBlockPos(), drive(SolarSystem.Body.DUNA));
        Launcher.player.setShiftKeyDown(false);
        assertEquals(OrbitalStation.StationState.LEAVING, station.state);
        Launcher.run("");
        assertTrue(htr3.isOn);
        // After one tick of burning, exactly CONSUMPTION has been taken from the 32000.
        assertEquals(32_000 - BlockEntityMachineHTR3.CONSUMPTION, htr3.tanks[0].getFill());
        int leaving = 0, arriving = 0;
        // Counts the ticks spent in each state, for up to 10000 ticks, until the station is back
        // in ORBIT.
        for (int i = 0; i < 10_000 && station.state != OrbitalStation.StationState.ORBIT; i++) {
            Launcher.run("");
            if (station.state == OrbitalStation.StationState.LEAVING) leaving++;
            if (station.state == OrbitalStation.StationState.ARRIVING) arriving++;
        }
        assertSame(duna, station.orbiting);
        assertFalse(htr3.isOn);
        // the arrival burn takes its half of the trip's delta-v, as long as the departure
        assertEquals(leaving, arriving, 2);
    }

    @Test
    void neoFedPlasmaByAFusionReactorSendsTheStation() {
        OrbitalStation station = station();
        BlockPos core = station.getCorePos();
        CelestialBody mun = CelestialBody.getBodyOrNull("mun");
        // the Neo, exhaust south, built out; the reactor stands at the end of its plasma feed, ten blocks north of its core
        BlockPos at = core.offset(30, 0, 0);
        BlockEntityMachineHTRNeo neo = place(at, StationBlocksSpace.MACHINE_HTRF4NEO.get(), Direction.EAST);
        ((BlockMultiblockCore) StationBlocksSpace.MACHINE_HTRF4NEO.get()).fillSpace(orbit, at, Direction.EAST);
        // The reactor stands ten blocks north of the Neo's core and faces north.
        BlockEntityFusionTorus reactor = place(at.relative(Direction.NORTH, 10), ModBlocks.FUSION_TORUS.get(), Direction.NORTH);
        neo.transferFluid(NTMFluids.COOLANT, 0, 16_000);
        neo.setPower(BlockEntityMachineHTRNeo.MAX_POWER);
        BlockEntityOrbitalStationComputer computer = place(core.offset(0, 0, 8), StationBlocksSpace.ORBITAL_STATION_COMPUTER.get(), Direction.NORTH);
        Launcher.run("");
        // Without plasma in the reactor, the travel errors name the plasma.
        assertTrue(station.getTravelErrors(mun).stream().anyMatch(c -> c.getString().contains("station.error.plasma")));

        // D-T plasma piped into the reactor reaches the Neo through its feed
        reactor.transferFluid(NTMFluids.PLASMA_DT, 0, 16_000);
        Launcher.run("");
        assertEquals(java.util.List.of(), station.getTravelErrors(mun));
        Launcher.player.setShiftKeyDown(true);
        use(computer.getBlockPos(), drive(SolarSystem.Body.MUN));
        Launcher.player.setShiftKeyDown(false);
        assertEquals(OrbitalStation.StationState.LEAVING, station.state);
        boolean burnt = false;
        for (int i = 0; i < 3000 && station.state != OrbitalStation.StationState.ORBIT; i++) {
            // Only power is topped up each tick; plasma comes from the reactor, whose fill must
            // drop below 16000.
            neo.setPower(BlockEntityMachineHTRNeo.MAX_POWER);
            Launcher.run("");
            // A thrustAmount of 1 means the Neo is firing at full thrust.
            burnt |= neo.isOn && neo.thrustAmount == 1F;
        }
        assertTrue(burnt);
        assertSame(mun, station.orbiting);
        assertTrue(reactor.plasma.getFill() < 16_000);
    }

    @Test
    void theCoreRefusesToBeBroken() {
        OrbitalStation station = station();
        BlockPos core = station.getCorePos();
        Launcher.player.teleportTo(orbit, core.getX() + 0.5, core.getY() + 1, core.getZ() + 0.5, Set.of(), 0, 0);
        // destroyBlock returns false and the core block stays in place.
        assertFalse(Launcher.player.gameMode.destroyBlock(core));
        assertSame(StationBlocksSpace.ORBITAL_STATION.get(), orbit.getBlockState(core).getBlock());
        // a port of the station is no core
        BlockPos port = core.offset(0, 0, -12);
        place(port, StationBlocksSpace.ORBITAL_STATION_PORT.get(), Direction.NORTH);
        assertTrue(Launcher.player.gameMode.destroyBlock(port));
        assertTrue(orbit.getBlockState(port).isAir());
    }
    @Test
    void staysWithoutEnginesFuelOrAProcessedDrive() {
        OrbitalStation station = station();
        BlockPos core = station.getCorePos();
        CelestialBody duna = CelestialBody.getBodyOrNull("duna");
        // Joins the error strings with "|" into one string, which is empty when there are no
        // errors.
        java.util.function.Supplier<String> errors = () -> String.join("|", station.getTravelErrors(duna).stream().map(c -> c.getString()).toList());
        assertTrue(errors.get().contains("station.error.noEngines"));
        // Choosing the body the station already orbits gives sameBody.
        assertTrue(station.getTravelErrors(station.orbiting).stream().anyMatch(c -> c.getString().contains("station.error.sameBody")));

        // an HTR3 with an empty tank, and a fuelled xenon thruster pointing its exhaust the wrong way
        place(core.offset(20, 0, 0), StationBlocksSpace.MACHINE_HTR3.get(), Direction.EAST);
        // This xenon thruster faces NORTH, where the engines in the other tests face EAST, and
        // that gives engineFacing.
        BlockEntityXenonThruster xenon = place(core.offset(30, 0, 0), StationBlocksSpace.MACHINE_XENON_THRUSTER.get(), Direction.NORTH);
        xenon.transferFluid(NTMFluids.XENON, 0, 16_000);
        xenon.setPower(BlockEntityXenonThruster.MAX_POWER);
        BlockEntityOrbitalStationComputer computer = place(core.offset(0, 0, 8), StationBlocksSpace.ORBITAL_STATION_COMPUTER.get(), Direction.NORTH);
        Launcher.run("");
        assertTrue(errors.get().contains("station.error.fuel"));
        assertTrue(errors.get().contains("station.error.engineFacing"));
        Launcher.player.setShiftKeyDown(true);
        use(computer.getBlockPos(), drive(SolarSystem.Body.DUNA));
        // While errors remain, the sneaking use leaves the station in ORBIT and the drive in the
        // player's hand.
        assertEquals(OrbitalStation.StationState.ORBIT, station.state);
        assertFalse(Launcher.player.getMainHandItem().isEmpty());

        // with working engines an unprocessed drive is still refused
        place(core.offset(40, 0, 0), StationBlocksSpace.PROPULSION_CREATIVE.get(), Direction.EAST);
        // Removes the HTR3 and the xenon thruster so only the creative engine is left and the
        // error string becomes empty.
        orbit.removeBlock(core.offset(20, 0, 0), false);
        orbit.removeBlock(core.offset(30, 0, 0), false);
        Launcher.run("");
        assertEquals("", errors.get());
        // The player is still sneaking, but the drive is not processed, so the station stays in
        // ORBIT and the computer reports no drive.
        use(computer.getBlockPos(), MissilePartsSpace.HARD_DRIVE_FULL.stack(SolarSystem.Body.DUNA));
        Launcher.player.setShiftKeyDown(false);
        assertEquals(OrbitalStation.StationState.ORBIT, station.state);
        assertFalse(computer.hasDrive);
    }
}
