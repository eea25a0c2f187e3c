// Stand-in for the base mod's com.hbm.items.machine.upgrade.ItemMachineUpgrade: only what ralvetix calls.
package com.hbm.items.machine.upgrade;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemMachineUpgrade extends Item {
    public final UpgradeType type;
    public final int tier;

    public ItemMachineUpgrade(Item.Properties properties, UpgradeType type, int tier) {
        super(properties);
        this.type = type;
        this.tier = tier;
    }

    public static boolean isUpgrade(ItemStack stack) {
        return stack.getItem() instanceof ItemMachineUpgrade;
    }
}
