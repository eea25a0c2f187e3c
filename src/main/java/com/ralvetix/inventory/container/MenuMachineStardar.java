/*
 * Gives the stardar a single slot, accepting a hard drive or any VOTV drive item, above the player
 * inventory. Shift-clicks use the base class with 1 machine slot.
 */
package com.ralvetix.inventory.container;

import com.hbm.inventory.container.BlockEntityMenu;
import com.hbm.inventory.slot.SlotFiltered;
import com.ralvetix.blockentity.machine.BlockEntityMachineStardar;
import com.ralvetix.items.ItemVOTVdrive;
import com.ralvetix.items.weapon.MissilePartsSpace;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class MenuMachineStardar extends BlockEntityMenu<BlockEntityMachineStardar> {

    public MenuMachineStardar(int containerId, Inventory playerInv, BlockEntityMachineStardar stardar) {
        super(RocketryMenusSpace.MACHINE_STARDAR.get(), containerId, stardar);
        // Fails if the stardar container has no slot.
        checkContainerSize(stardar, 1);

        addSlot(new SlotFiltered(stardar, 0, 150, 124,
                stack -> stack.is(MissilePartsSpace.HARD_DRIVE.get())
                        || stack.getItem() instanceof ItemVOTVdrive));

        addStandardInventorySlots(playerInv, 8, 174);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // 1 is the count of machine slots before the player inventory, so index 0 is the drive
        // slot.
        return quickMoveUnsorted(player, index, 1);
    }
}
