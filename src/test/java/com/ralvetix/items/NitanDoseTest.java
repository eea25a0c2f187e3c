/*
 * Brings new players into the overworld to check that Nitan kills at the third dose, and only when
 * the count is exactly three. join() builds a server player, adds him to the level, runs the base
 * mod's join handling and stands him on stone. drink() uses one Nitan flask until it is empty, and
 * bury() waits for the dead body to be removed. Using fresh players leaves the shared player's
 * dose count and life untouched.
 */
package com.ralvetix.items;

import static org.junit.jupiter.api.Assertions.*;

import com.hbm.platform.NeoForgeServerEvents;
import com.mojang.authlib.GameProfile;
import com.ralvetix.Host;
import com.ralvetix.extprop.SpacePlayerProps;
import com.ralvetix.items.food.ItemFlaskSpace;
import com.ralvetix.potion.HbmPotionSpace;

import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A second player joins and drinks Nitan: the third dose kills him; the effect kills only at exactly three doses. */
class NitanDoseTest {

    @BeforeAll
    static void start() throws Exception {
        Host.start();
    }

    static ServerPlayer join(String name, int x) {
        ServerLevel level = Launcher.server.overworld();
        // A random UUID on each call, so the two players in this class have distinct profiles.
        ServerPlayer player = new ServerPlayer(Launcher.server, level, new GameProfile(UUID.randomUUID(), name), ClientInformation.createDefault());
        level.addNewPlayer(player);
        NeoForgeServerEvents.playerJoined(player);
        // Each test passes its own x (9500 or 9510), so the two players stand on separate blocks.
        level.setBlockAndUpdate(new BlockPos(x, 99, 9500), Blocks.STONE.defaultBlockState());
        player.teleportTo(level, x + 0.5, 100, 9500.5, Set.of(), 0, 0);
        return player;
    }

    static void drink(ServerPlayer player) {
        ItemStack flask = FoodItemsSpace.FLASK_INFUSION.stack(ItemFlaskSpace.EnumInfusion.NITAN);
        player.setItemInHand(InteractionHand.MAIN_HAND, flask);
        flask.use(player.level(), player, InteractionHand.MAIN_HAND);
        // Stops early once the flask is empty or the drinker has died, after at most 60 ticks.
        for (int i = 0; i < 60 && !flask.isEmpty() && player.isAlive(); i++) Launcher.run("");
        assertTrue(flask.isEmpty(), "the flask was drunk");
    }

    /** The dead player's body leaves the level as the game removes it, so later tests meet no corpse. */
    static void bury(ServerPlayer player) {
        for (int i = 0; i < 25 && !player.isRemoved(); i++) Launcher.run("");
        assertTrue(player.isRemoved());
    }

    @Test
    void thirdDoseIsFatal() {
        ServerPlayer player = join("Second", 9500);
        drink(player);
        drink(player);
        // One more tick lets the effect act on a count of two before the check.
        Launcher.run("");
        assertTrue(player.isAlive(), "two doses are survived");
        assertEquals(2, SpacePlayerProps.getNitanCount(player));
        drink(player);
        // The tick after the third dose is where the death shows.
        Launcher.run("");
        assertFalse(player.isAlive());
        bury(player);
    }

    @Test
    void onlyExactlyThreeDosesKill() {
        ServerPlayer player = join("Third", 9510);
        // Gives the Nitan effect directly, 100 ticks at amplifier 0, so the count can be set by
        // hand without drinking.
        player.addEffect(new MobEffectInstance(BuiltInRegistries.MOB_EFFECT.wrapAsHolder(HbmPotionSpace.NITAN.get()), 100, 0));
        // With the effect active, a count of four survives a tick and a count of three then kills,
        // so the death depends on the count being three, not on reaching three.
        SpacePlayerProps.setNitanCount(player, 4);
        Launcher.run("");
        assertTrue(player.isAlive(), "a fourth dose is survived");
        SpacePlayerProps.setNitanCount(player, 3);
        Launcher.run("");
        assertFalse(player.isAlive());
        bury(player);
    }
}
