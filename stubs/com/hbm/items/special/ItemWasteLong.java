// Stand-in for the base mod's com.hbm.items.special.ItemWasteLong: only what ralvetix calls.
package com.hbm.items.special;

import net.minecraft.world.item.Item;

public class ItemWasteLong extends Item {
    public ItemWasteLong(Item.Properties properties) {
        super(properties);
    }

    public enum WasteClass {
        URANIUM235,
        URANIUM233,
        THORIUM,
        PLUTONIUM239,
        PLUTONIUM240,
        PLUTONIUM241,
        AMERICIUM242,
        NEPTUNIUM237,
        SCHRABIDIUM;

        public static final WasteClass[] VALUES = values();
    }
}
