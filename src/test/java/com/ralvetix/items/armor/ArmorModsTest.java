/*
 * Fits armor mods to the gear worn by the shared server player and measures what they do. One test
 * fits V1 into a worn steel chestplate, checks the heal the player gets when he hits a cow, and
 * checks his speed while the plate is worn and after it is removed. The other drops the player
 * from the same height on the Mun, with and without heavy boots, and compares how far he falls.
 * Each test undoes what it sets on the player.
 */
package com.ralvetix.items.armor;

import static org.junit.jupiter.api.Assertions.*;

import com.hbm.handler.ArmorModHandler;
import com.hbm.items.ModItems;
import com.ralvetix.Host;
import com.ralvetix.dim.SpaceDimensions;
import com.ralvetix.entity.MobEntitiesSpace;

import java.util.Set;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** V1 in the chestplate speeds its wearer and heals him from the blows he lands; heavy boots pull a crouching fall down on a light body. */
class ArmorModsTest {

    @BeforeAll
    static void start() throws Exception {
        Host.start();
    }

    @Test
    void v1SpeedsAndHealsTheWearer() {
        ServerPlayer player = Launcher.player;
        ServerLevel level = Launcher.server.overworld();
        player.teleportTo(level, 11000.5, 100, 11000.5, Set.of(), 0, 0);
        ItemStack plate = new ItemStack(ModItems.STEEL_PLATE.get());
        LivingEntity cow = MobEntitiesSpace.MOON_COW.get().create(level);
        cow.moveTo(11001.5, 100, 11000.5, 0, 0);
        level.addFreshEntity(cow);
        player.setItemSlot(EquipmentSlot.CHEST, plate);
        player.setHealth(10F);
        // Before the mod is fitted, a 2-point hit by the player leaves his health at 10.
        cow.hurt(level.damageSources().mobAttack(player), 2F);
        assertEquals(10F, player.getHealth(), "no V1, no heal");
        // V1 is applied to the same plate stack that was put in the chest slot.
        ArmorModHandler.applyMod(plate, new ItemStack(ArmorModsSpace.V1.get()));
        // Clears the cow's hurt cooldown; otherwise a second hit right after the first would be
        // ignored and no heal would follow.
        cow.invulnerableTime = 0;
        cow.hurt(level.damageSources().mobAttack(player), 2F);
        // A 2-point hit heals the wearer by 1, taking him from 10 to 11.
        assertEquals(11F, player.getHealth(), 0.01F);
        // the worn V1 speeds its wearer by half, until the plate comes off
        Launcher.run("");
        // A tick runs first so the speed of the worn mod takes effect: a base of 0.1 times 1.5
        // gives 0.15.
        assertEquals(0.15F, player.getSpeed(), 1e-6F);
        player.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
        Launcher.run("");
        assertEquals(0.1F, player.getSpeed(), 1e-6F);
        player.setHealth(player.getMaxHealth());
    }

    @Test
    void heavyBootsPullACrouchingFallDown() {
        ServerPlayer player = Launcher.player;
        ServerLevel mun = Launcher.server.getLevel(SpaceDimensions.MUN);
        double plain = fall(player, mun, false), heavy = fall(player, mun, true);
        // In the same 15 ticks, the fall with heavy boots must be more than half a block longer.
        assertTrue(heavy > plain + 0.5, heavy + " vs " + plain);
        player.setItemSlot(EquipmentSlot.FEET, ItemStack.EMPTY);
        player.setShiftKeyDown(false);
    }

    /**
     * Teleports to y 230 with no motion, puts on boots or none, crouches, runs 15 ticks and
     * returns the distance fallen from 230.
     */
    static double fall(ServerPlayer player, ServerLevel level, boolean boots) {
        player.teleportTo(level, 11000.5, 230, 11000.5, Set.of(), 0, 0);
        player.setDeltaMovement(0, 0, 0);
        player.setItemSlot(EquipmentSlot.FEET, boots ? new ItemStack(ArmorModsSpace.HEAVY_BOOTS.get()) : ItemStack.EMPTY);
        player.setShiftKeyDown(true);
        for (int i = 0; i < 15; i++) Launcher.run("");
        return 230 - player.getY();
    }
}
