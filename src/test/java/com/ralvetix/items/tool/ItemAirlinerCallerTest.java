/*
 * Uses the airliner caller from the shared player while he looks up and then down. It checks that
 * the caller refuses when there is no target, and that otherwise it spends one item and sends a
 * bomber over the block below. The player's position, held item and pitch are restored at the end.
 */
package com.ralvetix.items.tool;

import static org.junit.jupiter.api.Assertions.*;

import com.hbm.entity.logic.EntityBomber;
import com.ralvetix.Host;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The airliner caller calls its bomber over the block the player looks at. */
class ItemAirlinerCallerTest {

    @BeforeAll
    static void start() throws Exception {
        Host.start();
    }

    @Test
    void callsItsBomberOverTheLookedAtBlock() {
        var player = Launcher.player;
        var level = player.level();
        var was = player.position();
        player.setPos(50.5, 100, 50.5);
        level.setBlockAndUpdate(new BlockPos(50, 99, 50), Blocks.STONE.defaultBlockState());
        ItemStack caller = new ItemStack(BombCallerItemsSpace.AIRLINER.get(), 2);
        player.setItemInHand(InteractionHand.MAIN_HAND, caller);
        player.setXRot(-90F); // at the empty sky: nothing to call it on
        // With no block hit, the use fails and the stack stays at 2.
        assertEquals(InteractionResult.FAIL, caller.getItem().use(level, player, InteractionHand.MAIN_HAND).getResult());
        assertEquals(2, caller.getCount());

        player.setXRot(90F);
        BlockPos below = new BlockPos(50, 99, 50); // the block the player stands on
        // Pitch 90 looks straight down at the stone placed at 50, 99, 50.
        caller.getItem().use(level, player, InteractionHand.MAIN_HAND);
        assertEquals(1, caller.getCount());
        EntityBomber bomber = null;
        // Keeps the last bomber found among the level's entities.
        for (Entity e : ((net.minecraft.server.level.ServerLevel) level).getAllEntities()) if (e instanceof EntityBomber b) bomber = b;
        assertEquals(ItemAirlinerCaller.STYLE, bomber.type);
        // The bomber must appear 50 blocks above the target, at y 149.
        assertEquals(below.getY() + 50, bomber.getY(), 1e-6);
        // Projects the bomber's x 50 ticks ahead along its motion; it must reach the block centre,
        // 50.5, so its path crosses over the target.
        assertEquals(below.getX() + 0.5, bomber.getX() + bomber.getDeltaMovement().x * 50, 1e-6);
        // Removes the bomber so it cannot act during later tests.
        bomber.discard();
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        player.setXRot(0F);
        player.setPos(was.x, was.y, was.z);
    }
}
