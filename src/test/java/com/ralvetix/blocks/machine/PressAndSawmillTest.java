/*
 * Calls the mod's press and sawmill hooks directly rather than through the machines. The press
 * test builds two identical stone-plus-plushie sites, makes only one plushie HUNDUN, and calls
 * PressCrushSpace.play at each stone. Only that site may be destroyed. The sawmill test feeds
 * stacks through PolymerSawmillSpace.output, follows one chain of products, and checks that every
 * listed input counts as polymer.
 */
package com.ralvetix.blocks.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hbm.blockentity.BlockEntityPlushie;
import com.hbm.blocks.ModBlocks;
import com.hbm.blocks.generic.BlockPlushie;
import com.hbm.items.ModItems;
import com.ralvetix.Host;
import com.ralvetix.blocks.FloraBlocksSpace;
import com.ralvetix.blocks.TerrainBlocksSpace;
import com.ralvetix.items.PartsItemsSpace;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The press's crush hook and the polymer sawmill's recipes, as the base mod's press and sawmill call them. */
class PressAndSawmillTest {

    /**
     * Runs once before the tests, which use Launcher.server.
     */
    @BeforeAll
    static void start() throws Exception {
        Host.start();
    }

    @Test
    void pressCrushingAHundunPlushieBlowsUpThePress() {
        ServerLevel level = Launcher.server.overworld();
        BlockPos press = new BlockPos(200, 80, 0);
        BlockPos quiet = new BlockPos(230, 80, 0);
        // The sites are 30 blocks apart on x, and the second must still hold its stone afterwards.
        for (BlockPos pos : new BlockPos[] {press, quiet}) {
            level.setBlockAndUpdate(pos, Blocks.STONE.defaultBlockState());
            level.setBlockAndUpdate(pos.above(), ModBlocks.PLUSHIE.get().defaultBlockState());
        }
        ((BlockEntityPlushie) level.getBlockEntity(press.above())).type = BlockPlushie.PlushieType.HUNDUN;
        // play gets the press's position with the plushie one above it; the other two object
        // arguments are null.
        PressCrushSpace.play(level, null, press, null, SoundSource.BLOCKS, 1F, 1F);
        PressCrushSpace.play(level, null, quiet, null, SoundSource.BLOCKS, 1F, 1F);
        assertTrue(level.getBlockState(press).isAir());
        assertTrue(level.getBlockState(quiet).is(Blocks.STONE));
    }

    @Test
    void sawmillCutsLogsToPlanksToSticksToDust() {
        ItemStack planks = PolymerSawmillSpace.output(new ItemStack(FloraBlocksSpace.VINYL_LOG.get()));
        assertTrue(planks.is(TerrainBlocksSpace.VINYL_PLANKS.get().asItem()));
        // One vinyl log gives six vinyl planks.
        assertEquals(6, planks.getCount());
        // PVC planks, not vinyl ones, are the step that gives six PVC sticks.
        ItemStack sticks = PolymerSawmillSpace.output(new ItemStack(TerrainBlocksSpace.PVC_PLANKS.get()));
        assertTrue(sticks.is(PartsItemsSpace.STICK_PVC.get()) && sticks.getCount() == 6);
        // The six sticks in turn give dust.
        assertTrue(PolymerSawmillSpace.output(sticks).is(ModItems.DUST.get()));
        // An item with no recipe gives null, not an empty stack.
        assertNull(PolymerSawmillSpace.output(new ItemStack(Items.STICK)));
        // Every item returned by inputs must also pass polymer.
        assertTrue(PolymerSawmillSpace.inputs().stream().allMatch(item -> PolymerSawmillSpace.polymer(new ItemStack(item))));
    }
}
