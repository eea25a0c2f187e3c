/*
 * Exercises the stardar and the dish control console in a running server. Control tags sent to the
 * stardar write a named body onto the hard drive in slot 0, and unknown names leave it blank. A
 * reactor sensor records the stardar's position and then links a dish control to it. Using the
 * linked console opens the stardar's menu, which fills the stardar's heightmap. The heightmap's
 * centre cell must match the world surface height at the stardar's column.
 */
package com.ralvetix.blockentity.machine;

import static org.junit.jupiter.api.Assertions.*;

import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.items.machine.ItemReactorSensor;
import com.ralvetix.Host;
import com.ralvetix.blocks.IndustryBlocksSpace;
import com.ralvetix.blocks.RocketryBlocksSpace;
import com.ralvetix.dim.SolarSystem;
import com.ralvetix.inventory.container.MenuMachineStardar;
import com.ralvetix.items.ItemVOTVdrive;
import com.ralvetix.items.weapon.MissilePartsSpace;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The stardar picks bodies and maps the land; the dish control opens it from afar. */
class StardarTest {

    @BeforeAll
    static void start() throws Exception {
        Host.start();
    }

    /**
     * Aims at the block's centre from above, which is enough for the use and useOn calls that
     * follow.
     */
    static BlockHitResult hit(BlockPos pos) {
        return new BlockHitResult(new Vec3(pos.getX() + .5, pos.getY() + .5, pos.getZ() + .5), Direction.UP, pos, false);
    }

    /**
     * Sets the core facing north, then has the multiblock fill its space. The cast throws for any
     * block that is not a BlockMultiblockCore.
     */
    static void place(Block block, BlockPos pos) {
        var level = Launcher.player.level();
        level.setBlockAndUpdate(pos, block.defaultBlockState().setValue(BlockMultiblockCore.FACING, Direction.NORTH));
        ((BlockMultiblockCore) block).fillSpace(level, pos, Direction.NORTH);
    }

    @Test
    void stardarLooksUpBodiesAndTheDishControlOpensIt() {
        var player = Launcher.player;
        var level = player.level(); // the stardar's screen opens in the player's level
        BlockPos pos = new BlockPos(500, 100, 500);
        place(RocketryBlocksSpace.MACHINE_STARDAR.get(), pos);
        BlockEntityMachineStardar stardar = (BlockEntityMachineStardar) level.getBlockEntity(pos);

        // picking a body writes it onto the blank drive; an unknown name changes nothing
        stardar.setItem(0, new ItemStack(MissilePartsSpace.HARD_DRIVE.get()));
        CompoundTag pick = new CompoundTag();
        pick.putString("body", "nowhere");
        // "nowhere" names no body, so slot 0 still holds the blank drive afterwards.
        stardar.receiveControl(pick);
        assertTrue(stardar.getItem(0).is(MissilePartsSpace.HARD_DRIVE.get()));
        pick.putString("body", "duna");
        stardar.receiveControl(pick);
        // A known name replaces the blank drive with a drive item whose destination is that body.
        assertEquals(SolarSystem.Body.DUNA, ((ItemVOTVdrive) stardar.getItem(0).getItem()).destination);

        // the dish control: unlinked it opens nothing; the sensor records the stardar, then links the console
        BlockPos dish = new BlockPos(520, 100, 500);
        place(IndustryBlocksSpace.DISH_CONTROL.get(), dish);
        var dishState = level.getBlockState(dish);
        dishState.useWithoutItem(level, player, hit(dish));
        assertFalse(player.containerMenu instanceof MenuMachineStardar);

        ItemReactorSensor sensor = new ItemReactorSensor(new Item.Properties());
        ItemStack held = new ItemStack(sensor);
        // The first use aims at a block five above the stardar's core. The link asserted below is
        // still the core position, so the sensor traces that part of the structure back to its
        // core. The second use passes the record to the console.
        sensor.useOn(new UseOnContext(level, player, InteractionHand.MAIN_HAND, held, hit(pos.above(5))));
        sensor.useOn(new UseOnContext(level, player, InteractionHand.MAIN_HAND, held, hit(dish)));
        BlockEntityDishControl console = (BlockEntityDishControl) level.getBlockEntity(dish);
        assertEquals(pos, console.linkPosition);
        // One server run lets the console pick up the drive in the linked stardar before
        // starDarHasDisk is checked.
        Launcher.run("");
        assertTrue(console.starDarHasDisk);

        dishState.useWithoutItem(level, player, hit(dish));
        assertTrue(player.containerMenu instanceof MenuMachineStardar);
        // the heightmap reached the stardar through StardarHeightmapPayload
        int half = BlockEntityMachineStardar.HEIGHTMAP_SIZE / 2;
        assertEquals(BlockEntityMachineStardar.HEIGHTMAP_SIZE * BlockEntityMachineStardar.HEIGHTMAP_SIZE, stardar.heightmap.length);
        // The heightmap is a square of side HEIGHTMAP_SIZE stored row by row, and the index half *
        // size + half is its centre cell, the stardar's own column. For a side of 4 that is 2 * 4
        // + 2 = 10.
        assertEquals(level.getHeight(Heightmap.Types.WORLD_SURFACE, pos.getX(), pos.getZ()), stardar.heightmap[half * BlockEntityMachineStardar.HEIGHTMAP_SIZE + half]);
    }
}
