// Stand-in for the base mod's com.hbm.items.machine.FluidIdentifierItem: only what ralvetix calls.
package com.hbm.items.machine;

import net.minecraft.world.item.Item;

public class FluidIdentifierItem extends Item {
    public FluidIdentifierItem(Item.Properties properties) {
        super(properties);
    }
}
