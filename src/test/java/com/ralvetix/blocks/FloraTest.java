/*
 * Checks that space flora grows only where its rules allow, by applying random ticks directly
 * instead of waiting on the server. use moves the shared player beside a block and uses a stack on
 * its top face through the game mode, so placement follows normal item logic. randomTicks ticks
 * whatever state is at a position and skips states that do not tick randomly. The tests cover
 * strawberries in the overworld and on the Mun, kelp, a PVC sapling, paraffin on Tekto, rubber
 * soil, mint and seagrass.
 */
package com.ralvetix.blocks;

import static org.junit.jupiter.api.Assertions.*;

import com.ralvetix.Host;
import com.ralvetix.dim.SpaceDimensions;
import com.ralvetix.items.TerrainItemsSpace;

import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Crops from the seed foods, kelp, rubber soil and saplings grow where their rules let them. */
public class FloraTest {

    @BeforeAll
    static void start() throws Exception {
        Host.start();
    }

    public static void use(ServerLevel level, BlockPos on, ItemStack stack) {
        ServerPlayer player = Launcher.player;
        // The player stands two blocks south of the target at its top height, and the hit aims at
        // the centre of its upper face.
        player.teleportTo(level, on.getX() + 0.5, on.getY() + 1, on.getZ() + 2.5, Set.of(), 0, 0);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        player.gameMode.useItemOn(player, level, stack, InteractionHand.MAIN_HAND,
                new BlockHitResult(new Vec3(on.getX() + 0.5, on.getY() + 1, on.getZ() + 0.5), Direction.UP, on, false));
    }

    static void randomTicks(ServerLevel level, BlockPos pos, int n) {
        for (int i = 0; i < n; i++) {
            // The state is read again on each pass because growth replaces it. Once the block no
            // longer ticks randomly, the rest of the passes do nothing.
            BlockState state = level.getBlockState(pos);
            if (state.isRandomlyTicking()) state.randomTick(level, pos, level.getRandom());
        }
    }

    @Test
    void seedFoodPlantsACropThatRipensAndIsHarvested() {
        ServerLevel level = Launcher.server.overworld();
        BlockPos soil = new BlockPos(7000, 100, 7000);
        level.setBlockAndUpdate(soil, Blocks.FARMLAND.defaultBlockState());
        // Using the strawberries on farmland places the strawberry crop in the block above.
        use(level, soil, new ItemStack(TerrainItemsSpace.STRAWBERRY.get(), 3));
        BlockPos crop = soil.above();
        CropBlock block = (CropBlock) level.getBlockState(crop).getBlock();
        assertSame(FloraBlocksSpace.CROP_STRAWBERRY.get(), block);
        // 2000 random ticks are expected to be enough to bring the crop to full age.
        randomTicks(level, crop, 2000);
        assertTrue(block.isMaxAge(level.getBlockState(crop)));
        List<ItemStack> drops = Block.getDrops(level.getBlockState(crop), level, crop, null);
        assertTrue(drops.get(0).is(TerrainItemsSpace.STRAWBERRY.get()) && drops.get(0).getCount() >= 1);

        // on airless Mun the same crop stands still, and it will not take on plain stone
        ServerLevel mun = Launcher.server.getLevel(SpaceDimensions.MUN);
        BlockPos moon = new BlockPos(7000, 100, 7000);
        mun.setBlockAndUpdate(moon, Blocks.FARMLAND.defaultBlockState());
        mun.setBlockAndUpdate(moon.above(), block.defaultBlockState());
        randomTicks(mun, moon.above(), 2000);
        // After the same 2000 ticks on the Mun, the crop is still at age 0.
        assertEquals(0, block.getAge(mun.getBlockState(moon.above())));
        mun.setBlockAndUpdate(moon, Blocks.STONE.defaultBlockState());
        // With stone in place of the farmland, the crop can no longer stand there.
        assertFalse(block.defaultBlockState().canSurvive(mun, moon.above()));
    }

    @Test
    void kelpGrowsUpThroughStillWater() {
        ServerLevel level = Launcher.server.overworld();
        BlockPos root = new BlockPos(7040, 100, 7000);
        level.setBlockAndUpdate(root.below(), Blocks.STONE.defaultBlockState());
        // Water fills from root up to root + 3, so kelp should top out at root + 3 and never reach
        // root + 4.
        for (int y = 0; y < 4; y++) level.setBlockAndUpdate(root.above(y), Blocks.WATER.defaultBlockState());
        level.setBlockAndUpdate(root, FloraBlocksSpace.LAYTHE_KELP.get().defaultBlockState());
        // Each pass ticks every water height once, so newly grown segments higher up also get
        // their ticks.
        for (int i = 0; i < 300; i++) for (int y = 0; y < 4; y++) randomTicks(level, root.above(y), 1);
        assertTrue(level.getBlockState(root.above(3)).is(FloraBlocksSpace.LAYTHE_KELP.get()));
        assertTrue(level.getBlockState(root.above(4)).isAir(), "no kelp out of the water");
    }

    @Test
    void aSaplingOnRubberGrassGrowsItsTree() {
        ServerLevel level = Launcher.server.overworld();
        BlockPos ground = new BlockPos(7090, 100, 7000);
        // The server runs once after the time is set, before the sapling is placed.
        level.setDayTime(6000); // saplings need daylight
        Launcher.run("");
        level.setBlockAndUpdate(ground, FloraBlocksSpace.RUBBER_GRASS.get().defaultBlockState());
        use(level, ground, new ItemStack(FloraBlocksSpace.SAPLING_PVC.get()));
        BlockPos sapling = ground.above();
        assertTrue(level.getBlockState(sapling).is(FloraBlocksSpace.SAPLING_PVC.get()));
        randomTicks(level, sapling, 500);
        // Growth turns the sapling's own position into the tree's bottom log.
        assertTrue(level.getBlockState(sapling).is(FloraBlocksSpace.PVC_LOG.get()));
        int leaves = 0;
        // Counts leaves in a 9 by 11 by 9 box around the trunk; more than five shows that a canopy
        // formed.
        for (BlockPos pos : BlockPos.betweenClosed(sapling.offset(-4, 0, -4), sapling.offset(4, 10, 4)))
            if (level.getBlockState(pos).is(FloraBlocksSpace.RUBBER_LEAVES.get())) leaves++;
        assertTrue(leaves > 5, "leaves: " + leaves);
    }

    @Test
    void floraKeepsToItsSoilWaterAndAir() {
        ServerLevel level = Launcher.server.overworld(), tekto = Launcher.server.getLevel(SpaceDimensions.TEKTO);
        BlockState paraffin = FloraBlocksSpace.CROP_PARAFFIN.get().defaultBlockState();
        CropBlock crop = (CropBlock) paraffin.getBlock();
        BlockPos here = new BlockPos(7200, 100, 7000);
        // The setup is the same in both levels, so only the dimension differs between them.
        for (ServerLevel l : new ServerLevel[] {level, tekto}) {
            l.setBlockAndUpdate(here, FloraBlocksSpace.RUBBER_FARMLAND.get().defaultBlockState());
            l.setBlockAndUpdate(here.above(), paraffin);
            randomTicks(l, here.above(), 2000);
        }
        assertEquals(0, crop.getAge(level.getBlockState(here.above())), "paraffin needs Tekto's air");
        assertTrue(crop.getAge(tekto.getBlockState(here.above())) > 0);
        // covered rubber farmland falls back to silt
        level.setBlockAndUpdate(here.above(), Blocks.STONE.defaultBlockState());
        assertTrue(level.getBlockState(here).is(TerrainBlocksSpace.RUBBER_SILT.get()));
        // rubber plants only take rubber soil; wild flowers give their fruit
        BlockState shrub = FloraBlocksSpace.RUBBER_PLANT[0].get().defaultBlockState();
        // The rubber silt below still holds up the rubber shrub.
        assertTrue(shrub.canSurvive(level, here.above()));
        level.setBlockAndUpdate(here, Blocks.STONE.defaultBlockState());
        assertFalse(shrub.canSurvive(level, here.above()));
        // On plain stone, neither the rubber shrub nor the PVC sapling can stand.
        assertFalse(FloraBlocksSpace.SAPLING_PVC.get().defaultBlockState().canSurvive(level, here.above()));
        List<ItemStack> fruit = Block.getDrops(FloraBlocksSpace.PLANT_FLOWER_MINT.get().defaultBlockState(), level, here, null);
        assertTrue(fruit.get(0).is(TerrainItemsSpace.MINT_LEAVES.get()));
        // seagrass goes into still water, not into air
        BlockPos pond = new BlockPos(7220, 100, 7000);
        level.setBlockAndUpdate(pond.below(), Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(pond, Blocks.WATER.defaultBlockState());
        level.setBlockAndUpdate(pond.above(), Blocks.WATER.defaultBlockState());
        // Using seagrass on the stone floor places it into the still water block above.
        use(level, pond.below(), new ItemStack(FloraBlocksSpace.LAYTHE_SEAGRASS.get()));
        assertTrue(level.getBlockState(pond).is(FloraBlocksSpace.LAYTHE_SEAGRASS.get()));
        level.setBlockAndUpdate(pond.offset(1, 0, 0), Blocks.STONE.defaultBlockState());
        // With stone both to the east and below, attachment picks EAST.
        assertEquals(Direction.EAST, BlockCoral.attachment(level, pond), "coral takes a side before the floor");
        level.setBlockAndUpdate(pond.offset(3, -1, 0), Blocks.STONE.defaultBlockState());
        // The block above this second floor is air, so the use places nothing.
        use(level, pond.offset(3, -1, 0), new ItemStack(FloraBlocksSpace.LAYTHE_SEAGRASS.get()));
        assertTrue(level.getBlockState(pond.offset(3, 0, 0)).isAir());
    }
}
