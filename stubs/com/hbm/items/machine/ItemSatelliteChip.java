// Stand-in for the base mod's com.hbm.items.machine.ItemSatelliteChip: only what ralvetix calls.
package com.hbm.items.machine;

import com.hbm.backport.compat.ItemCompat;
import com.hbm.items.ISatChip;

import net.minecraft.world.item.Item;

public class ItemSatelliteChip extends ItemCompat implements ISatChip {
    public ItemSatelliteChip(Item.Properties properties) {
        super(properties);
    }
}
