/*
 * Tests the war controller, which opens its menu on use and reads a processed drive to choose a
 * target body other than the one it stands on. It fires the railgun satellite whose frequency
 * matches the chip in its chip slot. A shot draws power per point of damage, starts a cooldown and
 * adds a projectile to the target body's war trait. After its travel ticks the projectile lands
 * and lowers the body's health.
 */
package com.ralvetix.blockentity.machine;

import static org.junit.jupiter.api.Assertions.*;

import com.hbm.items.ISatChip;
import com.hbm.items.ModItems;
import com.hbm.saveddata.SatelliteSavedData;
import com.ralvetix.Host;
import com.ralvetix.blocks.FloraTest;
import com.ralvetix.blocks.WarBlocksSpace;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.dim.SolarSystem;
import com.ralvetix.dim.trait.CBT_War;
import com.ralvetix.inventory.container.MenuMachineWarController;
import com.ralvetix.items.ItemVOTVdrive;
import com.ralvetix.items.weapon.MissilePartsSpace;
import com.ralvetix.saveddata.satellites.SatelliteRailgun;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The war controller fires its war satellite at the body on its drive. */
class WarControllerTest {

    @BeforeAll
    static void start() throws Exception {
        Host.start();
    }

    static ItemStack drive(SolarSystem.Body body) {
        // The drive is marked processed before the controller reads it.
        ItemStack drive = MissilePartsSpace.HARD_DRIVE_FULL.stack(body);
        ItemVOTVdrive.setProcessed(drive, true);
        return drive;
    }

    static CompoundTag fire(int type) {
        CompoundTag tag = new CompoundTag();
        tag.putInt("fire", type);
        return tag;
    }

    @Test
    void warSatelliteFiresOnAnotherBody() {
        var level = Launcher.server.overworld();
        BlockPos pos = new BlockPos(-200, 90, 200);
        level.setBlockAndUpdate(pos, WarBlocksSpace.WAR_CONTROLLER.get().defaultBlockState());
        BlockEntityMachineWarController controller = (BlockEntityMachineWarController) level.getBlockEntity(pos);
        FloraTest.use(level, pos, ItemStack.EMPTY);
        assertInstanceOf(MenuMachineWarController.class, Launcher.player.containerMenu, "a use opens its menu");
        SatelliteRailgun railgun = new SatelliteRailgun();
        // a satellite that last fired long ago, whatever the server's game time
        railgun.lastOp = -BlockEntityMachineWarController.COOLDOWN;
        ItemStack chip = new ItemStack(ModItems.SAT_CHIP.get());
        ISatChip.setFreqS(chip, 31);
        // Registers the railgun at frequency 31 in the satellite data for this position, the same
        // frequency as the chip.
        SatelliteSavedData.at(level, pos.getX(), pos.getZ()).sats.put(31, railgun);
        controller.setItem(BlockEntityMachineWarController.SLOT_CHIP, chip);
        controller.power = BlockEntityMachineWarController.MAX_POWER;

        // a drive for the body it stands on gives no target
        controller.setItem(BlockEntityMachineWarController.SLOT_DRIVE, drive(SolarSystem.Body.KERBIN));
        // One server run lets the controller read the drive. Here the KERBIN drive names the body
        // it stands on, so targetName stays empty and fire fails.
        Launcher.run("");
        assertEquals("", controller.targetName);
        assertFalse(controller.fire(CBT_War.ProjectileType.SMALL));

        CelestialBody duna = SolarSystem.Body.DUNA.getBody();
        controller.setItem(BlockEntityMachineWarController.SLOT_DRIVE, drive(SolarSystem.Body.DUNA));
        Launcher.run("");
        assertSame(duna, railgun.getTarget());
        assertEquals("duna", controller.targetName);
        controller.receiveControl(fire(CBT_War.ProjectileType.LARGE.ordinal()));
        // A LARGE shot costs 50 * POWER_PER_DAMAGE, so it carries 50 damage, the same 50 that
        // leaves Duna's health at 50 once it lands.
        assertEquals(BlockEntityMachineWarController.MAX_POWER - 50 * BlockEntityMachineWarController.POWER_PER_DAMAGE, controller.power);
        // the satellite cools down between shots
        assertFalse(controller.fire(CBT_War.ProjectileType.SMALL));
        Launcher.run("");
        assertTrue(controller.cooldown > 0);
        CBT_War war = (CBT_War) duna.getTraits().get(CBT_War.class);
        assertEquals(1, war.getProjectiles().size());

        // Travel is a fractional tick count, so rounding up and running one extra tick ensures the
        // projectile has landed.
        int travel = (int) Math.ceil(war.getProjectiles().get(0).travel);
        for (int i = 0; i < travel + 1; i++) Launcher.run("");
        // The war trait is fetched again instead of reusing the earlier reference.
        war = (CBT_War) duna.getTraits().get(CBT_War.class);
        assertTrue(war.getProjectiles().isEmpty());
        assertEquals(50F, war.health);
    }
}
