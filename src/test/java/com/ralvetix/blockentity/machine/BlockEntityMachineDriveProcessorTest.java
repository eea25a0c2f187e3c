/*
 * Tests the drive processor multiblock on the overworld. A Duna hard drive and an angel core
 * battery are slotted, and processing is requested with a control tag. The status reads LOW_TIER
 * until a tier-3 circuit is slotted, and the test then ticks until the status is DONE and the
 * drive is processed. It then asks for a clone, expecting NO_TARGET while the clone slot is empty
 * and a marked copy once a blank hard drive is there. Every request is a CompoundTag holding one
 * true boolean, built by control.
 */
package com.ralvetix.blockentity.machine;

import static org.junit.jupiter.api.Assertions.*;

import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.ralvetix.Host;
import com.ralvetix.blocks.RocketryBlocksSpace;
import com.ralvetix.dim.SolarSystem;
import com.ralvetix.items.ComponentItemsSpace;
import com.ralvetix.items.ItemVOTVdrive;
import com.ralvetix.items.MobItemsSpace;
import com.ralvetix.items.weapon.MissilePartsSpace;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BlockEntityMachineDriveProcessorTest {

    @BeforeAll
    static void start() throws Exception {
        Host.start();
    }

    /**
     * Builds the tag receiveControl reads: the key names the action, here "process" or "clone".
     */
    private static CompoundTag control(String key) {
        CompoundTag tag = new CompoundTag();
        tag.putBoolean(key, true);
        return tag;
    }

    @Test
    void processesAndClonesADrive() {
        ServerLevel level = Launcher.server.overworld();
        BlockPos pos = new BlockPos(320, 64, 300);
        // Only the core block is set, facing north; fillSpace is never called in this test.
        level.setBlock(pos, RocketryBlocksSpace.MACHINE_DRIVE_PROCESSOR.get().defaultBlockState()
                .setValue(BlockMultiblockCore.FACING, Direction.NORTH), 3);
        var processor = (BlockEntityMachineDriveProcessor) level.getBlockEntity(pos);
        processor.setItem(BlockEntityMachineDriveProcessor.SLOT_DRIVE, MissilePartsSpace.HARD_DRIVE_FULL.stack(SolarSystem.Body.DUNA));
        processor.setItem(BlockEntityMachineDriveProcessor.SLOT_BATTERY, new ItemStack(MobItemsSpace.CORE_ANGEL.get()));
        // One tick with the drive and battery in place before any request is sent.
        Launcher.run("");
        // no circuit: Duna lies too far out from Kerbin
        processor.receiveControl(control("process"));
        // The LOW_TIER status is only checked after this tick has run.
        Launcher.run("");
        assertEquals(BlockEntityMachineDriveProcessor.Status.LOW_TIER, processor.status);
        processor.setItem(BlockEntityMachineDriveProcessor.SLOT_CIRCUIT, new ItemStack(ComponentItemsSpace.CIRCUIT_PROCESST3.get()));
        processor.receiveControl(control("process"));
        // Caps the wait at MAX_PROGRESS ticks and stops early on DONE; if DONE never comes, the
        // assertion after the loop fails instead of the test hanging.
        for (int i = 0; i < BlockEntityMachineDriveProcessor.MAX_PROGRESS && !processor.status.equals(BlockEntityMachineDriveProcessor.Status.DONE); i++)
            Launcher.run("");
        ItemStack drive = processor.getItem(BlockEntityMachineDriveProcessor.SLOT_DRIVE);
        assertTrue(ItemVOTVdrive.getProcessed(drive));
        assertEquals(BlockEntityMachineDriveProcessor.Status.DONE, processor.status);

        // cloning needs a blank hard drive in the clone slot
        processor.receiveControl(control("clone"));
        // No tick passes between the request and this check, so the clone request sets its status
        // during receiveControl itself.
        assertEquals(BlockEntityMachineDriveProcessor.Status.NO_TARGET, processor.status);
        processor.setItem(BlockEntityMachineDriveProcessor.SLOT_CLONE, new ItemStack(MissilePartsSpace.HARD_DRIVE.get()));
        processor.receiveControl(control("clone"));
        ItemStack clone = processor.getItem(BlockEntityMachineDriveProcessor.SLOT_CLONE);
        assertSame(drive.getItem(), clone.getItem());
        assertTrue(ItemVOTVdrive.getProcessed(clone));
        // The clone records one copy, and the source drive is marked as copied in turn.
        assertEquals(1, ItemVOTVdrive.getData(clone).copies());
        assertTrue(ItemVOTVdrive.getData(drive).copied());
    }
}
