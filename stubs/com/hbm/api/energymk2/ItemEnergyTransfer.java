// Stand-in for the base mod's com.hbm.api.energymk2.ItemEnergyTransfer: only what ralvetix calls.
package com.hbm.api.energymk2;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public final class ItemEnergyTransfer {
    private ItemEnergyTransfer() {}

    // Draws up to max from the battery in the slot, limited by its discharge rate; returns what was drawn.
    public static long extract(Container container, int slot, long max, boolean simulate) {
        ItemStack stack = container.getItem(slot);
        if (max <= 0 || !(stack.getItem() instanceof IBatteryItem battery)) return 0;
        long drawn = Math.min(max, Math.min(battery.getCharge(stack), battery.getDischargeRate(stack)));
        if (drawn <= 0) return 0;
        if (!simulate) battery.dischargeBattery(stack, drawn);
        return drawn;
    }
}
