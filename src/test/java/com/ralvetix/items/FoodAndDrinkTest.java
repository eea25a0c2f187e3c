/*
 * Drives the shared server player through eating and drinking the mod's items, then checks the
 * effects and counters that result. player() resets that player to full health on a fresh stone
 * block far from spawn. consume() puts a stack in hand, starts using it and advances the server
 * one tick at a time until the count drops. Tests remove the effects they add, because later tests
 * reuse the same player.
 */
package com.ralvetix.items;

import static org.junit.jupiter.api.Assertions.*;

import com.ralvetix.Host;
import com.ralvetix.extprop.SpacePlayerProps;
import com.ralvetix.items.food.ItemFlaskSpace;
import com.ralvetix.potion.HbmPotionSpace;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The player eats and drinks the mod's food: Animan gives Run and sickness, the Nitan flask counts its doses, sea cream heals over time. */
class FoodAndDrinkTest {

    @BeforeAll
    static void start() throws Exception {
        Host.start();
    }

    /**
     * Clears state that earlier tests may have left (riding, an unfinished item use, lost health),
     * then places stone at y 99 and teleports the player onto it at y 100.
     */
    static ServerPlayer player() {
        ServerPlayer player = Launcher.player;
        ServerLevel level = Launcher.server.overworld();
        player.stopRiding();
        player.stopUsingItem();
        player.setHealth(player.getMaxHealth());
        level.setBlockAndUpdate(new BlockPos(9000, 99, 9000), Blocks.STONE.defaultBlockState());
        player.teleportTo(level, 9000.5, 100, 9000.5, Set.of(), 0, 0);
        return player;
    }

    /** Takes the stack in hand and uses it until it is eaten or drunk; false if the use never started. */
    static boolean consume(ServerPlayer player, ItemStack stack) {
        assertTrue(player.isAlive(), "the shared player was killed before this test");
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // The count before use is the signal: eating or drinking is finished once the stack
        // shrinks.
        int before = stack.getCount();
        stack.use(player.level(), player, InteractionHand.MAIN_HAND);
        // Runs at most 60 server ticks and stops as soon as the count changes; a refused use just
        // runs out the 60 ticks, and the method then returns false.
        for (int i = 0; i < 60 && stack.getCount() == before; i++) Launcher.run("");
        return stack.getCount() < before;
    }

    /**
     * Wraps a mod effect in a registry holder, the form that hasEffect and removeEffect take here.
     */
    static Holder<MobEffect> holder(MobEffect effect) {
        return BuiltInRegistries.MOB_EFFECT.wrapAsHolder(effect);
    }

    @Test
    void animanGivesRunThenSicknessRefusesTheNextDose() {
        ServerPlayer player = player();
        // A stack of two, so the second attempt still has an item that can be refused.
        ItemStack animan = new ItemStack(FoodItemsSpace.ANIMAN.get(), 2);
        assertTrue(consume(player, animan));
        Holder<MobEffect> run = holder(HbmPotionSpace.RUN.get());
        assertTrue(player.hasEffect(run));
        assertTrue(player.hasEffect(MobEffects.HUNGER));
        // Only Run is removed and Hunger stays, so the second attempt meets a player who is still
        // carrying Hunger.
        player.removeEffect(run);
        assertFalse(consume(player, animan), "sick players cannot take another");
        // The refused use consumed nothing: one of the two items remains.
        assertEquals(1, animan.getCount());
    }

    @Test
    void nitanFlaskCountsEveryDose() {
        ServerPlayer player = player();
        // Reads the current count first because the shared player may already have doses from
        // earlier tests, so the check is relative.
        int doses = SpacePlayerProps.getNitanCount(player);
        assertTrue(consume(player, FoodItemsSpace.FLASK_INFUSION.stack(ItemFlaskSpace.EnumInfusion.NITAN)));
        assertEquals(doses + 1, SpacePlayerProps.getNitanCount(player));
        assertTrue(player.hasEffect(holder(HbmPotionSpace.NITAN.get())));
        // Amplifiers count from zero, so 3 is Resistance at level IV.
        assertEquals(3, player.getEffect(MobEffects.DAMAGE_RESISTANCE).getAmplifier());
        // Removes both effects so later tests on the shared player start without them.
        player.removeEffect(holder(HbmPotionSpace.NITAN.get()));
        player.removeEffect(MobEffects.DAMAGE_RESISTANCE);
    }

    @Test
    void seaCreamAndTeaApplyTheirEffects() {
        ServerPlayer player = player();
        assertTrue(consume(player, new ItemStack(FoodItemsSpace.S_CREAM.get())));
        // Amplifier 2 is Regeneration III.
        assertEquals(2, player.getEffect(MobEffects.REGENERATION).getAmplifier());
        assertTrue(consume(player, new ItemStack(FoodItemsSpace.TEACUP.get())));
        // The tea is expected to set Resistance to amplifier 4, level V; it is removed afterwards
        // for the tests that follow.
        assertEquals(4, player.getEffect(MobEffects.DAMAGE_RESISTANCE).getAmplifier());
        player.removeEffect(MobEffects.DAMAGE_RESISTANCE);
    }
}
