/*
 * Places trinket blocks by having the player use an item on the top of a stone floor through
 * FloraTest.use. It then reads back the placed block, its block entity and the order of the shared
 * type lists. The three tests use floors 10 blocks apart in the overworld, so their placements
 * stay apart. The gate is clicked with an empty hand. The plushie is offered stone and then
 * butter, and its type is watched. The bobblehead is checked for the base mod's block holding the
 * mod's type.
 */
package com.ralvetix.blocks;

import static org.junit.jupiter.api.Assertions.*;

import com.hbm.blockentity.BlockEntityBobble;
import com.hbm.blockentity.BlockEntityPlushie;
import com.hbm.blocks.ModBlocks;
import com.hbm.blocks.generic.BlockBobble;
import com.hbm.blocks.generic.BlockPlushie;
import com.ralvetix.Host;
import com.ralvetix.blocks.generic.BobbleTypeSpace;
import com.ralvetix.blocks.generic.PlushieTypeSpace;
import com.ralvetix.items.ConsumableItemsSpace;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The fence gate swings, Teto eats butter and grows fat, and the mod's bobbleheads stand on the base mod's block. */
class TrinketsTest {

    /**
     * Runs once before the tests, which use Launcher.server and Launcher.player.
     */
    @BeforeAll
    static void start() throws Exception {
        Host.start();
    }

    /**
     * Aims at the middle of the block's top face (y + 1), as a click from above would.
     */
    static BlockHitResult top(BlockPos pos) {
        return new BlockHitResult(new Vec3(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5), Direction.UP, pos, false);
    }

    /**
     * Returns the block above floor, where using the stack on the floor's top face is expected to
     * put its block.
     */
    static BlockPos place(ServerLevel level, BlockPos floor, ItemStack stack) {
        FloraTest.use(level, floor, stack);
        return floor.above();
    }

    @Test
    void fenceGatePlacesAndSwings() {
        ServerLevel level = Launcher.server.overworld();
        BlockPos floor = new BlockPos(8000, 100, 8000);
        level.setBlockAndUpdate(floor, Blocks.STONE.defaultBlockState());
        BlockPos gate = place(level, floor, new ItemStack(MaterialBlocksSpace.FENCE_GATE.get()));
        assertTrue(level.getBlockState(gate).is(MaterialBlocksSpace.FENCE_GATE.get()));
        // DoorBlock.OPEN is read as the open property on the gate's state; a freshly placed gate
        // must start closed.
        assertFalse(level.getBlockState(gate).getValue(DoorBlock.OPEN));
        // An empty hand on the gate's top face must toggle it open.
        Launcher.player.gameMode.useItemOn(Launcher.player, level, ItemStack.EMPTY, InteractionHand.MAIN_HAND, top(gate));
        assertTrue(level.getBlockState(gate).getValue(DoorBlock.OPEN));
    }

    @Test
    void tetoPlushieEatsButterAndBecomesFato() {
        ServerLevel level = Launcher.server.overworld();
        BlockPos floor = new BlockPos(8010, 100, 8000);
        level.setBlockAndUpdate(floor, Blocks.STONE.defaultBlockState());
        BlockPos pos = place(level, floor, TrinketsSpace.PLUSHIES.stack(PlushieTypeSpace.TETO));
        BlockEntityPlushie plushie = (BlockEntityPlushie) level.getBlockEntity(pos);
        assertSame(PlushieTypeSpace.TETO, plushie.type);
        ItemStack stone = new ItemStack(Blocks.STONE);
        // The stack is put in hand as well as passed, because the use path gets both.
        Launcher.player.setItemInHand(InteractionHand.MAIN_HAND, stone);
        Launcher.player.gameMode.useItemOn(Launcher.player, level, stone, InteractionHand.MAIN_HAND, top(pos));
        assertSame(PlushieTypeSpace.TETO, plushie.type, "only butter feeds her");
        // Two butter: the first feed eats one and leaves one, which then shows that a second feed
        // is refused.
        ItemStack butter = new ItemStack(ConsumableItemsSpace.BUTTER.get(), 2);
        Launcher.player.setItemInHand(InteractionHand.MAIN_HAND, butter);
        Launcher.player.gameMode.useItemOn(Launcher.player, level, butter, InteractionHand.MAIN_HAND, top(pos));
        assertSame(PlushieTypeSpace.FATO, plushie.type);
        assertEquals(1, butter.getCount());
        Launcher.player.gameMode.useItemOn(Launcher.player, level, butter, InteractionHand.MAIN_HAND, top(pos));
        assertEquals(1, butter.getCount(), "Fato wants no more");
    }

    @Test
    void bobbleheadsStandOnTheBaseBlockInTheirOrder() {
        ServerLevel level = Launcher.server.overworld();
        BlockPos floor = new BlockPos(8020, 100, 8000);
        level.setBlockAndUpdate(floor, Blocks.STONE.defaultBlockState());
        // The stack carries the bobble type, and the block entity is expected to read it on
        // placement.
        BlockPos pos = place(level, floor, TrinketsSpace.BOBBLEHEADS.stack(BobbleTypeSpace.GWEN));
        assertTrue(level.getBlockState(pos).is(ModBlocks.BOBBLEHEAD.get()));
        assertSame(BobbleTypeSpace.GWEN, ((BlockEntityBobble) level.getBlockEntity(pos)).type);
        // TYPES.values() is taken as an ordered list, so indexOf gives each type's place in it.
        List<BlockBobble.Bobble> order = BlockBobble.TYPES.values();
        int cirno = order.indexOf(BlockBobble.BobbleType.CIRNO), mellow = order.indexOf(BlockBobble.BobbleType.MELLOW);
        // GWEN must come after CIRNO and before MELLOW + 4. For example, with CIRNO at 10 and
        // MELLOW at 20, GWEN may sit anywhere from 11 to 23. Slot 21, directly after MELLOW, must
        // hold the other added type.
        assertTrue(order.indexOf(BobbleTypeSpace.GWEN) > cirno && order.indexOf(BobbleTypeSpace.GWEN) < mellow + 4);
        assertEquals(mellow + 1, order.indexOf(BobbleTypeSpace.MRKIMKIMORA));
        List<BlockPlushie.Plushie> plushies = BlockPlushie.TYPES.values();
        // The plushie list follows the same rule: FATO must be registered after DERG.
        assertTrue(plushies.indexOf(PlushieTypeSpace.FATO) > plushies.indexOf(BlockPlushie.PlushieType.DERG));
    }
}
