package com.ralvetix.blocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hbm.blockentity.machine.storage.BlockEntityMachineCapacitor;
import com.hbm.items.ModDataComponents;
import com.ralvetix.Host;
import com.ralvetix.blockentity.machine.BlockEntityMachineMilkReformer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The complex capacitor stores its huge charge, gives it to a machine beside it and tells it on its item. */
class CapacitorBlocksSpaceTest {

    @BeforeAll
    static void start() throws Exception {
        Host.start();
    }

    @Test
    void storesGivesAndShowsPower() {
        ServerLevel level = Launcher.server.overworld();
        BlockPos pos = new BlockPos(300, 80, 0);
        level.setBlockAndUpdate(pos, CapacitorBlocksSpace.CAPACITOR_COMPLEX.get().defaultBlockState());
        BlockEntityMachineCapacitor capacitor = (BlockEntityMachineCapacitor) level.getBlockEntity(pos);
        // Long.MAX_VALUE is clamped to the complex capacitor's limit.
        capacitor.setPower(Long.MAX_VALUE);
        assertEquals(CapacitorBlocksSpace.COMPLEX_POWER, capacitor.getPower());

        level.setBlockAndUpdate(pos.below(), ModBlocksSpace.MACHINE_MILK_REFORMER.get().defaultBlockState());
        BlockEntityMachineMilkReformer reformer = (BlockEntityMachineMilkReformer) level.getBlockEntity(pos.below());
        // the capacitor type takes the complex block only through MixinBlockEntityType.isValid, so its tick is run as the server would
        capacitor.tickServer();
        // The reformer fills to its maximum, and the capacitor loses exactly that amount.
        assertEquals(BlockEntityMachineMilkReformer.MAX_POWER, reformer.power);
        assertEquals(CapacitorBlocksSpace.COMPLEX_POWER - BlockEntityMachineMilkReformer.MAX_POWER, capacitor.getPower());

        ItemStack item = new ItemStack(CapacitorBlocksSpace.CAPACITOR_COMPLEX.get());
        // A charge of 2,500,000 shows as 2.50MHE on the last line.
        item.set(ModDataComponents.CHARGE.get(), 2_500_000L);
        // the game asks the item for its tooltip lines
        List<Component> lines = new ArrayList<>();
        // The empty context and NORMAL flag give the tooltip without advanced lines.
        item.getItem().appendHoverText(item, Item.TooltipContext.EMPTY, lines, TooltipFlag.NORMAL);
        // The first line holds the 100.00P figure and the last line the stored charge.
        assertTrue(lines.get(0).getString().contains("100.00P"), lines.toString());
        assertEquals("Stored: 2.50MHE", lines.getLast().getString());
    }
}
