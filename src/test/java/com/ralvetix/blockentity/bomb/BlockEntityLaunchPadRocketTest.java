/*
 * Drives a rocket launch pad in the overworld through the test host's server loop, where each
 * Launcher.run("") call advances the game once. pad() places the pad core, loads a built rocket
 * and a core item into it and runs once. drive() supplies a processed target drive, fuel() pumps
 * in the rocket's fill requirement, and launchWithPlayer seats the shared player through the pad's
 * launch control. Every test places its pad at its own x so the pads don't overlap. The one player
 * is made creative before the tests and put back on the ground in survival after them.
 */
package com.ralvetix.blockentity.bomb;

import static org.junit.jupiter.api.Assertions.*;

import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.items.ModItems;
import com.ralvetix.Host;
import com.ralvetix.blocks.RocketryBlocksSpace;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.dim.SolarSystem;
import com.ralvetix.dim.SpaceDimensions;
import com.ralvetix.dim.orbit.OrbitalStation;
import com.ralvetix.entity.missile.EntityRideableRocket;
import com.ralvetix.handler.RocketStruct;
import com.ralvetix.items.ItemVOTVdrive;
import com.ralvetix.items.MobItemsSpace;
import com.ralvetix.items.weapon.ItemCustomRocket;
import com.ralvetix.items.weapon.MissilePartsSpace;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class BlockEntityLaunchPadRocketTest {

    @BeforeAll
    static void start() throws Exception {
        Host.start();
        // the player flies through airless levels: creative keeps the vacuum from killing them
        Launcher.player.setGameMode(net.minecraft.world.level.GameType.CREATIVE);
    }

    @AfterAll
    static void land() {
        // The player is shared with the other test classes, so it is dismounted, returned to the
        // overworld and set back to survival.
        Launcher.player.stopRiding();
        Launcher.player.teleportTo(Launcher.server.overworld(), 0.5, 80, 0.5, java.util.Set.of(), 0, 0);
        Launcher.player.setGameMode(net.minecraft.world.level.GameType.SURVIVAL);
    }

    /** A capsule on two large fuselages over a kerosene engine. */
    public static RocketStruct rocket() {
        RocketStruct rocket = new RocketStruct(new ItemStack(MissilePartsSpace.RP_CAPSULE_20.get()));
        // The first stage is two large fuselages with an empty middle slot and a kerosene engine.
        rocket.addStage(new ItemStack(MissilePartsSpace.RP_FUSELAGE_20_12.get(), 2), ItemStack.EMPTY, new ItemStack(ModItems.MP_THRUSTER_20_KEROSENE.get()));
        return rocket;
    }

    public static ItemStack drive(SolarSystem.Body body) {
        ItemStack drive = MissilePartsSpace.HARD_DRIVE_FULL.stack(body);
        // An unprocessed drive is reported as the unprocessedDrive issue, so drives used for
        // launching are marked processed.
        ItemVOTVdrive.setProcessed(drive, true);
        return drive;
    }

    public static BlockEntityLaunchPadRocket pad(BlockPos pos) {
        ServerLevel level = Launcher.server.overworld();
        // Flag 3 is Minecraft's block-update plus client-sync flag. The cast on the next line
        // relies on this block creating a BlockEntityLaunchPadRocket.
        level.setBlock(pos, RocketryBlocksSpace.LAUNCH_PAD_ROCKET.get().defaultBlockState().setValue(BlockMultiblockCore.FACING, Direction.NORTH), 3);
        BlockEntityLaunchPadRocket pad = (BlockEntityLaunchPadRocket) level.getBlockEntity(pos);
        // Slot 0 holds the rocket item and slot 2 the core item. The run that follows lets the pad
        // process them before a test reads its state.
        pad.setItem(0, ItemCustomRocket.build(rocket()));
        pad.setItem(2, new ItemStack(MobItemsSpace.CORE_ANGEL.get()));
        Launcher.run("");
        return pad;
    }

    /** Pumps each fluid the rocket burns into the pad, as pipes would. */
    public static void fuel(BlockEntityLaunchPadRocket pad) {
        // The test fails unless every transfer of each required fluid returns 0.
        pad.rocket.getFillRequirement().forEach((fluid, amount) -> assertEquals(0, pad.transferFluid(fluid, 0, amount)));
    }

    /** The player, standing on the pad, launches it from its screen and rides along. */
    static EntityRideableRocket launchWithPlayer(BlockEntityLaunchPadRocket pad) {
        BlockPos at = pad.getBlockPos();
        Launcher.player.stopRiding();
        // The player stands one block above the pad's centre. The empty set means the coordinates
        // are absolute, and the rotation is 0.
        Launcher.player.teleportTo(Launcher.server.overworld(), at.getX() + 0.5, at.getY() + 1, at.getZ() + 0.5, java.util.Set.of(), 0, 0);
        CompoundTag launch = new CompoundTag();
        launch.putBoolean("launch", true);
        pad.receiveControl(Launcher.player, launch);
        // The returned rocket is whatever the player now rides after the launch control.
        return (EntityRideableRocket) Launcher.player.getVehicle();
    }

    @Test
    void launchesItsRiderToTheDrivesBody() {
        BlockEntityLaunchPadRocket pad = pad(new BlockPos(400, 64, 400));
        pad.setItem(1, drive(SolarSystem.Body.MUN));
        Launcher.run("");
        assertTrue(pad.towerHeight() > 0);
        // A drive alone is not enough: the pad still lacks fuel here.
        assertFalse(pad.canLaunch());
        fuel(pad);
        // lifted off the pad for a tick, the rocket finds its fuel still there
        ItemStack lifted = pad.getItem(0);
        pad.setItem(0, ItemStack.EMPTY);
        Launcher.run("");
        pad.setItem(0, lifted);
        Launcher.run("");
        assertEquals(java.util.List.of(), pad.findIssues());

        var rocket = launchWithPlayer(pad);
        assertEquals(EntityRideableRocket.RocketState.LAUNCHING, rocket.getState());
        // Once launched, the rocket item leaves slot 0 and only the entity remains.
        assertTrue(pad.getItem(0).isEmpty());

        // The loop waits up to 1000 runs for the player to ride a rocket in the LANDED state,
        // whichever dimension it is in.
        for (int i = 0; i < 1000 && !(Launcher.player.getVehicle() instanceof EntityRideableRocket r
                && r.getState() == EntityRideableRocket.RocketState.LANDED); i++) Launcher.run("");
        assertEquals(SpaceDimensions.MUN, Launcher.player.level().dimension());
        rocket = (EntityRideableRocket) Launcher.player.getVehicle();
        assertEquals(SpaceDimensions.MUN, rocket.level().dimension());
        // The landed rocket has burnt the fuel it carried.
        assertFalse(rocket.isFueled());
        Launcher.player.stopRiding();
    }

    @Test
    void stationCoreRocketDropsItsBoosterAndBuildsAStationAroundTheBody() {
        // a station core on a small upper stage over a large booster: enough for the Mun's orbit, not to land
        RocketStruct rocket = new RocketStruct(new ItemStack(MissilePartsSpace.RP_STATION_CORE_20.get()));
        // The first stage added is the small upper stage with one short fuselage. The second is
        // the booster with six large fuselages and three triple engines.
        rocket.addStage(new ItemStack(MissilePartsSpace.RP_FUSELAGE_20_3.get()), ItemStack.EMPTY, new ItemStack(ModItems.MP_THRUSTER_20_KEROSENE.get()));
        rocket.addStage(new ItemStack(MissilePartsSpace.RP_FUSELAGE_20_12.get(), 6), ItemStack.EMPTY, new ItemStack(ModItems.MP_THRUSTER_20_KEROSENE_TRIPLE.get(), 3));
        CelestialBody mun = CelestialBody.getBodyOrNull("mun");
        // This check is the proof that the design cannot make the full Kerbin-to-Mun trip that the
        // drive alone would ask for.
        assertFalse(rocket.canReach(CelestialBody.getBodyOrNull("kerbin"), mun, false, false));
        BlockEntityLaunchPadRocket pad = pad(new BlockPos(500, 64, 400));
        // Built with its fuel, as the last test shows, so fuel() is not called.
        pad.setItem(0, ItemCustomRocket.build(rocket, true));
        pad.setItem(1, drive(SolarSystem.Body.MUN));
        Launcher.run("");
        assertEquals(java.util.List.of(), pad.findIssues());

        var flying = launchWithPlayer(pad);
        int shroud = 0;
        // The loop allows up to 600 runs to reach the orbit dimension. The largest shroud value
        // seen on any run is kept, so an opening counts even if the value drops back later.
        for (int i = 0; i < 600 && Launcher.player.level().dimension() != SpaceDimensions.ORBIT; i++) {
            Launcher.run("");
            shroud = Math.max(shroud, flying.getShroud());
        }
        // the booster burnt out on the way up and fell away, and the shroud over the upper engine opened
        assertTrue(shroud > 0);
        assertEquals(SpaceDimensions.ORBIT, Launcher.player.level().dimension());
        // The station found at the player's block x and z must orbit the Mun itself, not merely
        // exist.
        assertSame(mun, OrbitalStation.getStationFromPosition(Launcher.player.getBlockX(), Launcher.player.getBlockZ()).orbiting);
    }

    private static String issues(BlockEntityLaunchPadRocket pad) {
        // The issue texts are joined with "|". This lets contains() pick out one issue and lets
        // the exact comparison below require a single remaining issue.
        return String.join("|", pad.findIssues().stream().map(c -> c.getString()).toList());
    }

    @Test
    void staysWithoutFuelOrAProcessedDrive() {
        BlockEntityLaunchPadRocket pad = pad(new BlockPos(450, 64, 400));
        // With no drive at all, the pad reports noDrive.
        assertTrue(issues(pad).contains("noDrive"));
        pad.setItem(1, MissilePartsSpace.HARD_DRIVE_FULL.stack(SolarSystem.Body.MUN));
        Launcher.run("");
        assertTrue(issues(pad).contains("unprocessedDrive"));
        assertTrue(issues(pad).contains("fuel"));
        CompoundTag launch = new CompoundTag();
        launch.putBoolean("launch", true);
        // The launch control is sent without a player. With issues outstanding, the rocket stays
        // in slot 0.
        pad.receiveControl(launch);
        assertFalse(pad.getItem(0).isEmpty());
        pad.setItem(1, drive(SolarSystem.Body.MUN));
        Launcher.run("");
        // With a processed drive, fuel is the only issue left.
        assertEquals("desc.gui.launchPadRocket.fuel", issues(pad));
        // a rocket that comes with its fuel needs no tanks
        pad.setItem(0, ItemCustomRocket.build(rocket(), true));
        Launcher.run("");
        assertTrue(pad.canLaunch());

        // a rideable rocket without fuel keeps its seated rider on the ground
        EntityRideableRocket spent = new EntityRideableRocket(com.ralvetix.entity.RocketryEntitiesSpace.RIDEABLE_ROCKET.get(), Launcher.server.overworld());
        spent.setRocket(rocket());
        spent.setDrive(drive(SolarSystem.Body.MUN));
        spent.setPos(470.5, 65, 400.5);
        Launcher.server.overworld().addFreshEntity(spent);
        Launcher.player.stopRiding();
        Launcher.player.teleportTo(Launcher.server.overworld(), 470.5, 65, 400.5, java.util.Set.of(), 0, 0);
        spent.interact(Launcher.player, net.minecraft.world.InteractionHand.MAIN_HAND);
        assertSame(spent, Launcher.player.getVehicle());
        // The loop runs the full countdown plus 20 more; the rocket must still sit LANDED
        // afterwards.
        for (int i = 0; i < EntityRideableRocket.COUNTDOWN + 20; i++) Launcher.run("");
        assertEquals(EntityRideableRocket.RocketState.LANDED, spent.getState());
        Launcher.player.stopRiding();
    }
}
