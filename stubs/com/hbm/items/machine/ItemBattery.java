// Stand-in for the base mod's com.hbm.items.machine.ItemBattery: only what ralvetix calls.
package com.hbm.items.machine;

import com.hbm.api.energymk2.IBatteryItem;
import com.hbm.items.ModDataComponents;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemBattery extends Item implements IBatteryItem {
    public final long maxCharge, chargeRate, dischargeRate;

    public ItemBattery(Item.Properties properties, long maxCharge, long chargeRate, long dischargeRate) {
        super(properties.stacksTo(1));
        this.maxCharge = maxCharge;
        this.chargeRate = chargeRate;
        this.dischargeRate = dischargeRate;
    }

    public ItemStack empty() {
        ItemStack stack = new ItemStack(this);
        stack.set(ModDataComponents.CHARGE.get(), 0L);
        return stack;
    }

    public ItemStack full() {
        ItemStack stack = new ItemStack(this);
        stack.set(ModDataComponents.CHARGE.get(), maxCharge);
        return stack;
    }

    @Override
    public long getCharge(ItemStack stack) {
        return stack.getOrDefault(ModDataComponents.CHARGE.get(), maxCharge);
    }

    @Override
    public void dischargeBattery(ItemStack stack, long amount) {
        stack.set(ModDataComponents.CHARGE.get(), Math.max(0, getCharge(stack) - amount));
    }

    @Override
    public long getDischargeRate(ItemStack stack) {
        return dischargeRate;
    }
}
