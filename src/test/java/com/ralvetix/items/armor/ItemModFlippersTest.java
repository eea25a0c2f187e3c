/*
 * Runs single client ticks of a local player in a hand-built client level to measure what flippers
 * fitted to boots add to swimming. start() makes one ClientLevel that shares the server's
 * registries and places a single water block at 0, 70, 0. armor() builds a suit item with or
 * without flippers, and swim() puts a fresh player in the water or above it and returns his
 * southward motion after one tick. Each test compares the same tick with and without flippers.
 */
package com.ralvetix.items.armor;

import static org.junit.jupiter.api.Assertions.*;

import com.hbm.handler.ArmorModHandler;
import com.hbm.items.armor.ModArmorItem;
import com.mojang.authlib.GameProfile;
import com.ralvetix.Host;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Flippers fitted to boots push a swimmer on the client along his look, by his forward input; not on land, not in an envsuit. */
class ItemModFlippersTest {

    /**
     * One client level shared by every test, built once in start.
     */
    static ClientLevel level;

    @BeforeAll
    static void start() throws Exception {
        Host.start();
        level = new ClientLevel(Level.OVERWORLD, Launcher.server.registryAccess(), Launcher.server.overworld().dimensionType());
        // The only water: a player at y 70.2 is in it, and one at y 80.2 is in the air above.
        level.setBlock(new BlockPos(0, 70, 0), Blocks.WATER.defaultBlockState(), 3);
    }

    static ItemStack armor(ModArmorItem.Suit suit, boolean flippers) {
        // Builds a new ModArmorItem on each call, with null as the third argument; flippers are
        // added as a mod.
        ItemStack stack = new ItemStack(new ModArmorItem(new Item.Properties(), suit, null));
        if (flippers) ArmorModHandler.applyMod(stack, new ItemStack(ArmorModsSpace.FLIPPERS.get()));
        return stack;
    }

    /** One client tick of a swimmer (or walker, above the water) looking south with the given forward input; his southward motion. */
    static double swim(ItemStack boots, float forward, boolean inWater) {
        // A fresh player on each call, so no motion carries over from one measurement to the next.
        LocalPlayer player = new LocalPlayer(Minecraft.getInstance(), level, new GameProfile(UUID.randomUUID(), "Swimmer"));
        player.setPos(0.5, inWater ? 70.2 : 80.2, 0.5);
        // Yaw 0 faces south, along +z, so forward motion shows up in z.
        player.setYRot(0);
        player.setXRot(0);
        player.setItemSlot(EquipmentSlot.FEET, boots);
        // zza is the forward input: 1 for forward and −1 for backward.
        player.zza = forward;
        player.tick();
        return player.getDeltaMovement().z;
    }

    @Test
    void flippersPushASwimmerForward() {
        double plain = swim(armor(ModArmorItem.Suit.NONE, false), 1, true);
        double fins = swim(armor(ModArmorItem.Suit.NONE, true), 1, true);
        // Flippers add about 0.08 of forward motion in one tick; backward input gives −0.08, so
        // the push follows the sign of the input.
        assertEquals(0.08, fins - plain, 0.01);
        assertEquals(-0.08, swim(armor(ModArmorItem.Suit.NONE, true), -1, true) - swim(armor(ModArmorItem.Suit.NONE, false), -1, true), 0.01);
    }

    @Test
    void noPushOnLandOrInAnEnvsuit() {
        // Above the water, boots with and without flippers give the same motion.
        assertEquals(swim(armor(ModArmorItem.Suit.NONE, false), 1, false), swim(armor(ModArmorItem.Suit.NONE, true), 1, false), 1e-9);
        // This player wears envsuit head, chest and legs for the whole test; only the boots are
        // swapped.
        LocalPlayer player = new LocalPlayer(Minecraft.getInstance(), level, new GameProfile(UUID.randomUUID(), "Diver"));
        for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS})
            player.setItemSlot(slot, armor(ModArmorItem.Suit.ENVSUIT, false));
        player.setPos(0.5, 70.2, 0.5);
        player.setYRot(0);
        player.setItemSlot(EquipmentSlot.FEET, armor(ModArmorItem.Suit.ENVSUIT, false));
        player.zza = 1;
        player.tick();
        double plain = player.getDeltaMovement().z;
        // Resets position and motion so the second tick starts from the same state as the first.
        player.setPos(0.5, 70.2, 0.5);
        player.setDeltaMovement(0, 0, 0);
        player.setItemSlot(EquipmentSlot.FEET, armor(ModArmorItem.Suit.ENVSUIT, true));
        player.zza = 1;
        player.tick();
        assertEquals(plain, player.getDeltaMovement().z, 1e-9, "the envsuit's own swim is not stacked");
    }
}
