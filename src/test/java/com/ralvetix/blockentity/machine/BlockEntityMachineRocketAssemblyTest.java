/*
 * Tests the rocket assembly machine on the overworld. A capsule goes in slot 0, and a two-fuselage
 * stack with a kerosene thruster goes in the second stage group, leaving the first group empty.
 * One tick pulls that stage down, after which the pending rocket validates. A construct control
 * tag then builds the rocket item into SLOT_RESULT, which decodes to one stage of two fuselages,
 * and the parts are taken out of their slots.
 */
package com.ralvetix.blockentity.machine;

import static org.junit.jupiter.api.Assertions.*;

import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.items.ModItems;
import com.ralvetix.Host;
import com.ralvetix.blocks.RocketryBlocksSpace;
import com.ralvetix.handler.RocketStruct;
import com.ralvetix.items.weapon.ItemCustomRocket;
import com.ralvetix.items.weapon.MissilePartsSpace;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BlockEntityMachineRocketAssemblyTest {

    @BeforeAll
    static void start() throws Exception {
        Host.start();
    }

    @Test
    void buildsACustomRocket() {
        ServerLevel level = Launcher.server.overworld();
        BlockPos pos = new BlockPos(300, 64, 300);
        level.setBlock(pos, RocketryBlocksSpace.MACHINE_ROCKET_ASSEMBLY.get().defaultBlockState()
                .setValue(BlockMultiblockCore.FACING, Direction.NORTH), 3);
        var assembly = (BlockEntityMachineRocketAssembly) level.getBlockEntity(pos);
        assembly.setItem(0, new ItemStack(MissilePartsSpace.RP_CAPSULE_20.get()));
        // the top stage is fed into the second slot group, leaving the first empty: it is pulled down
        assembly.setItem(BlockEntityMachineRocketAssembly.fuselage(1), new ItemStack(MissilePartsSpace.RP_FUSELAGE_20_12.get(), 2));
        assembly.setItem(BlockEntityMachineRocketAssembly.thruster(1), new ItemStack(ModItems.MP_THRUSTER_20_KEROSENE.get()));
        Launcher.run("");
        // An empty group 1 after the tick shows the stage was moved into the empty group below it.
        assertTrue(assembly.getItem(BlockEntityMachineRocketAssembly.fuselage(1)).isEmpty());
        assertTrue(assembly.rocket.validate());
        CompoundTag construct = new CompoundTag();
        construct.putBoolean("construct", true);
        // The construct request is answered within receiveControl: the result slot is read right
        // after, with no tick in between.
        assembly.receiveControl(construct);
        ItemStack built = assembly.getItem(BlockEntityMachineRocketAssembly.SLOT_RESULT);
        RocketStruct rocket = ItemCustomRocket.get(built);
        assertEquals(1, rocket.stages.size());
        // The fuselage count comes from the stack size of 2, not from the number of slots used.
        assertEquals(2, rocket.stages.getFirst().fuselageCount());
        assertSame(MissilePartsSpace.RP_CAPSULE_20.get(), rocket.capsule.item);
        // The capsule slot empties, so building consumes the parts.
        assertTrue(assembly.getItem(0).isEmpty());
        assertTrue(assembly.spireHeight() > 0);
    }
}
