// Stand-in for the base mod's com.hbm.items.machine.ItemCassette: only what ralvetix calls.
package com.hbm.items.machine;

import com.hbm.items.ModItems;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemCassette extends Item {
    public ItemCassette(Item.Properties properties) {
        super(properties);
    }

    public static TrackType typeOf(ItemStack stack) {
        return ModItems.SIREN_TRACK.typeOf(stack) instanceof TrackType type ? type : TrackType.NULL;
    }

    public enum TrackType {
        NULL,
        DISEMBODIED,
        SUICIDE
    }
}
