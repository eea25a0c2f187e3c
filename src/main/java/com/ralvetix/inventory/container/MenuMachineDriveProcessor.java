/*
 * Lays out the drive processor's menu: a drive slot, a hard-drive clone slot, a processing circuit
 * slot and a battery slot, each filtered by item, then the player inventory. Shift-clicks go
 * through the base class with 4 as the machine slot count.
 */
package com.ralvetix.inventory.container;

import com.hbm.api.energymk2.IBatteryItem;
import com.hbm.inventory.container.BlockEntityMenu;
import com.hbm.inventory.slot.SlotFiltered;
import com.hbm.items.ModItems;
import com.ralvetix.blockentity.machine.BlockEntityMachineDriveProcessor;
import com.ralvetix.items.ComponentItemsSpace;
import com.ralvetix.items.ItemVOTVdrive;
import com.ralvetix.items.weapon.MissilePartsSpace;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class MenuMachineDriveProcessor extends BlockEntityMenu<BlockEntityMachineDriveProcessor> {

    public MenuMachineDriveProcessor(int containerId, Inventory playerInv, BlockEntityMachineDriveProcessor machine) {
        super(RocketryMenusSpace.MACHINE_DRIVE_PROCESSOR.get(), containerId, machine);
        // Fails if the machine has fewer than SLOT_COUNT slots.
        checkContainerSize(machine, BlockEntityMachineDriveProcessor.SLOT_COUNT);

        addSlot(new SlotFiltered(machine, BlockEntityMachineDriveProcessor.SLOT_DRIVE, 30, 18, stack -> stack.getItem() instanceof ItemVOTVdrive));
        addSlot(new SlotFiltered(machine, BlockEntityMachineDriveProcessor.SLOT_CLONE, 50, 38, stack -> stack.is(MissilePartsSpace.HARD_DRIVE.get())));

        // Any of the three processing circuit tiers fits, and other circuits are refused.
        addSlot(new SlotFiltered(machine, BlockEntityMachineDriveProcessor.SLOT_CIRCUIT, 81, 24,
                stack -> stack.is(ComponentItemsSpace.CIRCUIT_PROCESST1.get())
                        || stack.is(ComponentItemsSpace.CIRCUIT_PROCESST2.get())
                        || stack.is(ComponentItemsSpace.CIRCUIT_PROCESST3.get())));

        // Takes battery items and also the creative battery.
        addSlot(new SlotFiltered(machine, BlockEntityMachineDriveProcessor.SLOT_BATTERY, 134, 72,
                stack -> IBatteryItem.isBattery(stack) || stack.is(ModItems.BATTERY_CREATIVE.get())));

        addStandardInventorySlots(playerInv, 8, 125);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Passes 4 because four machine slots come before the player inventory.
        return quickMoveUnsorted(player, index, 4);
    }
}
