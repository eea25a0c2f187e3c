// Stand-in for the base mod's com.hbm.api.energymk2.IBatteryItem: only what ralvetix calls.
package com.hbm.api.energymk2;

import net.minecraft.world.item.ItemStack;

public interface IBatteryItem {
    long getCharge(ItemStack stack);

    void dischargeBattery(ItemStack stack, long amount);

    long getDischargeRate(ItemStack stack);

    static boolean isBattery(ItemStack stack) {
        return !stack.isEmpty() && stack.getItem() instanceof IBatteryItem;
    }
}
