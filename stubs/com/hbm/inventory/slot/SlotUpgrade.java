// Stand-in for the base mod's com.hbm.inventory.slot.SlotUpgrade: only what ralvetix calls.
package com.hbm.inventory.slot;

import com.hbm.items.machine.upgrade.ItemMachineUpgrade;

import net.minecraft.world.Container;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class SlotUpgrade extends Slot {
    public SlotUpgrade(Container container, int index, int x, int y) {
        super(container, index, x, y);
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        return ItemMachineUpgrade.isUpgrade(stack);
    }

    @Override
    public int getMaxStackSize() {
        return 1;
    }
}
