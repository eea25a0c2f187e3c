/*
 * Follows one added player's breathing on Mun through three phases that share the player and run
 * in order. In open vacuum, air falls by about one per tick until it reaches 0, and the player is
 * then hurt. A helmet carrying the PLSS mod, filled from a LOX tank, keeps air full and spends
 * fuel. Inside a sealed room whose vent holds oxygen, air stays full while the room's atmosphere
 * gains carbon dioxide. The Mun level and the room come from BlockEntityAirPumpTest helpers.
 */
package com.ralvetix.handler;

import static org.junit.jupiter.api.Assertions.*;

import com.hbm.handler.ArmorModHandler;
import com.hbm.items.ModItems;
import com.ralvetix.Host;
import com.ralvetix.blockentity.machine.BlockEntityAirPump;
import com.ralvetix.blockentity.machine.BlockEntityAirPumpTest;
import com.ralvetix.handler.atmosphere.SpaceLivingProps;
import com.ralvetix.items.armor.ArmorUtilSpace;
import com.ralvetix.items.armor.ItemModOxy;
import com.ralvetix.items.armor.ModArmorItemsSpace;

import com.mojang.authlib.GameProfile;

import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class EntityEffectHandlerSpaceTest {

    @BeforeAll
    static void start() throws Exception {
        Host.start();
    }

    private static void ticks(int n) {
        for (int i = 0; i < n; i++) Launcher.run("");
    }

    @Test
    void breathesOnlyFromARoomOrATank() {
        ServerLevel mun = BlockEntityAirPumpTest.mun();
        // A second player joins for this, so the shared one is left as it is.
        ServerPlayer player = new ServerPlayer(Launcher.server, mun, new GameProfile(UUID.randomUUID(), "Breather"), ClientInformation.createDefault());
        mun.addNewPlayer(player);
        // Out in Mun's vacuum, on a platform: the air runs out in 100 ticks, then it hurts.
        BlockPos open = new BlockPos(40, 150, 40);
        // One stone block under the player keeps them standing at y 150.
        mun.setBlock(open.below(), Blocks.STONE.defaultBlockState(), 3);
        player.teleportTo(mun, 40.5, 150, 40.5, Set.of(), 0, 0);
        player.setHealth(player.getMaxHealth());
        ticks(20);
        // After 20 ticks the air is MAX_OXY − 20, give or take 1, so it drops by one per tick.
        assertEquals(SpaceLivingProps.MAX_OXY - 20, SpaceLivingProps.getOxy(player), 1);
        ticks(100);
        // After 120 ticks in all the air is gone and health has started to fall.
        assertEquals(0, SpaceLivingProps.getOxy(player));
        assertTrue(player.getHealth() < player.getMaxHealth());

        // A worn tank, filled from a LOX tank, gives air and is drawn down.
        ItemStack helmet = new ItemStack(ModItems.STEEL_HELMET.get());
        // The PLSS mod is attached to the helmet; the worn tank is then found through the head
        // slot.
        ArmorModHandler.applyMod(helmet, new ItemStack(ModArmorItemsSpace.OXY_PLSS.get()));
        player.setItemSlot(EquipmentSlot.HEAD, helmet);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModArmorItemsSpace.LOX_TANK.get()));
        // Using the LOX tank consumes the held item and fills the worn tank to 1_000.
        ModArmorItemsSpace.LOX_TANK.get().use(mun, player, InteractionHand.MAIN_HAND);
        assertTrue(player.getMainHandItem().isEmpty());
        ItemModOxy oxy = ModArmorItemsSpace.OXY_PLSS.get();
        assertEquals(1_000, oxy.getFuel(ArmorUtilSpace.getOxygenTank(player)));
        float health = player.getHealth();
        ticks(40);
        assertEquals(SpaceLivingProps.MAX_OXY, SpaceLivingProps.getOxy(player));
        assertEquals(health, player.getHealth());
        // Forty ticks cost 4 units of fuel, one for every 10 ticks, while air returns to full and
        // health does not change.
        assertEquals(1_000 - 4, oxy.getFuel(ArmorUtilSpace.getOxygenTank(player)));
        // Taking the helmet off makes the next phase depend on the room alone.
        player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);

        // In a room the vent filled with oxygen the air is back, and the breaths use the room's gas.
        BlockPos min = new BlockPos(40, 100, 0);
        // The room spans 5 × 6 × 5 blocks from min; the helper returns the vent's position.
        BlockPos ventPos = BlockEntityAirPumpTest.room(mun, min, min.offset(4, 5, 4));
        var vent = (BlockEntityAirPump) mun.getBlockEntity(ventPos);
        vent.tank.setFill(16_000);
        // The vent is filled and given two ticks to fill the room before the player enters.
        ticks(2);
        player.teleportTo(mun, 42.5, 101, 2.5, Set.of(), 0, 0);
        player.setHealth(player.getMaxHealth());
        ticks(40);
        assertEquals(SpaceLivingProps.MAX_OXY, SpaceLivingProps.getOxy(player));
        assertEquals(player.getMaxHealth(), player.getHealth());
        // A positive carbon dioxide pressure shows the player's breaths are exhaled into the
        // room's atmosphere.
        assertTrue(vent.currentAtmosphere.getPressure(com.hbm.inventory.fluid.NTMFluids.CARBONDIOXIDE) > 0);
        player.discard();
    }
}
