package com.ralvetix.blockentity.bomb;

import static org.junit.jupiter.api.Assertions.*;

import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.items.ModItems;
import com.ralvetix.Host;
import com.ralvetix.blocks.RocketryBlocksSpace;
import com.ralvetix.dim.SolarSystem;
import com.ralvetix.dim.SpaceDimensions;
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
        Launcher.player.stopRiding();
        Launcher.player.teleportTo(Launcher.server.overworld(), 0.5, 80, 0.5, java.util.Set.of(), 0, 0);
        Launcher.player.setGameMode(net.minecraft.world.level.GameType.SURVIVAL);
    }

    /** A capsule on two large fuselages over a kerosene engine. */
    public static RocketStruct rocket() {
        RocketStruct rocket = new RocketStruct(new ItemStack(MissilePartsSpace.RP_CAPSULE_20.get()));
        rocket.addStage(new ItemStack(MissilePartsSpace.RP_FUSELAGE_20_12.get(), 2), ItemStack.EMPTY, new ItemStack(ModItems.MP_THRUSTER_20_KEROSENE.get()));
        return rocket;
    }

    public static ItemStack drive(SolarSystem.Body body) {
        ItemStack drive = MissilePartsSpace.HARD_DRIVE_FULL.stack(body);
        ItemVOTVdrive.setProcessed(drive, true);
        return drive;
    }

    public static BlockEntityLaunchPadRocket pad(BlockPos pos) {
        ServerLevel level = Launcher.server.overworld();
        level.setBlock(pos, RocketryBlocksSpace.LAUNCH_PAD_ROCKET.get().defaultBlockState().setValue(BlockMultiblockCore.FACING, Direction.NORTH), 3);
        BlockEntityLaunchPadRocket pad = (BlockEntityLaunchPadRocket) level.getBlockEntity(pos);
        pad.setItem(0, ItemCustomRocket.build(rocket()));
        pad.setItem(2, new ItemStack(MobItemsSpace.CORE_ANGEL.get()));
        Launcher.run("");
        return pad;
    }

    /** Pumps each fluid the rocket burns into the pad, as pipes would. */
    public static void fuel(BlockEntityLaunchPadRocket pad) {
        pad.rocket.getFillRequirement().forEach((fluid, amount) -> assertEquals(0, pad.transferFluid(fluid, 0, amount)));
    }

    @Test
    void launchesItsRiderToTheDrivesBody() {
        BlockEntityLaunchPadRocket pad = pad(new BlockPos(400, 64, 400));
        pad.setItem(1, drive(SolarSystem.Body.MUN));
        Launcher.run("");
        assertTrue(pad.towerHeight() > 0);
        assertFalse(pad.canLaunch());
        fuel(pad);
        assertEquals(java.util.List.of(), pad.findIssues());

        Launcher.player.stopRiding();
        Launcher.player.teleportTo(Launcher.server.overworld(), 400.5, 65, 400.5, java.util.Set.of(), 0, 0);
        CompoundTag launch = new CompoundTag();
        launch.putBoolean("launch", true);
        pad.receiveControl(Launcher.player, launch);
        var rocket = (EntityRideableRocket) Launcher.player.getVehicle();
        assertEquals(EntityRideableRocket.RocketState.LAUNCHING, rocket.getState());
        assertTrue(pad.getItem(0).isEmpty());

        for (int i = 0; i < 1000 && !(Launcher.player.getVehicle() instanceof EntityRideableRocket r
                && r.getState() == EntityRideableRocket.RocketState.LANDED); i++) Launcher.run("");
        assertEquals(SpaceDimensions.MUN, Launcher.player.level().dimension());
        rocket = (EntityRideableRocket) Launcher.player.getVehicle();
        assertEquals(SpaceDimensions.MUN, rocket.level().dimension());
        assertFalse(rocket.isFueled());
        Launcher.player.stopRiding();
    }
    private static String issues(BlockEntityLaunchPadRocket pad) {
        return String.join("|", pad.findIssues().stream().map(c -> c.getString()).toList());
    }

    @Test
    void staysWithoutFuelOrAProcessedDrive() {
        BlockEntityLaunchPadRocket pad = pad(new BlockPos(450, 64, 400));
        assertTrue(issues(pad).contains("noDrive"));
        pad.setItem(1, MissilePartsSpace.HARD_DRIVE_FULL.stack(SolarSystem.Body.MUN));
        Launcher.run("");
        assertTrue(issues(pad).contains("unprocessedDrive"));
        assertTrue(issues(pad).contains("fuel"));
        CompoundTag launch = new CompoundTag();
        launch.putBoolean("launch", true);
        pad.receiveControl(launch);
        assertFalse(pad.getItem(0).isEmpty());
        pad.setItem(1, drive(SolarSystem.Body.MUN));
        Launcher.run("");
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
        for (int i = 0; i < EntityRideableRocket.COUNTDOWN + 20; i++) Launcher.run("");
        assertEquals(EntityRideableRocket.RocketState.LANDED, spent.getState());
        Launcher.player.stopRiding();
    }
}
