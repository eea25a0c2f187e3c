// Stand-in for the base mod's com.hbm.items.machine.IFluidContainerItem: only what ralvetix calls.
package com.hbm.items.machine;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;

public interface IFluidContainerItem {
    boolean machineFillable();

    int fill(ItemStack stack, Fluid fluid, int amount, int pressure);

    int drain(ItemStack stack, Fluid fluid, int amount);
}
