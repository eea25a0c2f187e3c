/*
 * Checks tilling of rubber grass through the player's real item-use path. Each test places the
 * grass at its own fixed position and moves the shared test player next to it. till then hits the
 * block's centre with useItemOn and reports whether the block became rubber farmland. The first
 * test expects an iron hoe to till from above and take one point of damage. The second runs one
 * block through several refusals before it finally tills from the north side.
 */
package com.ralvetix.blocks;

import static org.junit.jupiter.api.Assertions.*;

import com.ralvetix.Host;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A hoe tills rubber grass into rubber farmland and wears by it; not from below, with a block on top, or with a stick. */
class RubberGrassTest {

    /**
     * Runs once before the tests, which all read Launcher.server and Launcher.player afterwards.
     */
    @BeforeAll
    static void start() throws Exception {
        Host.start();
    }

    /**
     * The stack is put in the main hand as well as passed to useItemOn, so hand and argument
     * agree. The result is true only if the block is rubber farmland afterwards, so a block that
     * was already farmland would also count.
     */
    static boolean till(ServerLevel level, BlockPos pos, ItemStack stack, Direction side) {
        ServerPlayer player = Launcher.player;
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        player.gameMode.useItemOn(player, level, stack, InteractionHand.MAIN_HAND,
                new BlockHitResult(new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5), side, pos, false));
        return level.getBlockState(pos).is(FloraBlocksSpace.RUBBER_FARMLAND.get());
    }

    @Test
    void hoeTillsRubberGrassIntoFarmland() {
        ServerLevel level = Launcher.server.overworld();
        BlockPos pos = new BlockPos(8100, 100, 8100);
        level.setBlockAndUpdate(pos, FloraBlocksSpace.RUBBER_GRASS.get().defaultBlockState());
        // Puts the player two blocks south of the block and one up, facing it within reach.
        Launcher.player.teleportTo(level, 8100.5, 101, 8102.5, Set.of(), 0, 0);
        ItemStack hoe = new ItemStack(Items.IRON_HOE);
        assertTrue(till(level, pos, hoe, Direction.UP));
        // A fresh hoe at DAMAGE 1 means the single till cost exactly one point of durability.
        assertEquals(1, hoe.get(DataComponents.DAMAGE), "the hoe wears");
    }

    @Test
    void onlyAHoeFromAboveWithAirOnTopTills() {
        ServerLevel level = Launcher.server.overworld();
        BlockPos pos = new BlockPos(8110, 100, 8100);
        level.setBlockAndUpdate(pos, FloraBlocksSpace.RUBBER_GRASS.get().defaultBlockState());
        Launcher.player.teleportTo(level, 8110.5, 101, 8102.5, Set.of(), 0, 0);
        // Each refusal leaves the grass in place, so the same block is reused for the next case.
        assertFalse(till(level, pos, new ItemStack(Items.STICK), Direction.UP), "a stick is no hoe");
        assertFalse(till(level, pos, new ItemStack(Items.WOODEN_HOE), Direction.DOWN), "not from below");
        // Stone directly above covers the grass; a hit on the north side must still fail.
        level.setBlockAndUpdate(pos.above(), Blocks.STONE.defaultBlockState());
        assertFalse(till(level, pos, new ItemStack(Items.WOODEN_HOE), Direction.NORTH), "covered grass stays");
        // Clearing the cover makes the same side hit succeed, so the stone was the only thing
        // blocking it.
        level.removeBlock(pos.above(), false);
        assertTrue(till(level, pos, new ItemStack(Items.WOODEN_HOE), Direction.NORTH), "any side but below");
    }
}
