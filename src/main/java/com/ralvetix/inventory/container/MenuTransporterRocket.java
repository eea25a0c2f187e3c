/*
 * Lays out a 22-slot transporter rocket pad as four grids, followed by the standard player
 * inventory. Two 2×4 blocks hold indices 0 to 7 and 8 to 15, a 1×4 row holds 16 to 19, and a 1×2
 * row holds 20 and 21.
 */
package com.ralvetix.inventory.container;

import com.hbm.inventory.container.BlockEntityMenu;
import com.ralvetix.blockentity.machine.BlockEntityTransporterRocket;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class MenuTransporterRocket extends BlockEntityMenu<BlockEntityTransporterRocket> {

    public MenuTransporterRocket(int containerId, Inventory playerInventory, BlockEntityTransporterRocket pad) {
        super(StationMenusSpace.TRANSPORTER_ROCKET.get(), containerId, pad);
        checkContainerSize(pad, 22);

        addSlots(pad, 0, 8, 34, 2, 4);
        addSlots(pad, 8, 98, 34, 2, 4);
        addSlots(pad, 16, 8, 106, 1, 4);
        addSlots(pad, 20, 188, 90, 1, 2);

        addStandardInventorySlots(playerInventory, 8, 154);
    }

    private void addSlots(Container inv, int from, int x, int y, int rows, int cols) {
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                // Slots fill row by row from the start index; from 8 with four columns, row 1
                // column 2 is index 14 at (134, 52).
                addSlot(new Slot(inv, col + row * cols + from, x + col * 18, y + row * 18));
            }
        }
    }

    @Override
    public boolean stillValid(Player player) {
        return super.stillValid(player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // 22 is the pad slot count, the boundary between pad and player slots.
        return quickMoveUnsorted(player, index, 22);
    }
}
