/*
 * Tests the Nitan damage bank. shieldThenNitan passes damage through PlayerShield.absorb and then
 * lets SpacePlayerProps.absorbNitan take what is left. A fresh player drinks the Nitan flask
 * twice; the bank soaks a 15-point hit fully and 5 points of the next 8-point hit. Negative damage
 * passes untouched. Once the effect is removed, a further hit lands in full and the bank reads 0,
 * while the dose count remains. The player is discarded in finally.
 */
package com.ralvetix.extprop;

import static org.junit.jupiter.api.Assertions.*;

import com.hbm.handler.PlayerShield;
import com.mojang.authlib.GameProfile;
import com.ralvetix.Host;
import com.ralvetix.items.FoodItemsSpace;
import com.ralvetix.items.food.ItemFlaskSpace;
import com.ralvetix.potion.HbmPotionSpace;

import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.Test;

class SpacePlayerPropsMixinJobTest {

    /** PlayerShield.absorb with MixinPlayerShield's return hook after it. */
    private static float shieldThenNitan(ServerPlayer player, float damage) {
        return SpacePlayerProps.absorbNitan(player, PlayerShield.absorb(player, damage));
    }

    @Test
    void nitanDrunkTwiceSoaksTwentyPointsThenLapses() throws Exception {
        Host.start();
        ServerLevel level = Launcher.server.overworld();
        // A new profile with a random UUID joins, so no stored props carry over into the test.
        ServerPlayer player = new ServerPlayer(Launcher.server, level, new GameProfile(UUID.randomUUID(), "Drinker"), ClientInformation.createDefault());
        level.addNewPlayer(player);
        try {
            assertEquals(7F, shieldThenNitan(player, 7F), "never drunk: all damage passes");
            ItemFlaskSpace flask = FoodItemsSpace.FLASK_INFUSION.get(ItemFlaskSpace.EnumInfusion.NITAN);
            flask.finishUsingItem(new ItemStack(flask), level, player);
            flask.finishUsingItem(new ItemStack(flask), level, player);
            assertEquals(2, SpacePlayerProps.getNitanCount(player));
            // Two doses bank 20 points: the 15-point hit is soaked, leaving 5; the 8-point hit
            // then passes 8 − 5 = 3 and empties the bank.
            assertEquals(0F, shieldThenNitan(player, 15F));
            assertEquals(3F, shieldThenNitan(player, 8F), "5 left in the bank");
            assertEquals(0F, SpacePlayerProps.getNitanHealth(player));
            assertEquals(-2F, shieldThenNitan(player, -2F), "healing is not banked");

            // Once the effect is gone the bank is dropped and the full hit lands.
            flask.finishUsingItem(new ItemStack(flask), level, player);
            player.removeEffect(BuiltInRegistries.MOB_EFFECT.wrapAsHolder(HbmPotionSpace.NITAN.get()));
            assertEquals(6F, shieldThenNitan(player, 6F));
            assertEquals(0F, SpacePlayerProps.getNitanHealth(player));
            assertEquals(3, SpacePlayerProps.getNitanCount(player), "the doses stay counted");
        } finally {
            player.discard();
        }
    }
}
