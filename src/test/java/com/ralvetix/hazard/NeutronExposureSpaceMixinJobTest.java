/*
 * Runs NeutronExposureSpace the way the mixins would. It irradiates a player's inventory, reads
 * the activation and the radiation hazard that activation produces, adds activation to a stack's
 * own radiation through HazardTransformerRadiationNBT, and decays activation tick by tick as a
 * storage drum does. The neutron-activation setting is switched on by reflection and switched off
 * again in finally, where the extra player is also discarded.
 */
package com.ralvetix.hazard;

import static org.junit.jupiter.api.Assertions.*;

import com.hbm.blockentity.machine.BlockEntityStorageDrum;
import com.hbm.data.RadiationData;
import com.hbm.hazard.HazardEntry;
import com.hbm.hazard.HazardRegistry;
import com.hbm.hazard.HazardSystem;
import com.hbm.items.ModDataComponents;
import com.hbm.hazard.transformer.HazardTransformerRadiationNBT;
import com.mojang.authlib.GameProfile;
import com.ralvetix.Host;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.Test;

class NeutronExposureSpaceMixinJobTest {

    private static void activation(boolean on) throws Exception {
        // Writes the setting object's private value field directly.
        Field value = RadiationData.NEUTRON_ACTIVATION.getClass().getDeclaredField("value");
        value.setAccessible(true);
        value.set(RadiationData.NEUTRON_ACTIVATION, on);
    }

    private static double radiation(List<HazardEntry> entries) {
        // Sums the base levels of radiation entries only, ignoring other hazard types.
        return entries.stream().filter(e -> e.type == HazardRegistry.RADIATION).mapToDouble(e -> e.baseLevel).sum();
    }

    @Test
    void activatedItemsRadiateAndFadeInADrum() throws Exception {
        Host.start();
        ServerLevel level = Launcher.server.overworld();
        ServerPlayer player = new ServerPlayer(Launcher.server, level, new GameProfile(UUID.randomUUID(), "Carrier"), ClientInformation.createDefault());
        level.addNewPlayer(player);
        activation(true);
        try {
            // A dose as MixinBlockEntityDemonLamp hands it: 8 over 4 sticks and 10 makes 0.2 each.
            player.getInventory().setItem(0, new ItemStack(Items.STICK, 4));
            NeutronExposureSpace.irradiate(player, 8F);
            ItemStack sticks = player.getInventory().getItem(0);
            assertEquals(0.2F, NeutronExposureSpace.activation(sticks), 1e-6);
            // The transformer registered at start makes the activated stick radiate by its activation.
            assertEquals(0.2, radiation(HazardSystem.getHazardsFromStack(sticks)), 1e-6);

            // MixinHazardTransformerRadiationNBT: a stack with its own radiation adds the activation to it;
            // with none of its own it never applies.
            HazardTransformerRadiationNBT nbt = new HazardTransformerRadiationNBT();
            ItemStack hot = new ItemStack(Items.STICK);
            // A HAZ_RADIATION of 0 still marks the stack as having radiation of its own.
            hot.set(ModDataComponents.HAZ_RADIATION.get(), 0F);
            NeutronExposureSpace.apply(hot, 5F);
            Float panel = hot.get(ModDataComponents.HAZ_RADIATION.get());
            assertTrue(panel != null && panel + NeutronExposureSpace.activation(hot) > 0, "zero radiation, but activated");
            List<HazardEntry> entries = new ArrayList<>();
            nbt.transform(hot, entries);
            // The 5F dose on a single stick, divided by 10, gives 0.5. The transformer entry plus
            // the activation must add up to that.
            assertEquals(0.5, (float) entries.get(0).baseLevel + NeutronExposureSpace.activation(hot), 1e-6);
            // Activation alone never adds a HAZ_RADIATION component to a stack.
            assertNull(sticks.get(ModDataComponents.HAZ_RADIATION.get()));

            // In a storage drum, MixinBlockEntityStorageDrum's tail decays each slot by 0.9899916 a tick:
            // halved in about 69 ticks, gone below 0.00001.
            BlockEntityStorageDrum drum = new BlockEntityStorageDrum(null, new BlockPos(0, 64, 0), Blocks.AIR.defaultBlockState());
            drum.setItem(3, sticks.copy());
            for (int tick = 0; tick < 69; tick++)
                for (int slot = 0; slot < drum.getContainerSize(); slot++) NeutronExposureSpace.decay(drum.getItem(slot), 0.9899916F);
            // 0.2 × 0.9899916^69 ≈ 0.0999.
            assertEquals(0.1F, NeutronExposureSpace.activation(drum.getItem(3)), 0.001);
            for (int tick = 0; tick < 1000; tick++) NeutronExposureSpace.decay(drum.getItem(3), 0.9899916F);
            // After 1069 ticks, 0.2 × 0.9899916^1069 is about 0.000004, below the 0.00001 cut, so
            // the component is removed.
            assertFalse(drum.getItem(3).has(ModDataComponents.NEUTRON_ACTIVATION.get()), "the activation is dropped");
            assertTrue(HazardSystem.getHazardsFromStack(drum.getItem(3)).isEmpty());
        } finally {
            activation(false);
            player.discard();
        }
    }
}
