/*
 * Radiates neutrons from a point with NeutronExposureSpace.radiate. It checks the dose reaching a
 * mob in the open, a mob behind stone, and the stack a player holds, then ticks the open mob's
 * neutron pool and decays the stack. The activation setting is off at first, so the first radiate
 * must give no dose. It is then switched on by reflection and reset in finally.
 */
package com.ralvetix.hazard;

import static org.junit.jupiter.api.Assertions.*;

import com.hbm.data.RadiationData;
import com.hbm.extprop.HbmLivingProps;
import com.ralvetix.Host;
import com.ralvetix.entity.MobEntitiesSpace;

import com.mojang.authlib.GameProfile;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class NeutronExposureSpaceTest {

    @BeforeAll
    static void start() throws Exception {
        Host.start();
    }

    /** The server's neutron-activation setting, as a data pack would set it. */
    private static void activation(boolean on) throws Exception {
        Field value = RadiationData.NEUTRON_ACTIVATION.getClass().getDeclaredField("value");
        value.setAccessible(true);
        value.set(RadiationData.NEUTRON_ACTIVATION, on);
    }

    private static Mob creeper(ServerLevel level, double x, double y, double z) {
        Mob mob = MobEntitiesSpace.CREEPER_FLESH.get().create(level);
        mob.moveTo(x, y, z, 0, 0);
        level.addFreshEntity(mob);
        return mob;
    }

    @Test
    void dosesTheLivingThroughCoverAndActivatesItems() throws Exception {
        ServerLevel level = Launcher.server.overworld();
        BlockPos source = new BlockPos(600, 150, 600);
        // Both mobs are 5 blocks from the centre of the source cell, one to the east and one to
        // the west.
        Mob open = creeper(level, 605.5, 150, 600.5);
        Mob covered = creeper(level, 595.5, 150, 600.5);
        // A stone column at x 597 stands between the source and the western mob.
        for (int y = 148; y <= 153; y++) level.setBlock(new BlockPos(597, y, 600), Blocks.STONE.defaultBlockState(), 3);
        // A second player joins for this, so the shared one is left as it is.
        ServerPlayer player = new ServerPlayer(Launcher.server, level, new GameProfile(UUID.randomUUID(), "Holder"), ClientInformation.createDefault());
        level.addNewPlayer(player);
        // The player stands 6 blocks south of the source.
        player.teleportTo(level, 600.5, 150, 606.5, Set.of(), 0, 0);
        player.getInventory().setItem(0, new ItemStack(Items.STICK, 4));
        try {
            NeutronExposureSpace.radiate(level, source, 100);
            assertEquals(0, HbmLivingProps.getNeutron(open), "off by default: no dose");
            activation(true);
            NeutronExposureSpace.radiate(level, source, 100);
            double dose = HbmLivingProps.getNeutron(open);
            // 100 / 5² = 4. The bounds leave room for small offsets in the distance.
            assertTrue(dose > 3 && dose < 4.1, "about 100 over 5 blocks squared: " + dose);
            assertTrue(HbmLivingProps.getNeutron(covered) < dose / 5, "the stone wall divides it by its resistance");
            // The player's stack is activated: its dose over 4 items and 10.
            float held = NeutronExposureSpace.activation(player.getInventory().getItem(0));
            assertTrue(held > 0);
            // Each tick a twentieth of the pool turns into radiation and the pool decays.
            NeutronExposureSpace.tick(open);
            // One tick moves a twentieth of the pool into radiation and multiplies the pool by
            // 0.998816.
            assertEquals(dose / 20, HbmLivingProps.getData(open).radiation, 1e-4);
            assertEquals(dose * 0.998816, HbmLivingProps.getNeutron(open), 1e-4);
            // A decay factor of 0.5 halves the activation.
            NeutronExposureSpace.decay(player.getInventory().getItem(0), 0.5F);
            assertEquals(held / 2, NeutronExposureSpace.activation(player.getInventory().getItem(0)), 1e-6);
        } finally {
            activation(false);
            player.discard();
        }
    }
}
