// Stand-in for the base mod's com.hbm.items.machine.ItemRTGPelletDepleted: only what ralvetix calls.
package com.hbm.items.machine;

import net.minecraft.world.item.Item;

public class ItemRTGPelletDepleted extends Item {
    public ItemRTGPelletDepleted(Item.Properties properties) {
        super(properties);
    }
}
