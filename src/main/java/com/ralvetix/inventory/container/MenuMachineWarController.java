/*
 * Builds the war controller's menu from two controller slots and the player's inventory. The chip
 * slot comes first and the drive slot second, and the player's inventory and hotbar follow from
 * index 2, so shift-clicks can tell the two sides apart by index.
 */
package com.ralvetix.inventory.container;

import com.hbm.inventory.container.BlockEntityMenu;
import com.hbm.inventory.slot.SlotFiltered;
import com.ralvetix.blockentity.machine.BlockEntityMachineWarController;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * War controller menu: the satellite chip and the target drive.
 */
public class MenuMachineWarController extends BlockEntityMenu<BlockEntityMachineWarController> {

    public MenuMachineWarController(int containerId, Inventory playerInv, BlockEntityMachineWarController controller) {
        super(WarMenusSpace.WAR_CONTROLLER.get(), containerId, controller);
        // Makes sure the controller offers at least the two slots added below.
        checkContainerSize(controller, 2);

        addSlot(SlotFiltered.gated(controller, BlockEntityMachineWarController.SLOT_CHIP, 26, 35));
        addSlot(SlotFiltered.gated(controller, BlockEntityMachineWarController.SLOT_DRIVE, 134, 35));

        addStandardInventorySlots(playerInv, 8, 84);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Indices below 2 are the controller's own slots and the rest belong to the player.
        return quickMoveUnsorted(player, index, 2);
    }
}
